/*
 * Runs an accessibility service that turns notification events into NotificationMessageObj
 * messages and hands them to MainService to send over Bluetooth. onAccessibilityEvent stores the
 * event and its Notification in fields and checks two PreferenceData switches.
 * sendNotificationMessage and buildMessage then read those fields, so they must run after that, on
 * the same event. buildMessage takes the app name, a time and the ticker text, and splits QQ and
 * WeChat tickers into sender and content; it also pulls title and body text out of the
 * notification's RemoteViews by reflection. onServiceConnected and onUnbind register this object
 * with MainService and clear it again.
 */
package com.torneren.dingdong.bluetooth.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.torneren.dingdong.bluetooth.util.CommonUtils;
import com.torneren.dingdong.bluetooth.message.NotificationMessageObj;
import com.torneren.dingdong.bluetooth.notification.NotificationUtil;
import com.torneren.dingdong.bluetooth.notification.PreferenceData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationService extends AccessibilityService
{
    /**
     * Overwritten by every notification event, even one that is later skipped; buildMessage reads
     * the package name from it.
     */
    private AccessibilityEvent currentEvent = null;

    Pattern senderPattern = Pattern.compile("^([^:]+)\\s*:\\s*(.+)");

    /**
     * Set from the current event's Parcelable; buildMessage and readRemoteViewTexts both read it,
     * so they must run after it is set.
     */
    private Notification mNotification =null;

    public NotificationService()
    {
        Log.i("NotificationService", "NotifyService(), NotifyService created!");
    }


    public void onAccessibilityEvent(AccessibilityEvent event)
    {
        int eventType = event.getEventType();
        Log.d("NotificationService", "onAccessibilityEvent(), eventType=" + eventType + " event:" + event.toString());
        if (eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED)
        {
            // Stored before the switches are checked, so a skipped event still replaces the
            // previous one.
            this.currentEvent = event;

            Log.i("NotificationService", "Notice: This notification received!, package name=" + this.currentEvent.getPackageName().toString());

            // Both this switch and isNeedPush must be on for anything to be sent.
            if (!PreferenceData.isNotificationServiceEnabled())
            {
                Log.i("NotificationService", "skip, Set not NotificationServiceEnable");
                return;
            }

            if (!PreferenceData.isNeedPush())
            {
                Log.i("NotificationService", "skip, Set not needPush");
                return;
            }

            // The cast assumes the Parcelable is a Notification.
            mNotification = (Notification) this.currentEvent.getParcelableData();

            if(mNotification == null)
            {
                Log.i("NotificationService", "skip, mNotification is null");
                return;
            }

            sendNotificationMessage();
        }
    }

    public void onInterrupt()
    {
        Log.i("NotificationService", "onInterrupt()");
    }

    public void onServiceConnected()
    {
        Log.i("NotificationService", "onServiceConnected()");
        // Below API 14, configureServiceInfo sets the event filter in code.
        if (Build.VERSION.SDK_INT < 14) {
            configureServiceInfo();
        }
        // Registering here lets MainService.stopNotifyService reach this object.
        MainService.setNotificationService(this);
    }

    public boolean onUnbind(Intent intent) {
        Log.i("NotificationService", "onUnbind()");
        MainService.clearNotificationService();
        // Returning false means the system will not call onRebind when a client binds again.
        return false;
    }

    private void sendNotificationMessage() {
        Log.i("NotificationService", "sendNotifiMessage()");


        // A null message, or one with null or empty content, is not sent.
        NotificationMessageObj currentNotification = buildMessage();

        if (currentNotification != null)
        {
            String content = currentNotification.getContent();
            if ((content == null) || (content.equals("")))
            {
                return;
            }
            // getInstance may return null while it starts the service; that message is then
            // dropped, not queued.
            MainService mainService = MainService.getInstance();
            if (mainService != null)
            {
                mainService.sendMessage(currentNotification);
            }
        }

    }

    /**
     * Returns null when NotificationUtil finds no ApplicationInfo for the package or when the
     * ticker is empty; otherwise the message carries the package, app name, time, sender and
     * ticker text.
     */
    private NotificationMessageObj buildMessage(){
        NotificationMessageObj currentNotification;
        String packageName = this.currentEvent.getPackageName().toString();
        ApplicationInfo appInfo = NotificationUtil.getAppInfo(this.getBaseContext(), packageName);
        if (appInfo == null) {
            currentNotification = null;
        }else {
            String appName = NotificationUtil.getAppName(this.getBaseContext(), appInfo);
            // Same one-hour rule as MessageNotificationService: a when more than 3,600,000 ms old
            // is replaced by the current time.
            int time = System.currentTimeMillis() - mNotification.when > 60 * 60 * 1000 ? CommonUtils.getCurrentTime() : CommonUtils.convertTime(mNotification.when);
            String content = "";
            String tickerText = "";

            List<String> contentList = readRemoteViewTexts();
            String title = "";

            if ( contentList != null ){

                // The first collected text becomes the title and the second becomes the content;
                // with fewer texts they stay empty.
                if (contentList.size() > 0 && contentList.get(0) != null) {
					title = contentList.get(0);
				}

                if (contentList.size() > 1 && contentList.get(1) != null) {
					content = contentList.get(1);
				}

                // The title is cut to 128 characters and the content to 256, each followed by
                // "...".
                if (title.length() > 128) {
                    title = title.substring(0, 128) + "...";
                }

                if (content.length() > 256) {
                    content = content.substring(0, 256) + "...";
                }

            }
            if (mNotification.tickerText != null) {
                tickerText = mNotification.tickerText.toString();
            }

            if (tickerText.length() > 128) {
                tickerText = tickerText.substring(0, 128) + "...";
            }

            // An empty ticker discards the notification even when RemoteViews texts were found.
            if (tickerText.equals("")) {
                return null;
            }
            Log.d("NotificationService", "Notification IS:title" + title + " content:" + content +" tickerText:" + tickerText);
            String sender =  "";
            // Same split as MessageNotificationService: "Bob: hi" gives sender "Bob" and text
            // "hi"; other apps, and text without a colon, get the app name as sender.
            if (packageName.equals("com.tencent.mobileqq")
                    || packageName.equals("com.tencent.mm")) {
                Matcher matcher = senderPattern.matcher(tickerText);

                if (matcher.find()) {
                    sender = matcher.group(1);
                    tickerText = matcher.group(2);
                }
            }
            currentNotification = new NotificationMessageObj(
                    packageName, appName, time, tickerText);

            if (sender == null || sender.equals("")) {
                sender = appName;
            }
            currentNotification.setSender(sender);
            Log.d("NotificationService", "createNotificationMessageObj: " + currentNotification.toString());
        }
        return currentNotification;
    }

    // Reads the text values set on the notification's RemoteViews through reflection.
    private List<String> readRemoteViewTexts()
    {
        // A null contentView makes getClass throw, and the catch then returns an empty list.
        RemoteViews views = mNotification.contentView;
        List<String> textList = new ArrayList<String>();
        try {
            Class secretClass = views.getClass();
            Field[] fields = secretClass.getDeclaredFields();
            if (fields != null && fields.length > 0)
            {
                for (Field field : fields)
                {
                    // Only the field named mActions is read; its value is treated as the list of
                    // actions recorded on the RemoteViews.
                    if ("mActions".equals(field.getName()))
                    {
                        field.setAccessible(true);
                        ArrayList<Object> actions = (ArrayList<Object>) field.get(views);
                        for (Object action : actions)
                        {
                            Object hashTag = null;
                            Integer methodTag = null;
                            Integer viewId = null;
                            // Fields are read from the action's superclass first and then from its
                            // own class, so a field of the same name in the action's class
                            // overwrites the superclass value.
                            Field[] declaredFields = action.getClass().getSuperclass().getDeclaredFields();
                            if (declaredFields != null && declaredFields.length > 0)
                            {
                                for (Field f2 : declaredFields)
                                {
                                    f2.setAccessible(true);
                                    String name = f2.getName();
                                    if ("value".equals(name))
                                    {
                                        hashTag = f2.get(action);
                                    } else if ("type".equals(name))
                                    {
                                        methodTag = f2.getInt(action);
                                    }else if ("viewId".equals(name))
                                    {
                                        viewId = f2.getInt(action);
                                    }
                                }
                            }

                            Field[] fs = action.getClass().getDeclaredFields();
                            if (fs != null && fs.length > 0)
                            {
                                for (Field f2 : fs)
                                {
                                    f2.setAccessible(true);
                                    String name = f2.getName();
                                    if ("value".equals(name))
                                    {
                                        hashTag = f2.get(action);
                                    } else if ("type".equals(name))
                                    {
                                        methodTag = f2.getInt(action);
                                    }else if ("viewId".equals(name))
                                    {
                                        viewId = f2.getInt(action);
                                    }
                                }
                            }

                            // An action counts only when value, type and viewId were all found and
                            // type is 9 or 10; the string form of its value is kept, in action
                            // order.
                            if (methodTag != null && viewId != null  && hashTag != null && (methodTag == 10 || methodTag ==9))
                            {
                                textList.add(hashTag.toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure ends the scan, but texts gathered before it are still
            // returned.
            e.printStackTrace();
        }
        return textList;
    }

    private void configureServiceInfo()
    {
        Log.i("NotificationService", "setAccessibilityServiceInfo()");
        AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();
        // Limits delivery to notification-state events; a notificationTimeout of 0 sets no minimum
        // delay between events.
        serviceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        serviceInfo.notificationTimeout = 0;
        setServiceInfo(serviceInfo);
    }

}
