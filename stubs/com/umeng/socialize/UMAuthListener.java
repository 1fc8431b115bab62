/*
 * Plain stand-in for UMeng share and sign-in (outside sign-in and share services, not served):
 * a share is kept and reported done; a sign-in answers with an account only when a test set one
 * through setAccount.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** action 0: authorized; action 2: the account's profile. */
public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
