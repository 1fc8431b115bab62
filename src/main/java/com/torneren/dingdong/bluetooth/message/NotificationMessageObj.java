/*
 * Carries an app notification, type MSG, whose payload is a JSON object with short keys: i app id,
 * n app name, t time, s sender, c content, ti title. getPayload writes all six keys, and parse
 * reads them back into a new instance. parse accepts a payload only when app id and content are
 * non-empty and time is positive. Sender and title are optional and are set after the object is
 * built, since the constructor takes only the four core fields.
 */
package com.torneren.dingdong.bluetooth.message;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessageObj extends MessageObj {
    protected String appId = ""; // 应用ID
    protected String appName = ""; // 应用名称
    protected String sender = ""; // 通知发送者
    protected String content = ""; // 通知内容
    protected int time = 0; // 通知时间
    protected String mTitle = "";

    /**
     * Sender and title keep their "" defaults until setSender and setTitle are called.
     */
    public NotificationMessageObj(String appId, String appName, int time, String content) {
        super();
        this.appId = appId;
        this.appName = appName;
        this.time = time;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public String getPayload() {
        // JSONException is swallowed, so on failure the payload holds only the keys put before the
        // error.
        JSONObject object = new JSONObject();
        try {
            object.put("i", this.appId);
            object.put("n", this.appName);
            object.put("t", this.time);
            object.put("s", this.sender);
            object.put("c", this.content);
            object.put("ti", this.mTitle);
        } catch (JSONException e) {
        }

        return object.toString();
    }

    public static NotificationMessageObj parse(String payload) {
        NotificationMessageObj obj = null;

        // Strings under 6 characters are rejected before JSON parsing is tried.
        if (payload.length() < 6) {
            return obj;
        }

        try {
            JSONObject object = new JSONObject(payload);
            String appId = object.optString("i", "");
            int time = object.optInt("t", 0);
            String content = object.optString("c", "");
            // Missing keys fall back to "" or 0 through optString and optInt, which this check
            // then rejects, so i, c and a positive t are all required.
            if (appId == null || appId.length() <= 0 || content == null || content.length() <= 0 || time <= 0) {
                return obj;
            }
            String appName = object.optString("n", "");
            obj = new NotificationMessageObj(appId, appName, time, content);
            obj.setSender(object.optString("s", ""));
            obj.setTitle(object.optString("ti", ""));

        } catch (JSONException e) {
            Log.w("NotificationMessageObj", "unpackMessageObj has JSONException:" + e.toString());
        } catch (Exception e) {
            Log.w("NotificationMessageObj", "unpackMessageObj has Exception:" + e.toString());
        }
        return obj;
    }

    @Override
    public String getType() {
        return "MSG";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("appid: ").append(appId);
        builder.append("; appname: ").append(appName);
        builder.append("; sender: ").append(sender);
        builder.append("; content: ").append(content);
        builder.append("; time: ").append(time);
        return builder.toString();
    }
}
