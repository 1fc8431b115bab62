package com.torneren.dingdong.third.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.social.Social;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享: a local image, or a social post as a web page with its cover, through the UMeng share API.
 */
public class ShareHelper {

    private static final String TAG = ShareHelper.class.getSimpleName();

    public static void logShareCode(Context context, int code) {
        Log.i(TAG, context.getClass().getSimpleName() + " share code:" + code);
    }

    /** Shares the image file at filePath. */
    public static void shareImage(Activity activity, SHARE_MEDIA platform, String filePath,
                                  UMShareListener listener) {
        UMShareAPI.get(activity).doShare(activity, platform, null, null, null, filePath, listener);
    }

    /** Shares the post's page; the cover, or else its first image, is the thumbnail. */
    public static void shareSocial(Activity activity, SHARE_MEDIA platform, Social social,
                                   UMShareListener listener) {
        String thumb = null;
        if (social.getCover() != null && social.getCover().getUrl() != null) {
            thumb = social.getCover().getUrl();
        } else if (social.getImgs_url() != null && social.getImgs_url().length > 0) {
            thumb = social.getImgs_url()[0];
        }
        String title = social.getTitle();
        if (title == null || title.length() == 0) {
            title = activity.getString(R.string.app_name);
        }
        UMShareAPI.get(activity).doShare(activity, platform, title, social.getContent(),
                social.getShare_url(), thumb, listener);
    }
}
