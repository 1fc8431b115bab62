/*
 * Declares one callback reporting a download's id, success flag and message.
 */
package com.torneren.dingdong.download;

public interface DownloadCallback{
    public void onResult(String id, boolean succeed, String msg);
}
