package com.torneren.dingdong.third.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.Preferences;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享行程到微信朋友圈: a web page of the drive, at the "share_wechat" address from client_info.
 */
public class WechatShare {

    /**
     * @param withRoute true shares the map screenshot as the thumbnail, false shares none
     */
    public static void shareWebpage(Activity activity, boolean withRoute, String driveId,
                                    String date, String title, String summary, Bitmap mapShot) {
        String url = Preferences.getString(activity, "share_wechat") + driveId;
        String shareTitle = date + " " + (title == null ? "" : title)
                + activity.getString(R.string.wechatShareTitleSuffix);
        UMShareAPI.get(activity).doShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, summary,
                url, withRoute ? mapShot : null, (UMShareListener) null);
    }
}
