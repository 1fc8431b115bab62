/*
 * Bottom device panel built from layout_bottom_cdd_enable. It shows three on/off state icons, a
 * circular flow progress bar, and four click areas with text labels. Clicks on the flow, photo,
 * video and car-check areas go to one OnButtonClickListener, and are ignored while none is set.
 * Setters swap the icon drawables, pass max, progress, suffix and bottom text to the progress bar,
 * and enable or disable all four labels together. Both constructors run initViews, so the panel
 * can be created from code or from XML.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;

public class CddDevicePanel extends LinearLayout {
    private CircleProgressBar mFlowPb;

    private ImageView mDeviceStateImg;
    private ImageView mBluetoothStateImg;
    private ImageView mConnectStateImg;

    private TextView mCarText;
    private TextView mFlowText;
    private TextView mMomentText;
    private TextView mVideoText;

    /**
     * Only one listener is held; a new call replaces the old one, and null stops forwarding.
     */
    private OnButtonClickListener listener;

    public static final int PHOTO = 0;
    public static final int VIDEO = 1;

    public CddDevicePanel(Context context) {
        super(context);
        initViews(context);
    }

    public CddDevicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context c) {
        View view = inflate(c, R.layout.layout_bottom_cdd_enable, this);
        mDeviceStateImg = (ImageView) view.findViewById(R.id.iv_deviceState_cdd);
        mBluetoothStateImg = (ImageView) view.findViewById(R.id.iv_bluetoothState_cdd);
        mConnectStateImg = (ImageView) view.findViewById(R.id.iv_connectState_cdd);
        mFlowPb = (CircleProgressBar) view.findViewById(R.id.cp_flow_cdd);
        mFlowPb.setMode(1);

        // Each handler reads listener when the click happens, so the listener can be set at any
        // time after construction.
        view.findViewById(R.id.ll_flow_cdd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onFlowBtnClick();
                }
            }
        });

        view.findViewById(R.id.ll_photo_cdd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onPhotoBtnClick();
                }
            }
        });

        view.findViewById(R.id.ll_video_cdd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onVideoBtnClick();
                }
            }
        });

        view.findViewById(R.id.ll_carCheck_cdd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCarStateClick();
                }
            }
        });

        mCarText = (TextView) view.findViewById(R.id.tv_carCheck_cdd);
        mFlowText = (TextView) view.findViewById(R.id.tv_flow_cdd);
        mMomentText = (TextView) view.findViewById(R.id.tv_moment_cdd);
        mVideoText = (TextView) view.findViewById(R.id.tv_video_cdd);


    }

    public void setButtonClickListener(OnButtonClickListener l) {
        listener = l;
    }

    public void setStorageDisable() {
        setStorageText("GB", getContext().getString(R.string.disable));
    }

    public void setStorageState(float total, float available) {
    }

    public void setStorageText(String suffix, String disableText) {
    }

    /**
     * Max 1 with progress 0 leaves the bar empty; the suffix and the "disable" string then go to
     * the bar's text.
     */
    public void setFlowDisable() {
        setFlowState(1, 0);
        setFlowText("G", getContext().getString(R.string.disable));
    }

    public void setFlowState(int max, float progress) {
        mFlowPb.setMax(max);
        mFlowPb.setProgress(progress);
    }

    public void setFlowText(String suffix, String disableText) {
        mFlowPb.setSuffix(suffix);
        mFlowPb.setBottomText(disableText);
    }

    /**
     * Applies the three icons in device, Bluetooth, then connection order. Each true value picks
     * the "on" drawable and each false value picks the "off" drawable.
     */
    public void setState(boolean deviceState, boolean bluetoothState, boolean connectState) {
        setDeviceState(deviceState);
        setBluetoothState(bluetoothState);
        setConnectState(connectState);
    }

    public void setDeviceState(boolean isOn) {
        mDeviceStateImg.setImageResource(isOn ? R.drawable.cdd_power_on : R.drawable.cdd_power_off);
    }

    public void setBluetoothState(boolean isOn) {
        mBluetoothStateImg.setImageResource(isOn ? R.drawable.cdd_bluetooth_on : R.drawable.cdd_bluetooth_off);
    }

    public void setConnectState(boolean isOn) {
        mConnectStateImg.setImageResource(isOn ? R.drawable.cdd_wifi_on : R.drawable.cdd_wifi_off);
    }

    /**
     * Changes only the enabled state of the four text labels. Their parent click areas keep their
     * listeners, so clicks are still forwarded.
     */
    public void setDeviceConnect(boolean enable){
        mCarText.setEnabled(enable);
        mFlowText.setEnabled(enable);
        mMomentText.setEnabled(enable);
        mVideoText.setEnabled(enable);
    }

    /**
     * One callback per click area: car check, flow, photo and video.
     */
    public interface OnButtonClickListener {
        void onCarStateClick();

        void onFlowBtnClick();

        void onPhotoBtnClick();

        void onVideoBtnClick();
    }
}
