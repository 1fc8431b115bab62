/*
 * Dialog body with open and close buttons and a checkbox. The buttons forward taps to a
 * ButtonClickListener. The checkbox writes a preference as soon as it changes, separately from the
 * buttons.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.Preferences;

public class MessageBroadcastView extends LinearLayout{
    private Button openButton;
    private Button closeButton;
    /**
     * Null until setOnButtonClickListener is called. Both buttons check it when tapped.
     */
    private ButtonClickListener listener;

    public void setOnButtonClickListener(ButtonClickListener listener){
        this.listener=listener;
    }
    public MessageBroadcastView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * context is final because the checkbox listener below uses it.
     */
    private void initViews(final Context context) {
        View view = View.inflate(context, R.layout.layout_message_broadcast, this);
        openButton=(Button)view.findViewById(R.id.id_open);
       closeButton=(Button)view.findViewById(R.id.id_close);
        CheckBox choice=(CheckBox)view.findViewById(R.id.id_choice);
        choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the inverse of the box: checking it saves false under bt_notification,
                // and unchecking it saves true. Nothing is written until the box changes, and the
                // box is not set from the preference here.
                Preferences.putBoolean(context, "bt_notification", !isChecked);
            }

        });
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();

                }
            }
        });
    }
}
