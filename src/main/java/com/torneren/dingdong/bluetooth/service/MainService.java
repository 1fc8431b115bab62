/*
 * Runs a started Android service that owns one Bluetooth connection and an SMS manager, sends
 * messages over that connection, and reports link state to registered listeners and in an ongoing
 * status notification. Other code reaches the service through a static instance, which onCreate
 * sets and onDestroy clears. When there is no instance, getInstance asks the system to start the
 * service and returns null until onCreate has run. Each connection callback from the
 * BluetoothManager first refreshes the status notification and then calls every ServiceListener in
 * the shared static list under that list's lock. NotificationService registers itself through the
 * static setter so that onDestroy can stop it.
 */
package com.torneren.dingdong.bluetooth.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.torneren.dingdong.CddApplication;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bluetooth.message.MessageObj;
import com.torneren.dingdong.bluetooth.notification.BluetoothManager;
import com.torneren.dingdong.bluetooth.notification.PreferenceData;
import com.torneren.dingdong.bluetooth.notification.SmsManager;
import com.torneren.dingdong.ui.BtNotificationActivity;

import java.util.ArrayList;
import java.util.List;

public final class MainService extends Service {

    /**
     * Read once when the class loads; every static start request and every notification call uses
     * this application context instead of the service's own context.
     */
    private static final Context appContext = CddApplication.getAppContext();

    private static MainService instance = null;

    /**
     * Returns the running service or null. A null result also sends a start request, and
     * startService works asynchronously, so the caller still gets null on that call and must retry
     * or drop its work.
     */
    public static MainService getInstance()
    {
        if (instance == null)
        {
            Log.i("MainService", "getInstance(), Main service is null.");
            startMainService();
        }

        return instance;
    }

    private static void startMainService() {
        Log.i("MainService", "startMainService()");
        Intent localIntent = new Intent(appContext, MainService.class);
        appContext.startService(localIntent);
    }

    /**
     * Set by NotificationService.onServiceConnected and cleared by its onUnbind; only
     * stopNotifyService reads it.
     */
    private static NotificationService notificationService = null;

    /**
     * Static, so listeners stay registered across service restarts. Add, remove and every callback
     * loop lock on the list itself, and callbacks run while that lock is held.
     */
    private static final List<ServiceListener> listeners = new ArrayList<ServiceListener>();

    private BluetoothManager connectionManager;

    private SmsManager smsManager = null;

    /**
     * True while this object has notification id 1 posted, so the hide branch of
     * showConnectionStatus cancels only a notification it showed.
     */
    private boolean notificationShown = false;


    /**
     * Maps connection events to listener calls: onDeviceName to onDeviceConnected, onConnected to
     * onConnecting, onConnectionFailed to onConnectFailed and onConnectionLost to onDisconnected.
     * Each of these first refreshes the status notification so it matches isConnected before
     * listeners react; onDataReceived and onDisconnected do nothing.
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
        public void onDataReceived(byte[] buff, int bytes) {}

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
        public void onDisconnected() {}

    };

    /**
     * Cleared in onDestroy; while it is false, sendMessage logs the message and drops it.
     */
    private boolean sendEnabled = true;

    private boolean serviceStarted = false;

    /**
     * An ArrayList keeps duplicates, so a listener added twice gets each event twice and needs two
     * removeListener calls, since each call removes one entry.
     */
    public static void addListener(ServiceListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        // A link that is already up is handed on, as its onDeviceName would be.
        if (instance != null && instance.connectionManager.isConnected()) {
            listener.onDeviceConnected(instance.connectionManager.getDeviceName());
        }
    }

    public static void removeListener(ServiceListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
        Log.i("MainService", "onCreate()");
        super.onCreate();
        // Set first so getInstance stops issuing start requests once creation is under way.
        instance = this;
        // Set before startSmsManager runs below, so that call does not send a second start
        // request.
        serviceStarted = true;
        connectionManager = new BluetoothManager(appContext, false);
        connectionManager.setupConnection();
        connectionManager.setListener(connectionListener);
        startSmsManager();
        // Posts the status notification only if the preference is on and the link is already up;
        // otherwise nothing happens, because notificationShown starts false.
        showConnectionStatus(false);
    }

    @Override
    public void onDestroy()
    {
        Log.i("MainService", "onDestroy()");
        serviceStarted = false;
        connectionManager.removeConnection();
        connectionManager.clearListener();
        connectionManager.destory();
        stopSmsManager();
        if (instance != null)
        {
            instance.stopNotifyService();
            // Blocks later sendMessage calls on this object, since its connection manager has
            // just been destroyed.
            sendEnabled = false;
        }
        // getInstance asks for a new service again once this one is gone.
        instance = null;
    }

    public void sendMessage(MessageObj model)
    {
        // A null model throws NullPointerException here, before sendEnabled is checked.
        Log.i("MainService", "sendMessage(),  MessageObj=" + model.toString());
        if (sendEnabled){
            sendToConnection(model);
        }
    }

    private void sendToConnection(MessageObj model)
    {
        connectionManager.sendMessage(model);
    }

    public static void setNotificationService(NotificationService object)
    {
        notificationService = object;
    }


    public static void clearNotificationService()
    {
        notificationService = null;
    }

    /**
     * Creates the SmsManager at most once; repeated calls reuse it until stopSmsManager drops it.
     */
    void startSmsManager()
    {
        Log.i("MainService", "startSMSManager()");
        if (!serviceStarted)
        {
            startMainService();
        }
        if (smsManager == null)
        {
            smsManager = new SmsManager(appContext);
        }
    }

    void stopSmsManager()
    {
        Log.i("MainService", "stopSMSManager()");
        if (smsManager != null)
        {
            smsManager.destory();
            // Cleared so that a later startSmsManager builds a new manager instead of reusing a
            // destroyed one.
            smsManager = null;
        }
    }

    public interface ServiceListener {
        void onDeviceConnected(String deviceName);

        void onConnecting();

        void onDisconnected();

        void onConnectFailed();
    }

    public void stopNotifyService()
    {
        Log.i("MainService", "stopNotifiService()");
        if (notificationService != null)
        {
            // An ordinary method call on the registered accessibility service object, not a
            // request to the system; nothing happens when none is registered.
            notificationService.onDestroy();
        }
    }

    public void showConnectionStatus(boolean cancel)
    {
        // Needs onCreate to have run, because connectionManager is null before then.
        boolean showNotification = PreferenceData.isShowConnectionStatus() && connectionManager.isConnected();
        Log.i("MainService", "showConnectionStatus(), showNotification=" + showNotification);

        NotificationManager notificationManager =  (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent;
        PendingIntent pendingIntent;

        // Three cases: cancel always removes id 1; otherwise the preference plus a live link posts
        // it; otherwise a notification shown earlier is removed. Example: with the preference on
        // and the link up it is posted; when the link is later lost, showNotification is false
        // while notificationShown is true, so it is cancelled.
        if (cancel) {
            notificationManager.cancel(1);
            notificationShown = false;
        } else if (showNotification) {
            // Only icon and tickerText are read from this object. It is then replaced by the
            // builder's result, and setOngoing(true) is what makes that result ongoing.
            Notification notification = new Notification();
            notification.icon = R.drawable.cdd_logo;
            notification.tickerText = appContext.getText(R.string.notification_ticker_text);
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationIntent = new Intent(appContext, BtNotificationActivity.class);
            pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            notification = new Notification.Builder(appContext)
                    .setSmallIcon(notification.icon)
                    .setTicker(notification.tickerText)
                    .setOngoing(true)
                    .setContentTitle(appContext.getText(R.string.notification_title))
                    .setContentText(appContext.getText(R.string.notification_content))
                    .setContentIntent(pendingIntent)
                    .build();
            Log.i("MainService", "updateConnectionStatus(), show notification=" + notification);
            // Reusing id 1 replaces any earlier status notification instead of adding another.
            notificationManager.notify(1, notification);
            notificationShown = true;
        } else if (notificationShown) {
            notificationManager.cancel(1);
            notificationShown = false;
            Log.i("MainService", "updateConnectionStatus(),  cancel notification id=1");
        }
    }

}
