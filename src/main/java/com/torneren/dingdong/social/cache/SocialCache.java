/*
 * Keeps the social list as one JSON string in the private "social_cache" preferences. A save
 * replaces the whole earlier list, and a read parses it back into Social objects.
 */
package com.torneren.dingdong.social.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.torneren.dingdong.bean.social.Social;

import java.util.List;

/**
 * 社区精选列表的本地缓存（JSON 存于 SharedPreferences），打开社区页时先显示缓存内容。
 */
public class SocialCache {

    private static final String PREF_NAME = "social_cache";
    private static final String KEY_LIST = "social_list";

    /**
     * 返回上次保存的列表，从未保存过时返回 null
     */
    public static List<Social> getSocialList(Context context) {
        String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_LIST, null);
        // An empty saved list parses back to an empty list, which callers can tell apart from the
        // null returned when nothing was ever saved.
        return json == null ? null : JSON.parseArray(json, Social.class);
    }

    public static void saveSocialList(Context context, List<Social> list) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after a save already sees the new list.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LIST, JSON.toJSONString(list)).apply();
    }
}
