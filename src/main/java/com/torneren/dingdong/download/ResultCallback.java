/*
 * Receives a success flag, raw data string and server code per request.
 */
package com.torneren.dingdong.download;

public interface ResultCallback {
    public void onResult(boolean isSuccess, String result, int errorCode);
}
