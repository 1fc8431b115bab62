/*
 * Settings screen of the home page: rows flip two reminder checkboxes, open feedback and about
 * pages, start an update check and open the message-broadcast feature, while onResume shows the
 * notification status. The broadcast row depends on two checks, WifiNotificationService.isEnabled
 * and BroadcastDiscovery.isEndpointReady. When the service is off, showTip offers a jump to system
 * settings and pendingWifiSettings asks the next onResume to continue the flow. The update check
 * is asynchronous: onClick starts it and shows progress, the listener installed in onCreate hides
 * progress and reacts to the status, and onDestroy removes that listener.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bluetooth.notification.PreferenceData;
import com.torneren.dingdong.bluetooth.service.WifiNotificationService;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.ContentDialogView;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.Preferences;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 描述：主页-设置页面
 */

public class Setting extends BaseActivity implements OnClickListener {
	/**
	 * Clicking their rows only flips the checked state; no value is read or saved here.
	 */
	private CheckBox activityRemindCheckBox, violationRemindCheckBox;
	private TextView mbStatusText;
	private PopupDialog popupDialog;
	private ContentDialogView tipDialogView;

	/**
	 * Armed by the broadcast row when the service is off; onResume reads it once and always clears
	 * it, so only the first return after that click acts on it.
	 */
	private boolean pendingWifiSettings = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();

		// umeng更新监听回调
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			// Runs after the check started from the check-update row; progress is hidden first for
			// every status, including ones not matched below.
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				hideProgress();

				switch (updateStatus) {
				case 0: // has update
					// 显示更新对话框
					UmengUpdateAgent.showUpdateDialog(Setting.this, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(Setting.this, R.string.tip_noUpdate, Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out

					Toast.makeText(Setting.this, R.string.tip_updateTimeout, Toast.LENGTH_SHORT).show();
					break;
				// Statuses other than 0, 1 and 3 do nothing beyond hiding the progress.
				default:
					break;
				}
			}
		});
	}

	private void initView() {
		setTitle("设置");
		setHeaderButtonsVisible(true, false, false, false);

		mbStatusText = (TextView) findViewById(R.id.tv_mbStatus_setting);

		activityRemindCheckBox = (CheckBox) findViewById(R.id.cb_activityRemind_setting);
		violationRemindCheckBox = (CheckBox) findViewById(R.id.cb_violationRemind_setting);

		findViewById(R.id.rl_activityRemind_setting).setOnClickListener(this);
		findViewById(R.id.rl_violationRemind_setting).setOnClickListener(this);
		findViewById(R.id.rl_feedback_setting).setOnClickListener(this);
		findViewById(R.id.rl_aboutCdd_setting).setOnClickListener(this);
		findViewById(R.id.rl_checkUpdate_setting).setOnClickListener(this);
		findViewById(R.id.rl_cleanCache_setting).setOnClickListener(this);
		findViewById(R.id.rl_messageBroadcast_setting).setOnClickListener(this);
	}

	/**
	 * Builds the dialog on first use and reuses it afterwards, so later calls only swap the text;
	 * tipDialogView and popupDialog are created together, so a non-null popupDialog means
	 * tipDialogView is set too.
	 */
	private void showTip(String tip) {
		if (popupDialog == null) {
			tipDialogView = new ContentDialogView(this);
			tipDialogView.setTextGravity(2);
			tipDialogView.setLeftButtonText(getString(R.string.goToConfig));
			tipDialogView.setOnButtonClickListener(new ContentDialogView.ContentDialogListener() {
				@Override
				public void onConfirm() {
					// The service state is checked again when the button is pressed, not when the
					// tip was shown: with the service on, the Wi-Fi settings open, otherwise the
					// accessibility settings open.
					if (WifiNotificationService.isEnabled(Setting.this)) {
						// Above API level 14 the Wi-Fi settings activity is started by explicit
						// class name; lower levels use the general wireless settings action
						// instead.
						if (Build.VERSION.SDK_INT > 14) {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
							startActivity(intent);
						} else {
							Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(intent);
						}
					} else {
						startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
					}

					// Dismissed after startActivity in both branches, so the dialog is gone when
					// the user comes back.
					popupDialog.dismiss();
				}

				@Override
				public void onCancel() {
					popupDialog.dismiss();
				}
			});
			popupDialog = new PopupDialog.Builder(this).setContent(new DialogContent(tipDialogView))
					.setPosition(PopupDialog.PopupPosition.CENTER).create();
		}
		tipDialogView.setContentText(tip);
		popupDialog.show();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_activityRemind_setting:
			// Clicking anywhere on the row flips the checkbox, so the whole row acts as its touch
			// target.
			activityRemindCheckBox.setChecked(!activityRemindCheckBox.isChecked());
			break;
		case R.id.rl_violationRemind_setting:
			violationRemindCheckBox.setChecked(!violationRemindCheckBox.isChecked());
			break;
		case R.id.rl_messageBroadcast_setting:
			// Three outcomes: service on and endpoint ready opens the notification page; service
			// on without an endpoint shows the Wi-Fi tip; service off shows one of two tips and
			// arms pendingWifiSettings.
			if (WifiNotificationService.isEnabled(this)) {
				if (BroadcastDiscovery.isEndpointReady()) {
					// 消息推送
					startPage(BtNotificationActivity.class);
				} else {// wifi未连接
					showTip(getString(R.string.notification_unopenedWifi));
				}
			} else {// 监听未开启
				// Arms the retry in onResume, so after the user turns the service on in system
				// settings and returns, the flow continues without another click.
				pendingWifiSettings = true;
				if (BroadcastDiscovery.isEndpointReady()) {
					showTip(getString(R.string.notification_unopenedService));
				} else {// wifi未连接
					showTip(getString(R.string.notification_unopenedServiceAndWifi));
				}
			}
			break;
		case R.id.rl_feedback_setting:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		case R.id.rl_aboutCdd_setting:
			startPage(AboutActivity.class);
			break;
		case R.id.rl_checkUpdate_setting:
			// Progress stays visible until the update listener set in onCreate fires.
			UmengUpdateAgent.update(this);
			showProgress();
			break;
		case R.id.btn_logout_setting:
			// Stored phone, password and token are cleared before discovery is torn down and all
			// queued requests are cancelled.
			Preferences.putString(this, "phone", "");
			Preferences.putString(this, "password", "");
			Preferences.setToken(this, "");
			HttpManager.setLoggedIn(false);
			// 注销广播发现服务
			BroadcastDiscovery bd = BroadcastDiscovery.getInstance(this);
			bd.destroy();
			// 取消所有请求
			HttpManager.cancelAllRequests(this);

			// If a Login activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
			// activities above it, this one included.
			Intent intent = new Intent(this, Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Each enabled source is appended with a leading comma and replaceFirst drops only the first
	 * one: with both enabled ",QQ,<wechat name>" becomes "QQ,<wechat name>", and with none the
	 * result is empty.
	 */
	private String getNotificationAppNames() {
		StringBuffer appNames = new StringBuffer();

		if (PreferenceData.isQqNotificationEnabled()) {
			appNames.append(",").append("QQ");
		}

		if (PreferenceData.isWechatNotificationEnabled()) {
			appNames.append(",").append(getString(R.string.bt_notificationWechat));
		}

		return appNames.toString().replaceFirst("\\,", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static update listener so the agent no longer calls back into this destroyed
		// activity.
		UmengUpdateAgent.setUpdateListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so changes made in system settings while this screen was
		// hidden show up; the app list is appended only in the connected state, for example
		// "<connected> (QQ)".
		if (WifiNotificationService.isEnabled(this)) {// 消息推送服务已开启
			if (BroadcastDiscovery.isEndpointReady()) {// wifi已连接
				mbStatusText.setText(getString(R.string.connected));
				mbStatusText.append(" (" + getNotificationAppNames() + ")");
			} else {// wifi未连接
				mbStatusText.setText(getString(R.string.disconnect));
			}
		} else {// 服务未开启

			mbStatusText.setText(getString(R.string.unopened));
		}

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("设置");
		// Only the retry armed by the broadcast row acts here: once the service is on, a ready
		// endpoint opens the notification page, otherwise Wi-Fi settings open; if the service is
		// still off nothing happens.
		if (pendingWifiSettings && WifiNotificationService.isEnabled(this)) {

			if (BroadcastDiscovery.isEndpointReady()) {// wifi已连接
				startPage(BtNotificationActivity.class);
			} else {
				// 直接跳到WIFI设置页面
				if (Build.VERSION.SDK_INT > 14) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
					startActivity(intent);
				} else {
					Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
				}
			}
		}
		// Cleared on every resume, so returning with the service still off does not retry a second
		// time.
		pendingWifiSettings = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("设置");
	}
}
