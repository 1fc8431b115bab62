/*
 * Watches notification events through the accessibility framework and forwards those from three
 * allowed packages to the device over a WebSocket. onAccessibilityEvent filters by event type,
 * endpoint readiness and the per-package switches. buildMessage then turns the notification's
 * ticker text into a NotificationMessageObj, and send writes its bytes as text. The switches are
 * cached in fields, loaded in onCreate and reloaded through the static instance by
 * refreshSwitches. The socket, the connecting flag and the pending queue are shared by send and
 * flush, which are both synchronized.
 */
package com.torneren.dingdong.bluetooth.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Parcelable;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.torneren.dingdong.bluetooth.message.NotificationMessageObj;
import com.torneren.dingdong.bluetooth.notification.NotificationUtil;
import com.torneren.dingdong.bluetooth.notification.PreferenceData;
import com.torneren.dingdong.bluetooth.util.CommonUtils;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.net.CallbackAdapter;
import com.torneren.dingdong.net.RequestException;
import com.torneren.dingdong.net.WebSocketClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 辅助功能服务：设备经 WiFi 连接时，把开关允许的 QQ、微信和短信通知以 "MSG#{json}" 文本
 * 经 ws://设备/notify 转发给行车记录仪。
 */
public class WifiNotificationService extends AccessibilityService {

    /**
     * Set in onCreate and cleared in onDestroy, so refreshSwitches does nothing while the service
     * is not running.
     */
    private static WifiNotificationService instance;

    private boolean allowQq = false;
    private boolean allowWechat = false;
    private boolean allowSms = false;

    /**
     * Splits text of the form "name: message", where group 1 takes everything before the first
     * colon. In "Tom: see you at 3:00", the sender is Tom and the text is "see you at 3:00".
     */
    private final Pattern senderPattern = Pattern.compile("^([^:]+)\\s*:\\s*(.+)");

    private WebSocketClient socketClient;
    private boolean connecting = false;
    private final List<String> pending = new ArrayList<String>();

    public static boolean isEnabled(Context context) {
        return NotificationUtil.isAccessibilityEnabled(context);
    }

    /**
     * 通知开关修改后调用，让运行中的服务读取新的开关
     */
    public static void refreshSwitches() {
        if (instance != null) {
            instance.loadSwitches();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadSwitches();
    }

    private void loadSwitches() {
        allowQq = PreferenceData.isQqNotificationEnabled();
        allowWechat = PreferenceData.isWechatNotificationEnabled();
        allowSms = PreferenceData.isSmsNotificationEnabled();
    }

    private boolean isPackageAllowed(String packageName) {
        return (packageName.equals("com.tencent.mobileqq") && allowQq)
                || (packageName.equals("com.tencent.mm") && allowWechat)
                || (packageName.equals("com.android.mms") && allowSms);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
                || event.getPackageName() == null || !BroadcastDiscovery.isEndpointReady()) {
            return;
        }
        String packageName = event.getPackageName().toString();
        if (!isPackageAllowed(packageName)) {
            Log.i("WifiNotification", "not allow send this message : " + packageName);
            return;
        }
        NotificationMessageObj message = buildMessage(event, packageName);
        if (message != null) {
            send(new String(message.toBytes()));
        }
    }

    private NotificationMessageObj buildMessage(AccessibilityEvent event, String packageName) {
        ApplicationInfo appInfo = NotificationUtil.getAppInfo(getBaseContext(), packageName);
        Parcelable parcelable = event.getParcelableData();
        if (appInfo == null || !(parcelable instanceof Notification)) {
            return null;
        }
        Notification notification = (Notification) parcelable;
        // A null ticker and an empty one are treated the same and produce no message.
        String text = notification.tickerText == null ? "" : notification.tickerText.toString();
        if (text.equals("")) {
            return null;
        }
        // Texts longer than 128 characters keep their first 128 and gain three dots, so a
        // 200-character text becomes 131 characters.
        if (text.length() > 128) {
            text = text.substring(0, 128) + "...";
        }
        String appName = NotificationUtil.getAppName(getBaseContext(), appInfo);
        String sender = appName;
        // Sender splitting is skipped for the SMS package, whose sender stays the app name.
        if (!packageName.equals("com.android.mms")) {
            Matcher matcher = senderPattern.matcher(text);
            if (matcher.find()) {
                sender = matcher.group(1);
                text = matcher.group(2);
            }
        }
        // Notifications posted more than an hour ago are stamped with the current time in seconds,
        // and the rest keep their own post time converted to seconds. One posted two hours ago
        // gets now; one posted ten minutes ago keeps its time.
        int time = System.currentTimeMillis() - notification.when > 60 * 60 * 1000
                ? CommonUtils.getCurrentTime() : CommonUtils.convertTime(notification.when);
        NotificationMessageObj message = new NotificationMessageObj(packageName, appName, time, text);
        message.setSender(sender);
        return message;
    }

    /**
     * 已连接时直接发送；否则先排队，连接成功后依次发送，连接失败则丢弃
     */
    private synchronized void send(String text) {
        if (socketClient != null && socketClient.isConnected()) {
            socketClient.sendText(text);
            return;
        }
        // The text is queued before the connecting check, so messages that arrive during a connect
        // attempt join the same batch.
        pending.add(text);
        if (connecting) {
            return;
        }
        connecting = true;
        socketClient = new WebSocketClient();
        try {
            socketClient.connect("ws://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort() + "/notify",
                    new CallbackAdapter() {
                        @Override
                        public void onConnected() {
                            flush(true);
                        }

                        @Override
                        public void onError(int code, String error) {
                            flush(false);
                        }
                    });
        } catch (RequestException e) {
            // A bad URL fails synchronously, and flush(false) clears the queue and the connecting
            // flag so the next message can try again.
            flush(false);
        }
    }

    private synchronized void flush(boolean connected) {
        connecting = false;
        for (String text : pending) {
            if (connected) {
                socketClient.sendText(text);
            }
        }
        pending.clear();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }
}
