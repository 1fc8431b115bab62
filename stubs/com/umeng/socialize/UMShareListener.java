/*
 * Plain stand-in for UMeng share and sign-in (outside sign-in and share services, not served):
 * a share is kept and reported done; a sign-in answers with an account only when a test set one
 * through setAccount.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable throwable);

    void onCancel(SHARE_MEDIA platform);
}
