/*
 * Runs an accessibility service that watches notification events and forwards those from allowed
 * apps to a Bluetooth device through its own BluetoothManager. Each notification-state event must
 * pass three gates in order: pushEnabled, a live Bluetooth link as reported by BluetoothUtil, and
 * the per-app switch loaded from PreferenceData. buildMessage then turns the attached Notification
 * into a NotificationMessageObj with an app name, time, sender and truncated ticker text. A static
 * instance, set in the constructor, lets refreshSwitches and addListener reach the running
 * service. Connection callbacks update an ongoing status notification and notify a static listener
 * list, following the same pattern as MainService.
 */
package com.torneren.dingdong.bluetooth.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Parcelable;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bluetooth.util.BluetoothUtil;
import com.torneren.dingdong.bluetooth.util.CommonUtils;
import com.torneren.dingdong.bluetooth.message.MessageObj;
import com.torneren.dingdong.bluetooth.message.NotificationMessageObj;
import com.torneren.dingdong.bluetooth.notification.BluetoothManager;
import com.torneren.dingdong.bluetooth.notification.NotificationUtil;
import com.torneren.dingdong.bluetooth.notification.PreferenceData;
import com.torneren.dingdong.ui.BtNotificationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageNotificationService extends AccessibilityService {

    /**
     * Kept apart from MainService's list and guarded by locking on the list itself; callbacks run
     * while that lock is held.
     */
    private static final List<ServiceListener> listeners = new ArrayList<ServiceListener>();

    /**
     * Set in the constructor, before onCreate creates connectionManager, which is why addListener
     * also checks that field for null.
     */
    private static MessageNotificationService instance;

    private BluetoothManager connectionManager;

    /**
     * Cached copies of the preferences; they change only through loadSettings, which the
     * constructor and refreshSwitches call.
     */
    private boolean allowQq = false;
    private boolean allowWechat = false;
    private boolean allowSms = false;


    private boolean notificationShown = false;
    /**
     * Starts true and is set false in onDestroy; it is the first gate in onAccessibilityEvent.
     */
    private boolean pushEnabled = true;

    /**
     * Group 1 is the text before the first colon and group 2 is the rest after the colon and any
     * spaces. Example: "Bob: see you at 5" gives sender "Bob" and content "see you at 5". Text
     * without a colon does not match. Because . stops at a line break, group 2 holds only the rest
     * of the first line.
     */
    private Pattern senderPattern = Pattern.compile("^([^:]+)\\s*:\\s*(.+)");


    public MessageNotificationService() {
        Log.i("MessageNotification", "constructor");
        loadSettings();
        instance = this;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("MessageNotification", "onCreate");
        // Built with this service as its context, unlike MainService, which uses the application
        // context.
        connectionManager = new BluetoothManager(this, false);
        connectionManager.setupConnection();
        connectionManager.setListener(connectionListener);
    }


    /**
     * 通知开关修改后调用，让运行中的服务读取新的开关
     */
    public static void refreshSwitches() {
        // Does nothing before any instance is constructed; the constructor loads the switches
        // itself.
        if (instance != null) {
            instance.loadSettings();
        }
    }

    public static void addListener(ServiceListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        // A link that is already up is handed on, as its onDeviceName would be.
        if (instance != null && instance.connectionManager != null && instance.connectionManager.isConnected()) {
            listener.onDeviceConnected(instance.connectionManager.getDeviceName());
        }
    }

    public static void removeListener(ServiceListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void loadSettings() {
        this.allowQq = PreferenceData.isQqNotificationEnabled();
        this.allowWechat = PreferenceData.isWechatNotificationEnabled();
        this.allowSms = PreferenceData.isSmsNotificationEnabled();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        int eventType = event.getEventType();
        Log.i("MessageNotification", "eventType : " + eventType + ",event : " + event.toString());
        switch (eventType) {
        	/*获取Notification消息*/
            case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
                // The first gate that fails logs and drops the event. BluetoothUtil is asked about
                // the link, not this service's connectionManager.
                if (!this.pushEnabled) {
                    Log.i("MessageNotification", "not allow push message, maybe app is not runing");
                    return;
                }

                String packageName = event.getPackageName().toString();
                Log.i("MessageNotification", "event packageName : " + packageName);

                if (!BluetoothUtil.isConnected()) {
                    Log.i("MessageNotification", "bluetooth unopened");
                    return;
                }

                if (!isPackageAllowed(packageName)) {
                    Log.i("MessageNotification", "not allow send this message");
                    return;
                }

                Log.i("MessageNotification", "send notification message");
                sendEventNotification(event);
                break;
            default:
                Log.i("MessageNotification", "other accessibilityEvent");
                break;
        }
    }

    private void sendEventNotification(AccessibilityEvent event) {
        // A null message, or one with null or empty content, is not sent.
        NotificationMessageObj messageObj = buildMessage(event);
        if (messageObj != null) {
            String content = messageObj.getContent();
            if (content != null && !content.equals("")) {
                Log.i("MessageNotification", "send notification message");
                sendMessage(messageObj);
            }
        }
    }

    /**
     * Returns null when NotificationUtil has no ApplicationInfo for the package, when the event
     * carries no Parcelable, or when the ticker text is empty.
     */
    private NotificationMessageObj buildMessage(AccessibilityEvent event) {
        NotificationMessageObj currentNotification = null;
        String packageName = event.getPackageName().toString();
        ApplicationInfo appInfo = NotificationUtil.getAppInfo(getBaseContext(), packageName);
        if (appInfo == null) {
            return currentNotification;
        }

        Parcelable parcelable = event.getParcelableData();
        if(parcelable == null) {
            return currentNotification;
        }
        String sender = "";
        // Assumes the Parcelable is a Notification; any other type throws ClassCastException.
        Notification mNotification = (Notification)parcelable;
        String appName = NotificationUtil.getAppName(getBaseContext(), appInfo);
        // A notification stamped more than one hour (3,600,000 ms) ago gets the current time
        // instead. Example: a when 90 minutes back gives 5,400,000 > 3,600,000, so getCurrentTime
        // is used; a when 10 minutes back is converted from when.
        int time = System.currentTimeMillis() - mNotification.when > 60 * 60 * 1000 ? CommonUtils.getCurrentTime() : CommonUtils.convertTime(mNotification.when);
        String tickerText = (mNotification.tickerText == null) ? "" : mNotification.tickerText.toString();

        // Truncated before the sender split, so the ticker is at most 131 characters, and after a
        // split the content is shorter still.
        if (tickerText.length() > 128) {
            tickerText = tickerText.substring(0, 128) + "...";
        }

        if (tickerText.equals("")) {
            currentNotification = null;
        } else {
            // qq, wechat
            if (packageName.equals("com.tencent.mobileqq")
                    || packageName.equals("com.tencent.mm")) {
                // Only QQ and WeChat tickers are split into sender and content; other apps keep
                // the whole ticker and get the app name as sender.
                Matcher matcher = senderPattern.matcher(tickerText);
                if (matcher.find()) {
                    sender = matcher.group(1);
                    tickerText = matcher.group(2);
                }
            }
            currentNotification = new NotificationMessageObj(packageName, appName, time, tickerText);
            // Falls back to the app name when no split took place.
            if (sender == null || sender.equals("")) {
                sender = appName;
            }
            Log.i("MessageNotification", "sender : " + sender + ",content : " + tickerText);
            currentNotification.setSender(sender);
        }

        return currentNotification;
    }

    /**
     * Same event-to-listener mapping as MainService: each real event refreshes the status
     * notification first and then calls every listener, while onDisconnected and onDataReceived do
     * nothing.
     */
    private final BluetoothManager.ConnectionCallback connectionListener = new BluetoothManager.ConnectionCallback() {
        @Override
        public void onDeviceName(String name) {
            showConnectionStatus(false);
            synchronized (listeners) {
                for (ServiceListener l : listeners)
                    l.onDeviceConnected(name);
            }
        }

        @Override
        public void onConnected() {
            showConnectionStatus(false);
            synchronized (listeners) {
                for (ServiceListener l : listeners)
                    l.onConnecting();
            }
        }

        @Override
        public void onConnectionFailed() {
            showConnectionStatus(false);
            synchronized (listeners) {
                for (ServiceListener l : listeners)
                    l.onConnectFailed();
            }
        }

        @Override
        public void onConnectionLost() {
            showConnectionStatus(false);
            synchronized (listeners) {
                for (ServiceListener l : listeners)
                    l.onDisconnected();
            }
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onDataReceived(byte[] buff, int bytes) {
        }

    };

    private void sendMessage(MessageObj obj) {
        connectionManager.sendMessage(obj);
    }

    /**
     * This app's own package always passes. QQ, WeChat and the messaging package each need their
     * switch, and any other package is rejected. Example: "com.android.mms" with allowSms false
     * returns false.
     */
    private boolean isPackageAllowed(String packageName) {
        return  (packageName.equals("com.torneren.dingdong"))
                ||(packageName.equals("com.tencent.mobileqq") && this.allowQq)
                || (packageName.equals("com.tencent.mm") && this.allowWechat)
                || (packageName.equals("com.android.mms") && this.allowSms);
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        if (instance != null) {
            // Drops events that arrive after teardown, before they reach the destroyed connection
            // manager.
            instance.pushEnabled = false;
        }

        connectionManager.removeConnection();
        connectionManager.clearListener();
        connectionManager.destory();
    }

    public interface ServiceListener {
        void onDeviceConnected(String deviceName);

        void onConnecting();

        void onDisconnected();

        void onConnectFailed();

    }

    /**
     * Same show/cancel rules as MainService.showConnectionStatus, but applied to this service's
     * own connection and flag.
     */
    public void showConnectionStatus(boolean cancel)
    {
        boolean showNotification = PreferenceData.isShowConnectionStatus() && connectionManager.isConnected();
        Log.i("MessageNotification", "showConnectionStatus(), showNotification=" + showNotification);

        NotificationManager notificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent;
        PendingIntent pendingIntent;
        if (cancel) {
            notificationManager.cancel(1);
            notificationShown = false;
        } else if (showNotification) {
            Notification notification = new Notification();
            notification.icon = R.drawable.cdd_logo;
            notification.tickerText = getText(R.string.notification_ticker_text);
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationIntent = new Intent(this, BtNotificationActivity.class);
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            notification = new Notification.Builder(this)
                    .setSmallIcon(notification.icon)
                    .setTicker(notification.tickerText)
                    .setOngoing(true)
                    .setContentTitle(getText(R.string.notification_title))
                    .setContentText(getText(R.string.notification_content))
                    .setContentIntent(pendingIntent)
                    .build();
            Log.i("MessageNotification", "updateConnectionStatus(), show notification=" + notification);
            // MainService also posts its status notification under id 1 from the same app, so
            // either service's notify replaces the other's notification and either one's cancel
            // removes it.
            notificationManager.notify(1, notification);
            notificationShown = true;
        } else if (notificationShown) {
            notificationManager.cancel(1);
            notificationShown = false;
            Log.i("MessageNotification", "updateConnectionStatus(),  cancel notification id=1");
        }

    }

}
