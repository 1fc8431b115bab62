/*
 * Dialog body with two relabelable buttons and a cancel image button, all sharing one
 * OnClickListener. setClickListener attaches it directly to the three views, so a caller tells
 * them apart by the clicked view's id.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;

public class SocialOperationView extends LinearLayout {

    public SocialOperationView(Context context) {
        super(context);
        initViews(context);
    }

    private Button firstButton;
    private Button secondButton;
    private ImageButton cancelButton;
    private OnClickListener mListener;

    /**
     * Each call replaces the listener on all three views, and passing null removes it. It works
     * from construction onward, because the constructor finds the buttons.
     */
    public void setClickListener(OnClickListener listener) {
        mListener = listener;
        firstButton.setOnClickListener(mListener);
        secondButton.setOnClickListener(mListener);
        cancelButton.setOnClickListener(mListener);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.dialog_social_operation, this);
        firstButton = (Button) view.findViewById(R.id.id_btn01);
        secondButton = (Button) view.findViewById(R.id.id_btn02);
        cancelButton = (ImageButton) view.findViewById(R.id.id_cancel);
    }

    public void setButton1Text(String text) {
        firstButton.setText(text);
    }

    public void setButton2Text(String text) {
        secondButton.setText(text);
    }

}
