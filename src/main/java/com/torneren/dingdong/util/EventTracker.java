/*
 * Reports each user action on a page to Umeng analytics as a label under one event id, which is
 * fixed at construction along with the context used for every report.
 */
package com.torneren.dingdong.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 一个页面的操作统计：每个操作作为该页面事件的一个标签上报友盟
 */
public class EventTracker {

    private Context context;
    private String eventId;

    public EventTracker(Context context, String eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public void addAction(String action) {
        MobclickAgent.onEvent(context, eventId, action);
    }
}
