/*
 * A progress dialog body with a title, a spinner and a two-button group; each part can be shown,
 * hidden or relabelled from outside. Both buttons report to one OnClickListener and pass along the
 * button that was clicked. The caller tells left from right by the View it receives.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.widget.progressdialog.CircleProgressBar;

public class LoadingDialogView extends LinearLayout {

    public LoadingDialogView(Context context) {
        super(context);
        initViews(context);
    }

    private Button leftButton;
    private Button rightButton;
    private CircleProgressBar progressBar;
    private LinearLayout buttonGroup;
    private TextView mTitleTv;

    /**
     * Set through the overridden setOnClickListener and null until then. While it is null, taps
     * are ignored.
     */
    private OnClickListener clickListener;

    /**
     * Does not call super, so the layout itself gets no click listener. The listener is only
     * stored here and is later called by the two buttons.
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setProgressBar(boolean isVisible) {
        // false uses GONE, so the hidden spinner also gives up its space in the layout.
        progressBar.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setButtonGroup(boolean isVisible) {
        buttonGroup.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_loading_dialog, this);

        buttonGroup = (LinearLayout) view.findViewById(R.id.id_buttonGroup);
        leftButton = (Button) view.findViewById(R.id.click_leftBtn);
        rightButton = (Button) view.findViewById(R.id.click_rightBtn);
        mTitleTv = (TextView) view.findViewById(R.id.id_title);
        progressBar = (CircleProgressBar) view.findViewById(R.id.id_progress);

        progressBar.setColorSchemeResources(R.color.progress_1, R.color.progress_2, R.color.progress_3);
        // v is the left button itself, so a caller can compare its id with R.id.click_leftBtn.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

}
