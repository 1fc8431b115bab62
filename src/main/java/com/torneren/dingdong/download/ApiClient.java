/*
 * Sends form-encoded POST requests through the application's Volley queue and turns each JSON
 * reply into a ResultCallback call carrying a success flag, the data string and the server code.
 * sendRequest builds a ParamsStringRequest. Its listener parses the body as HttpResult and runs
 * handleErrorCode, which handles the session-expired code itself; other codes go on to the
 * callback. fetchClientInfo is the one public request: it stores the server configuration returned
 * by sys/client_info in Preferences and then reports to a DownloadCallback. The context given to
 * the constructor is kept for toasts, preferences and starting the login screen.
 */
package com.torneren.dingdong.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.torneren.dingdong.CddApplication;
import com.torneren.dingdong.bean.HttpResult;
import com.torneren.dingdong.bean.ServerInfo;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.ui.Login;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ApiClient {
    /**
     * The API root is read from the system property cdd.api.base when it is set, and otherwise
     * falls back to the literal default.
     */
    private static String baseUrl = System.getProperty("cdd.api.base", "https://api.cardevice.example/");
    private static String previewBaseUrl = "https://api.preview.cardevice.example/";

    private RequestQueue mRequestQueue;
    private Context mContext;

    public ApiClient(Context context) {
        mRequestQueue = ((CddApplication)context.getApplicationContext()).getRequestQueue();
        mContext = context;
    }

    /**
     * tag serves both as the Volley request tag and as a label in the log lines, so requests can
     * be told apart in logs and looked up by tag.
     */
    private void sendRequest(final String path, Map<String, String> params, final String tag, final boolean showProgress, final boolean showError, final boolean usePreviewAddress, final ResultCallback callback) {
        String url2;
        if (usePreviewAddress) {
            url2 = baseUrl;
        } else {
            url2 = baseUrl;
        }

        // params may be null, and ParamsStringRequest then sends an empty body.
        ParamsStringRequest request = new ParamsStringRequest(url2 + path,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleText(s);
            }

            public void handleText(String text) {
                // An empty reply body produces no callback at all, so a caller waiting on onResult
                // hears nothing in that case.
                if (!StringUtils.isEmpty(text)) {
                    Log.e("cdd_api", "(" + tag + ")" + baseUrl + path + " : " + text);
                    HttpResult result;
                    try {
                        // A body that cannot be parsed into HttpResult reports failure with null
                        // data and code 0 before any error-code handling.
                        result = JSON.parseObject(text, HttpResult.class);
                    } catch (JSONException e) {
                        if (callback != null) {
                            callback.onResult(false, null, 0);
                        }
                        return;
                    }
                    //登录过期处理
                    if (!handleErrorCode(result.getCode())) {
                        if (callback != null) {
                            callback.onResult(true, result.getData(), result.getCode());
                        }
                    } else {
                        if (callback != null && !StringUtils.isEmpty(result.getMsg())) {
                            Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors report failure with null data and code 0, the same
                // result as an unparsable body.
                Log.e("cdd_api", "(" + tag + ")" + baseUrl + path + " : " + error.toString());
                callback.onResult(false, null, 0);
            }
        });
        // The tag is set before the request is queued, so the request can be found by its tag once
        // it is queued.
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    /**
     * 检查错误码，不同错误码的统计处理方式；
     */
    private boolean handleErrorCode(int code) {
        // For code 21 this clears the stored phone and password, marks the app logged out, stops
        // broadcast discovery, cancels everything in HttpManager's queue and opens Login with
        // FLAG_ACTIVITY_CLEAR_TOP. Every other code returns false and is left to the caller.
        boolean flag = false;
        if (code == 21) {//会话失效：清除登录信息并返回登录页
            Preferences.putString(mContext, "phone", "");
            Preferences.putString(mContext, "password", "");
            HttpManager.setLoggedIn(false);
            BroadcastDiscovery.getInstance(mContext).destroy();
            HttpManager.cancelAllRequests(mContext);
            Intent intent = new Intent(mContext, Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    /**
     * 获取服务端配置信息
     */
    public void fetchClientInfo(String clientSn, final DownloadCallback callback) {
        // The client serial number serves only as the request tag here, and the request carries no
        // parameters.
        sendRequest("sys/client_info", null, clientSn, false, false, false, new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String response, int errorCode) {
                // Values are stored only when the request succeeded with a non-empty data string.
                // Anything else reports false to the DownloadCallback, keyed by the path.
                if (isSuccess && !StringUtils.isEmpty(response)) {
                    ServerInfo info = JSON.parseObject(response, ServerInfo.class);

                    Preferences.setImageDown(mContext, info.getImage_down());
                    Preferences.setImageStatic(mContext, info.getImage_static());
                    Preferences.setImageUp(mContext, info.getImage_up());

                    Preferences.putString(mContext, "visitor_phone", info.getEphone());
                    Preferences.putString(mContext, "visitor_password", info.getEpasswd());
                    Preferences.putString(mContext, "visitor_token", info.getEtoken());
                    // show_service is true only when is_service_list equals exactly 1, so 0, 2 or
                    // any other value stores false.
                    Preferences.putBoolean(mContext, "show_service", info.getIs_service_list() == 1);

                    // The two version values are written with putStringAndMarkUpdate, while every
                    // other value here goes through a plain put.
                    Preferences.putStringAndMarkUpdate(mContext, "ad_version", info.getVersion().getAct());
                    Preferences.putStringAndMarkUpdate(mContext, "service_version", info.getVersion().getService());
                    Preferences.putString(mContext, "pay_url", info.getPay_url());
                    Preferences.putString(mContext, "buy_url", info.getBuy_url());
                    Preferences.putString(mContext, "share_wechat", info.getWeixin_share());
                    Preferences.putString(mContext, "pay_api", info.getPay_api());
                    Preferences.putString(mContext, "weixin_callback", info.getWxpay_callbak());
                    Preferences.putString(mContext, "alipay_callback", info.getAlipay_callbak());

                    if (callback != null) {
                        // The path string names which request finished, so one DownloadCallback
                        // can serve several fetches.
                        callback.onResult("sys/client_info", true, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("sys/client_info", false, null);
                    }
                }
            }
        });
    }
}
