/*
 * Shows an initialization state that switches between a loading spinner and a failure message with
 * retry and cancel buttons. showLoading and showInitFailed each set the title and make one of the
 * progress bar and button group visible while hiding the other. After either call, the two never
 * appear together. Button taps go to an InitDialogListener that may be null.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.widget.progressdialog.CircleProgressBar;

/**
 * 初始化提示
 */
public class InitDialogView extends LinearLayout {

    private CircleProgressBar progressBar;
    private LinearLayout buttonGroup;
    private Button cancelButton;
    private Button retryButton;
    private TextView title;

    /**
     * Checked at tap time. Without it, retry and cancel do nothing.
     */
    private InitDialogListener listener;

    public void setInitButtonListener(InitDialogListener listener) {
        this.listener = listener;
    }

    public InitDialogView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The button group is GONE while loading, so retry cannot be tapped.
     */
    public void showLoading() {
        title.setText(R.string.init);
        progressBar.setVisibility(VISIBLE);
        buttonGroup.setVisibility(GONE);
    }

    /**
     * Hiding the spinner and showing the buttons opens the path back through onRetry.
     */
    public void showInitFailed() {
        title.setText(R.string.tip_initFail);
        progressBar.setVisibility(GONE);
        buttonGroup.setVisibility(VISIBLE);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_init_dialog, this);
        buttonGroup = (LinearLayout) view.findViewById(R.id.ll_btnGroup_dialog);
        retryButton = (Button) view.findViewById(R.id.btn_retry_dialog);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel_dialog);
        title = (TextView) view.findViewById(R.id.tv_title_dialog);
        progressBar = (CircleProgressBar) view.findViewById(R.id.cpb_progress_dialog);
        // Gives the progress bar a color scheme of three framework colors.
        progressBar.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public interface InitDialogListener {
        public void onRetry();
        public void onCancel();
    }

}
