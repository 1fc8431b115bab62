/*
 * Wraps a ProvinceCityPicker with confirm and cancel buttons and reports the picked province and
 * city. When a listener is set, a tap disables both buttons before calling back, and they stay
 * disabled until setBtnEnable(true) is called. getProvince and getCity read the picker directly,
 * with no button press needed.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;
import com.torneren.dingdong.widget.datepicker.ProvinceCityPicker;

/**
 * 省份选择弹出
 */
public class ProvinceCityDialogView extends LinearLayout {

    private ProvinceCityPicker provinceCityPicker;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Null until setClickListener is called. With no listener, taps do nothing and do not disable
     * the buttons.
     */
    private ProvinceCityListener listener;

    public ProvinceCityDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public void setClickListener(ProvinceCityListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_province_city_dialog, this);

        provinceCityPicker = (ProvinceCityPicker) view.findViewById(R.id.dp_provinceCityPicker_dialog);
        confirmButton = (Button) view.findViewById(R.id.btn_commit_dialog);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Disabling before the callback stops a second tap from sending the selection
                    // again.
                    setBtnEnable(false);
                    // Both values are read at tap time, so they match the picker's current
                    // position.
                    listener.onProvinceCitySelected(provinceCityPicker.getProvince(),
                            provinceCityPicker.getCity());
                }
            }
        });
        cancelButton = (Button) view.findViewById(R.id.btn_cancel_dialog);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setBtnEnable(false);
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Both handlers call this to lock the dialog, and callers call it to unlock it.
     */
    public void setBtnEnable(boolean enable) {
        confirmButton.setEnabled(enable);
        cancelButton.setEnabled(enable);
    }

    public String getProvince() {
        return provinceCityPicker.getProvince();
    }

    public String getCity() {
        return provinceCityPicker.getCity();
    }

    public interface ProvinceCityListener {
        public void onProvinceCitySelected(String province, String city);

        public void onCancel();
    }

}
