/*
 * Plain stand-in for UMeng share and sign-in (outside sign-in and share services, not served):
 * a share is kept and reported done; a sign-in answers with an account only when a test set one
 * through setAccount.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts =
            new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);
    private static Bundle lastShare;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests: the account a sign-in on this platform answers with (null: none). */
    public static void setAccount(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<String, String>(profile));
        }
    }

    /** The last share made: platform, title, text, url and media (a path, a URL or a bitmap). */
    public static Bundle getLastShare() {
        return lastShare;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> account = accounts.get(platform);
                if (account == null) {
                    listener.onError(platform, action, new IllegalStateException("no account signed in"));
                } else {
                    listener.onComplete(platform, action, new HashMap<String, String>(account));
                }
            }
        });
    }

    public void doShare(Activity activity, final SHARE_MEDIA platform, String title, String text,
                        String url, Object media, final UMShareListener listener) {
        Bundle share = new Bundle();
        share.putString("platform", platform.name());
        share.putString("title", title);
        share.putString("text", text);
        share.putString("url", url);
        if (media instanceof Bitmap) {
            share.putParcelable("media", (Bitmap) media);
        } else if (media != null) {
            share.putString("media", media.toString());
        }
        lastShare = share;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(platform);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
