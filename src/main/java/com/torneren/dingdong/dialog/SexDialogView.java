/*
 * Lets the user choose male or female. The selected state is kept on the two buttons, and the
 * choice is reported as a string resource. A tap marks that button selected, clears the other,
 * disables both and notifies the listener. setSex preselects a button from an int code or a
 * string, and getSex reads the state back as the same strings.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;

/**
 * 性别选择
 */
public class SexDialogView extends LinearLayout {

    private Button maleButton;  // 男
    private Button femaleButton;  // 女

    private SexChangeListener listener;

    public SexDialogView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_sex_dialog, this);

        maleButton = (Button) view.findViewById(R.id.btn_male_dialog);
        femaleButton = (Button) view.findViewById(R.id.btn_female_dialog);

        maleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling happens even with no listener, so the dialog stays locked until
                // setBtnEnable(true) is called.
                setBtnEnable(false);
                // If this button is already selected, the other is already clear, so nothing needs
                // to change.
                if (!maleButton.isSelected()) {
                    maleButton.setSelected(true);
                    femaleButton.setSelected(false);
                }
                if (listener != null) {
                    // Passes the male string resource, the same one that setSex(String) and getSex
                    // compare against.
                    listener.onSexSelected(getContext().getString(R.string.male));
                }
            }
        });

        femaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnEnable(false);
                if (!femaleButton.isSelected()) {
                    femaleButton.setSelected(true);
                    maleButton.setSelected(false);
                }
                if (listener != null) {
                    listener.onSexSelected(getContext().getString(R.string.female));
                }
            }
        });
    }

    public void setBtnEnable(boolean enabled) {
        maleButton.setEnabled(enabled);
        femaleButton.setEnabled(enabled);
    }

    public void setOnSexChangeListener(SexChangeListener listener) {
        this.listener = listener;
    }

    // 1：男，0：女，其他：都不选
    public void setSex(int sex) {
        // Any code other than 1 or 0, such as -1, clears both buttons. The two buttons can never
        // be selected together.
        maleButton.setSelected(sex == 1);
        femaleButton.setSelected(sex == 0);
    }

    public void setSex(String sex) {
        // A null argument throws NullPointerException from equals. Any string other than the two
        // resources clears the selection.
        if (sex.equals(getContext().getString(R.string.male))) {
            setSex(1);
        } else if (sex.equals(getContext().getString(R.string.female))) {
            setSex(0);
        } else {
            setSex(-1);
        }
    }

    public String getSex() {
        // Male is checked first. If neither button is selected the result is "", so
        // setSex("other") followed by getSex returns "".
        return maleButton.isSelected() ? getContext().getString(R.string.male) :
                femaleButton.isSelected() ? getContext().getString(R.string.female) : "";
    }

    public interface SexChangeListener {
        public void onSexSelected(String sex);
    }

}
