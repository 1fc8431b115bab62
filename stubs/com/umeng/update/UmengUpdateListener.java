/*
 * Plain stand-in for UMeng update (an app-store update service): the listener that hears the
 * result of a check. Status 1 means no update.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
