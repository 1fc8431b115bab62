/*
 * Lets the user switch three message-notification types on or off and shows service and connection
 * state. Each onResume redraws the screen from WifiNotificationService, BroadcastDiscovery and
 * PreferenceData, then registers with MainService and MessageNotificationService; onPause
 * unregisters from both. Row taps flip a checkbox, store the value in PreferenceData and make both
 * services refresh their switches, while connection callbacks rewrite btStatusText.
 */
package com.torneren.dingdong.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bluetooth.notification.PreferenceData;
import com.torneren.dingdong.bluetooth.service.MainService;
import com.torneren.dingdong.bluetooth.service.MessageNotificationService;
import com.torneren.dingdong.bluetooth.service.WifiNotificationService;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒设置界面
 */
public class BtNotificationActivity extends BaseActivity implements
		View.OnClickListener, MainService.ServiceListener, MessageNotificationService.ServiceListener {
	private LinearLayout notConnectedLayout;
	private LinearLayout connectedLayout;

	private LinearLayout bluetoothLayout;
	private TextView btStatusText;
	private TextView mbStatusText;
	private TextView disconnectText;
	private CheckBox qqCheckBox;
	private CheckBox wechatCheckBox;
	private CheckBox smsCheckBox;
	/**
	 * Captured once in initView so refreshStatus can undo markUninstalled's text and background
	 * when the app turns out to be installed on a later resume.
	 */
	private CharSequence qqDefaultText;
	private CharSequence wechatDefaultText;
	private Drawable qqDefaultBackground;
	private Drawable wechatDefaultBackground;

	/**
	 * Opens the system accessibility settings screen by its action string.
	 */
	private static final Intent accessibilitySettingsIntent = new Intent(
			"android.settings.ACCESSIBILITY_SETTINGS");
	private BluetoothAdapter bluetoothAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseActivity's setContentView, which finds the header views that initView's setTitle and
		// setHeaderButtonsVisible use.
		super.setContentView(R.layout.activity_message_broadcast);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		initView();
	}

	private void initView() {
		setTitle(getString(R.string.btNotification));
		setHeaderButtonsVisible(true, false, false, false);
		qqCheckBox = (CheckBox) findViewById(R.id.cb_QQ_btNotification);
		wechatCheckBox = (CheckBox) findViewById(R.id.cb_Wechat_btNotification);
		smsCheckBox = (CheckBox) findViewById(R.id.cb_SMS_btNotification);
		qqDefaultText = qqCheckBox.getText();
		qqDefaultBackground = qqCheckBox.getBackground();
		wechatDefaultText = wechatCheckBox.getText();
		wechatDefaultBackground = wechatCheckBox.getBackground();

		disconnectText = (TextView) findViewById(R.id.tv_cddDisconnect_btNotification);
		// The SMS row is always clickable; the other two rows get or lose their listener in
		// refreshStatus, depending on install state.
		findViewById(R.id.rl_SMS_btNotification).setOnClickListener(this);

		notConnectedLayout = (LinearLayout) findViewById(R.id.tag_notConnectBt);
		notConnectedLayout.setVisibility(View.GONE);
		connectedLayout = (LinearLayout) findViewById(R.id.tag_hadConnectBt);
		bluetoothLayout = (LinearLayout) findViewById(R.id.rl_bluetooth_btNotification);
		mbStatusText = (TextView) findViewById(R.id.tv_mbStatus_btNotification);
		btStatusText = (TextView) findViewById(R.id.tv_btStatus_btNotification);

	}

	private void refreshStatus() {
		// Three outcomes: service off shows the unopened text and hides both the switches and the
		// disconnect notice; service on without a ready endpoint shows only the notice; service on
		// with a ready endpoint shows the switches.
		if (WifiNotificationService.isEnabled(this)) {
			mbStatusText.setText(getString(R.string.opened));
			if (BroadcastDiscovery.isEndpointReady()) {
				disconnectText.setVisibility(View.GONE);
				connectedLayout.setVisibility(View.VISIBLE);
				// 根据通知开启状态设置开关按钮
				qqCheckBox.setChecked(PreferenceData.isQqNotificationEnabled());
				wechatCheckBox
						.setChecked(PreferenceData.isWechatNotificationEnabled());
				smsCheckBox.setChecked(PreferenceData
						.isSmsNotificationEnabled());
				// For a missing package the row's listener is removed so the box cannot be
				// toggled; the checked state read above is still shown.
				if (!isAppInstalled("com.tencent.mobileqq")) {
					markUninstalled(qqCheckBox);
					findViewById(R.id.rl_QQ_btNotification)
							.setOnClickListener(null);
				} else {
					qqCheckBox.setText(qqDefaultText);
					qqCheckBox.setBackgroundDrawable(qqDefaultBackground);
					findViewById(R.id.rl_QQ_btNotification)
							.setOnClickListener(this);
				}

				if (!isAppInstalled("com.tencent.mm")) {
					markUninstalled(wechatCheckBox);
					findViewById(R.id.rl_Wechat_btNotification)
							.setOnClickListener(null);
				} else {
					wechatCheckBox.setText(wechatDefaultText);
					wechatCheckBox.setBackgroundDrawable(wechatDefaultBackground);
					findViewById(R.id.rl_Wechat_btNotification)
							.setOnClickListener(this);
				}

			} else {
				disconnectText.setVisibility(View.VISIBLE);
				connectedLayout.setVisibility(View.GONE);
			}
		} else {
			mbStatusText.setText(getString(R.string.unopened));
			disconnectText.setVisibility(View.GONE);
			connectedLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示未安装样式
	 * 
	 * @param box
	 */
	private void markUninstalled(CheckBox box) {
		// Checked state is left unchanged; only the look and text change.
		box.setBackgroundColor(getResources().getColor(R.color.transparent));
		box.setText(getString(R.string.uninstalled));
	}

	@Override
	public void onClick(View view) {
		// The row, not the box, handles the tap: it flips the box and passes the new state on.
		// Example: an unchecked SMS box becomes checked, and updateNotificationSetting(2, true)
		// stores true.
		switch (view.getId()) {
		case R.id.rl_messageBroadcast_btNotification:
			startActivity(accessibilitySettingsIntent);
			break;
		case R.id.rl_QQ_btNotification:
			qqCheckBox.setChecked(!qqCheckBox.isChecked());
			updateNotificationSetting(0, qqCheckBox.isChecked());
			break;
		case R.id.rl_Wechat_btNotification:
			wechatCheckBox.setChecked(!wechatCheckBox.isChecked());
			updateNotificationSetting(1, wechatCheckBox.isChecked());
			break;
		case R.id.rl_SMS_btNotification:
			smsCheckBox.setChecked(!smsCheckBox.isChecked());
			updateNotificationSetting(2, smsCheckBox.isChecked());
			break;
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param type
	 *            0:qq 1:wechat 2:sms
	 * @param isEnable
	 */
	private void updateNotificationSetting(int type, boolean isEnable) {
		// Any type other than 0, 1 or 2 stores nothing but still triggers both refreshes below.
		switch (type) {
		case 0:
			PreferenceData.setQqNotificationEnabled(isEnable);
			break;
		case 1:
			PreferenceData.setWechatNotificationEnabled(isEnable);
			break;
		case 2:
			PreferenceData.setSmsNotificationEnabled(isEnable);
			break;
		}
		// Both services are told to refresh after every write, whichever one the type concerns.
		WifiNotificationService.refreshSwitches();
		MessageNotificationService.refreshSwitches();
	}

	/**
	 * 判断应用是否安装
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean isAppInstalled(String packageName) {
		// Reads the full installed-package list on each call and looks for an exact name match; a
		// null list counts as not installed. refreshStatus calls it twice per resume.
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		List<String> pck = new ArrayList<String>();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				pck.add(packages.get(i).packageName);
			}
		}

		return pck.contains(packageName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(BtNotificationActivity.class.getSimpleName(), "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen is redrawn before the listeners are added.
		refreshStatus();
		MainService.addListener(this);
		MessageNotificationService.addListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the adds in onResume, so a paused screen is not left registered with either
		// service.
		MainService.removeListener(this);
		MessageNotificationService.removeListener(this);
	}

	/** 蓝牙连接状态：设备名或未连接 */
	@Override
	public void onDeviceConnected(String deviceName) {
		// Example: a device named "X" shows the connected string, a space, then "X".
		btStatusText.setText(getString(R.string.connected) + " " + deviceName);
	}

	/** 已连接时显示的是设备名，见 onDeviceConnected */
	@Override
	public void onConnecting() {
	}

	@Override
	public void onDisconnected() {
		btStatusText.setText(R.string.disconnect);
	}

	@Override
	public void onConnectFailed() {
		// A failed connection shows the same text as a disconnect.
		btStatusText.setText(R.string.disconnect);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
