/*
 * Plain stand-in for UMeng share and sign-in (outside sign-in and share services, not served):
 * a share is kept and reported done; a sign-in answers with an account only when a test set one
 * through setAccount.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
