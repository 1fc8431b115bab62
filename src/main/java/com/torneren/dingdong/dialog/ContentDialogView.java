/*
 * Shows a message with confirm and cancel buttons and passes taps to a ContentDialogListener.
 * setContentText writes the message into the view held as titleText, and setTextGravity sets its
 * alignment. setLeftButtonText changes the confirm button's label.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;

public class ContentDialogView extends LinearLayout {

    private TextView titleText;
    private Button ensureButton;
    private Button cancelButton;

    /**
     * Null until setOnButtonClickListener is called. The handlers check it at tap time, so taps
     * before then are dropped.
     */
    private ContentDialogListener listener;

    public ContentDialogView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_content_dialog, this);
        titleText = (TextView) view.findViewById(R.id.id_title);
        ensureButton = (Button) view.findViewById(R.id.id_ensure);
        cancelButton = (Button) view.findViewById(R.id.id_cancel);

        ensureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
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

    /**
     * @param gravity 2:居左，1:水平居中
     */
    public void setTextGravity(int gravity){
        // Only the codes 2 and 1 are handled. Any other value, such as 0, leaves the current
        // gravity unchanged.
        if (gravity == 2) {
            titleText.setGravity(Gravity.LEFT);
        } else if (gravity == 1) {
            titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * 设置左按钮显示的文字
     *
     * @param text the text
     */
    public void setLeftButtonText(String text) {
        // The "left" button here is ensureButton, so this relabels the confirm action; tapping it
        // still calls onConfirm.
        ensureButton.setText(text);
    }

    public void setOnButtonClickListener(ContentDialogListener listener) {
        this.listener = listener;
    }

    public void setContentText(String text){
        // Whatever the field name says, this is where the dialog's body text goes.
        titleText.setText(text);
    }

    public interface ContentDialogListener {
        public void onConfirm();

        public void onCancel();

    }

}
