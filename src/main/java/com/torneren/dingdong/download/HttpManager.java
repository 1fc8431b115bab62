/*
 * Builds Volley POST requests against the API, attaches a composite token header, and sends each
 * JSON reply to the HttpCallback of the manager that built the request. A caller sets params with
 * addParam and sets a callback, receives a JsonRequest or MultipartRequest, and must add it to a
 * queue itself; JsonRequest copies the params when it is constructed. When the app is not logged
 * in and checkLogin is set, requestInternal returns a login request in place of the asked-for one.
 * That login request's reply saves account, car and device data, then queues the original request
 * through a fresh manager with the saved params. Login state, the request queue and the header
 * cache are static and shared by every instance, and code 21 from the server resets them and opens
 * the login screen.
 */
package com.torneren.dingdong.download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.torneren.dingdong.CddApplication;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Car;
import com.torneren.dingdong.bean.Device;
import com.torneren.dingdong.bean.HttpResult;
import com.torneren.dingdong.bean.LoginData;
import com.torneren.dingdong.dao.CarDao;
import com.torneren.dingdong.dao.DeviceDao;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.ui.Login;
import com.torneren.dingdong.util.AppUtil;
import com.torneren.dingdong.util.NetworkUtils;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    /**
     * The shared instance is made by the no-argument constructor, so it has no context until
     * setContext is called.
     */
    private static HttpManager sInstance;

    private Context context;
    /**
     * A login flag shared by every manager. It gates the login detour in requestInternal and is
     * set only through setLoggedIn.
     */
    private static boolean sLoggedIn = false;
    /**
     * Params accumulated by addParam. Every request built afterwards copies them, and they persist
     * until clearParams, so a reused manager sends earlier params with its next request.
     */
    private Map<String, String> requestParams;
    private static RequestQueue sRequestQueue;
    /**
     * Listeners read this field when a reply arrives, not when the request is built, so a reply
     * goes to whichever callback is set at that moment.
     */
    private HttpCallback callback; //网络数据相应后的回调函数句柄
    /**
     * Read from the same system property as ApiClient, with the same default.
     */
    private String baseUrl = System.getProperty("cdd.api.base", "https://api.cardevice.example/");
    /**
     * onSuccess receives true as its first argument only when the server code equals this value.
     */
    private final int SUCCESS = 0;
    private Map<String, String> extraParams = new HashMap<String, String>();
    private boolean autoLogin = true;

    /**
     * Holds the composite "head" value plus each header part by name. It is synchronized because
     * getHeaders may call buildHeaderCache from Volley's network threads.
     */
    private static Map<String, String> sHeaderCache = Collections.synchronizedMap(new HashMap<String, String>()); //缓存成头请求使用的字段值；

    private HttpManager() {
        requestParams = new HashMap<String, String>();
    }

    /**
     * Creates the shared manager on the first call. Later calls return the same object with
     * whatever params and callback it still holds.
     */
    public static HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    public static boolean isLoggedIn() {
        return sLoggedIn;
    }

    /**
     * CddApplication readiness and the account type are updated before the flag itself changes.
     */
    public static void setLoggedIn(boolean loggedIn) {
        CddApplication.setReady(loggedIn);
        UserUtil.resetAccountType();
        sLoggedIn = loggedIn;
    }

    /**
     * Created once, on the first call, from the application context, so the queue does not keep an
     * activity alive.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Cancels every request in the shared queue, whatever its tag.
     */
    public static void cancelAllRequests(Context context) {
        // A filter that returns true matches every request, tagged or not.
        getRequestQueue(context).cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * The header cache is built only when "head" is missing. The first manager created therefore
     * fixes the composite header until saveLoginData or clearHeaderCache removes it.
     */
    public HttpManager(Context context) {
        this();
        this.context = context;
        if (sHeaderCache.get("head") == null) {
            buildHeaderCache();
        }
    }

    /**
     * 构建需要使用的头域内容；这些头域内容可能在同一版本中是不变的；减少多次请求中获取头域内容；
     */
    private void buildHeaderCache() {
        // The result joins the token, netType, os_info, ota_version, app_version and sn with
        // semicolons in that fixed order. The token is read fresh each time, while the other parts
        // come from the cache when present.
        StringBuilder sb = new StringBuilder();
        String token = Preferences.getToken(context);
        sb.append(token).append(";").append(getHeaderValue("netType"))
                .append(";").append(getHeaderValue("os_info")).append(";")
                .append(getHeaderValue("ota_version")).append(";")
                .append(getHeaderValue("app_version")).append(";")
                .append(getHeaderValue("sn"));
        sHeaderCache.put("head", sb.toString());
    }

    public static void clearHeaderCache() {
        // Removing only head and netType makes the next build measure the network type again,
        // while the model, app version and serial number stay cached.
        sHeaderCache.remove("head");
        sHeaderCache.remove("netType");
    }

    /**
     * 获取头域的值，有缓存直接从缓存中取值；
     */
    private String getHeaderValue(String key) {
        // Each part is computed once and then cached. A later change is not seen until its key is
        // removed, for example a device number saved at login, because only netType is ever
        // removed here.
        String value = sHeaderCache.get(key);
        if (value == null) {
            if (key.equals("netType")) {
                value = NetworkUtils.getNetworkType(context);
            } else if (key.equals("os_info")) {
                // os_info is the model and the OS release joined by an underscore, for example
                // MODEL_9.
                value = Build.MODEL + "_" + Build.VERSION.RELEASE;
            } else if (key.equals("ota_version")) {
                value = "";
            } else if (key.equals("app_version")) {
                value = AppUtil.getVersionName(context);
            } else if (key.equals("sn")) {
                value = Preferences.getDeviceNo(context);
            }
            sHeaderCache.put(key, value);
        }
        return value;
    }

    /**
     * Dropping "head" makes the next getHeaders rebuild it with the new token. A null data
     * argument changes nothing.
     */
    public void saveLoginData(LoginData data) {
        if (data != null) {
            Preferences.setToken(context, data.getToken());
            sHeaderCache.remove("head");
        }
    }

    /**
     * 如果使用其他实现上下文环境的类（如：fragment、dialog）发出网络请求，可使用该函数
     * @param context
     */
    public void setContext(Context context) {
        // Later toasts, preference reads and header builds by this manager use the new context.
        this.context = context;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    /**
     * 增加请求参数；返回自身以便链式调用
     * @param key
     * @param value
     * @return
     */
    public HttpManager addParam(String key, String value) {
        // A repeated key replaces the earlier value. For example,
        // addParam("a","1").addParam("a","2") sends a=2.
        requestParams.put(key, value);
        return this;
    }

    public void clearParams() {
        requestParams.clear();
    }

    /**
     * 创建请求，显示提示信息和请求出错信息；
     * 注意，使用此接口，默认会检查是否登录，没有登录会先请求登录接口
     * @param url
     * @return
     */
    public JsonRequest get(String url) {
        // Prefixes the base URL, shows the server message and error toasts, and detours through
        // login when the app is logged out.
        return requestWithOptions(url, true, true, true, true);
    }

    /**
     * 不检查登录状态直接请求接口，不显示提示信息
     * @param url
     * @param useBaseUrl 是否在地址前加上服务器地址
     * @return
     */
    public JsonRequest post(String url, boolean useBaseUrl) {
        // Shows no toasts and skips the login check, so the request is sent as built even when
        // logged out.
        return requestWithOptions(url, useBaseUrl, false, false, false);
    }

    public JsonRequest request(final String url, final boolean showMsg, final boolean showError) {
        return requestWithOptions(url, true, showMsg, showError, true);
    }

    public JsonRequest requestWithTag(final String url, String tag, final boolean showMsg, final boolean showError) {
        JsonRequest request = requestWithOptions(url, true, showMsg, showError, true);
        // The tag is applied to whatever request comes back, which may be the login detour rather
        // than the asked-for call.
        request.setTag(tag);
        return request;
    }

    public JsonRequest requestWithOptions(final String url, final boolean useBaseUrl, final boolean showMsg, final boolean showError, boolean checkLogin) {
        return requestInternal(url, useBaseUrl, showMsg, showError, checkLogin, false);
    }

    /**
     * 创建网络请求，处理公共错误码后回调
     * @param url 接口地址；useBaseUrl 为 true 时为去掉主机地址后的接口字符串
     * @param useBaseUrl 是否在地址前加上服务器地址
     * @param showMsg 是否显示响应中的提示信息
     * @param showError 是否显示请求失败提示
     * @param checkLogin 是否在未登录时先请求登录接口
     * @param fullResponse 回调是否返回完整的响应对象
     */
    public JsonRequest requestInternal(final String url, final boolean useBaseUrl, final boolean showMsg, final boolean showError, boolean checkLogin, final boolean fullResponse) {
        JsonRequest req;
        //如果没有登录，并且当前接口不是登录接口，则首先调用登录接口，登录之后再处理其他事情
        if (!url.contains("login") && !sLoggedIn && useBaseUrl && checkLogin) {
            Log.i("web request", "to login");
            final boolean isLoginRequest = url.contains("login");
            // The caller's params are copied before being replaced with phone and passwd, so the
            // original call can be rebuilt after login. This manager keeps the credentials as its
            // params afterwards.
            final Map<String, String> originalParams = new HashMap<String, String>(requestParams);
            clearParams();
            addParam("phone", Preferences.getString(context, "phone"));
            addParam("passwd", Preferences.getString(context, "password"));
            final String requestUrl = baseUrl + "user/login";
            req = new JsonRequest(requestUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    handleResponse(jsonObject);
                }

                public void handleResponse(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        Log.e(requestUrl, context.getClass().toString() + ":" + jsonObject.toString());
                        //获取响应码
                        HttpResult result = JSON.parseObject(jsonObject.toString(), HttpResult.class);
                        if (!isLoginRequest) {
                            // saveLoginResult sets the logged-in flag only at its very end. A
                            // reply without data leaves the flag false and falls through to the
                            // error report below.
                            if (result.getData() != null) {
                                saveLoginResult(result.getData());
                            }
                            if (sLoggedIn) {
                                // Logged in: the original request is sent now, with its own params.
                                HttpManager original = new HttpManager(context);
                                original.setCallback(callback);
                                original.requestParams.putAll(originalParams);
                                getRequestQueue(context).add(original.requestInternal(url, useBaseUrl, showMsg, showError, checkLogin, fullResponse));
                                return;
                            }

                            // When login did not set the flag, the caller's callback gets onError
                            // with the original URL and a null error.
                            if (showError) {
                                Toast.makeText(context, R.string.tip_serverRequestFail, Toast.LENGTH_SHORT).show();
                            }
                            if (callback != null) {
                                callback.onError(url, null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(result.getCode() == SUCCESS, url, result.getData());
                            }
                            if (showMsg && !result.getMsg().equals("")) {
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e(requestUrl, context.getClass().toString() + ":" + volleyError.toString());
                    if (showError) {
                        Toast.makeText(context, R.string.tip_serverRequestFail, Toast.LENGTH_SHORT).show();
                    }
                    if (callback != null) {
                        callback.onError(url, volleyError);
                    }
                }
            }, requestParams);
        } else {
            Log.i("web request", "original request");
            String fullUrl;
            // When useBaseUrl is false, url is sent as given and must already be absolute.
            if (useBaseUrl) {
                fullUrl = baseUrl + url;
            } else {
                fullUrl = url;
            }
            final String requestUrl = fullUrl;
            req = new JsonRequest(fullUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    handleResponse(jsonObject);
                }

                public void handleResponse(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        Log.e(requestUrl, context.getClass().toString() + ":" + jsonObject.toString());
                        //获取响应码
                        HttpResult result = JSON.parseObject(jsonObject.toString(), HttpResult.class);

                        //处理公共错误码；
                        if (!handleErrorCode(result.getCode())) {
                            if (callback != null) {
                                // fullResponse passes the whole reply object, including code and
                                // message, instead of only the data string.
                                if (fullResponse) {
                                    callback.onSuccess(result.getCode() == SUCCESS, url, jsonObject);
                                } else {
                                    callback.onSuccess(result.getCode() == SUCCESS, url, result.getData());
                                }
                            }
                            if (showMsg && result.getMsg() != null && !result.getMsg().equals("")) {
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (!StringUtils.isEmpty(result.getMsg())) {
                            Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e(requestUrl, context.getClass().toString() + ":" + volleyError.toString());
                    if (showError) {
                        Toast.makeText(context, R.string.tip_serverRequestFail, Toast.LENGTH_SHORT).show();
                    }
                    if (callback != null) {
                        callback.onError(url, volleyError);
                    }
                }
            }, requestParams);

        }

        return req;
    }

    /**
     * The order matters: ids, cars, devices, device number, discovery reload, user, token, and
     * finally the logged-in flag. The flag is set last, so the retried request only goes out after
     * everything above has been stored.
     */
    private void saveLoginResult(String result) {
        LoginData loginResul = JSON.parseObject(result.toString(), LoginData.class);
        Preferences.putString(context, "uin", loginResul.getUin());
        String deviceId = loginResul.getDevice_id();
        String deviceList = loginResul.getDevice_list();

        Log.e("login", String.valueOf(deviceId));
        Preferences.setDeviceId(context, deviceId);
        Preferences.setCarId(context, loginResul.getCar_id());
        List<Car> carList = null;
        String strCarList = loginResul.getCar_list();
        CarDao carDao = new CarDao(context);
        // An empty car list deletes all stored cars, so cars from an earlier account do not
        // remain.
        if (!StringUtils.isEmpty(strCarList)) {//更新车列表
            carList = JSON.parseArray(strCarList, Car.class);
            carDao.insertAllOrReplace(carList, true);
        } else {
            carDao.deleteAll();
        }
        //保存设备列表
        List<Device> deviceInfos = null;
        DeviceDao deviceDao = new DeviceDao(context);
        if (!StringUtils.isEmpty(deviceList)) {
            deviceInfos = JSON.parseArray(deviceList, Device.class);
            deviceDao.insertAllOrReplace(deviceInfos, true);
        } else {
            deviceDao.deleteAll();
        }
        // A null device list iterates an empty list. If no device's id matches device_id, the
        // previously stored device number stays in place.
        for (Device device : deviceInfos != null ? deviceInfos : new ArrayList<Device>()) {
            if (device.getDevice_id().equals(deviceId)) {
                //保存设备编号
                Preferences.setDeviceNo(context, device.getDevice_no());
            }
        }
        // This runs after setDeviceNo, so discovery loads the number just saved.
        BroadcastDiscovery.loadDeviceNo(context);
        UserUtil.saveUser(context, loginResul.getUserInfo());
        // saveLoginData stores the token and drops the cached "head", so the next JsonRequest
        // carries the new token.
        saveLoginData(loginResul);
        HttpManager.setLoggedIn(true);
    }

    /**
     * 检查错误码，不同错误码的统计处理方式；
     */
    private boolean handleErrorCode(int responseCode) {
        boolean flag = false;
        // Unlike the ApiClient version, this also clears the stored token before marking the app
        // logged out.
        if (responseCode == 21) {//会话失效：清除登录信息并返回登录页
            Preferences.putString(context, "phone", "");
            Preferences.putString(context, "password", "");
            Preferences.setToken(context, "");
            setLoggedIn(false);
            BroadcastDiscovery.getInstance(context).destroy();
            // This cancels every queued request, including those built by other managers.
            cancelAllRequests(context);
            Intent intent = new Intent(context, Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    /**
     * 上传文件请求；
     * @param url 上传路径
     * @param formName 表单中文件对应的名称
     * @param filePath 文件路径
     * @param paramsMap 其他提交参数
     */
    public MultipartRequest uploadFile(String url, String formName, String filePath, Map<String, String> paramsMap) {
        return uploadFileInternal(url, true, true, formName, filePath, paramsMap);
    }

    public MultipartRequest uploadFileInternal(String url, final boolean showMsg, final boolean showError, String formName, String filePath, Map<String, String> otherParams) {
        // URLs not starting with "http" are treated as relative. For example, "user/avatar"
        // becomes baseUrl plus "user/avatar", while an https address is kept as is.
        if (!url.startsWith("http")) {
            url = baseUrl + url;
        }
        final String fullUrl = url;
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handleResponse(jsonObject);
            }

            public void handleResponse(JSONObject jsonObject) {
                Log.e(fullUrl, context.getClass().toString() + ":" + jsonObject.toString());
                //获取响应码
                HttpResult result = JSON.parseObject(jsonObject.toString(), HttpResult.class);

                //处理公共错误码；
                if (!handleErrorCode(result.getCode())) {
                    if (callback != null) {
                        // Upload replies are reported under the fixed key "tag_upload_file" rather
                        // than the URL.
                        callback.onSuccess(result.getCode() == SUCCESS, "tag_upload_file", result.getData());
                    }
                    if (showMsg && result.getMsg() != null && !result.getMsg().equals("")) {
                        Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else if (!StringUtils.isEmpty(result.getMsg())) {
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(fullUrl, context.getClass().toString() + ":" + volleyError.toString());
                if (showError) {
                    Toast.makeText(context, R.string.tip_serverRequestFail, Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onError("tag_upload_file", volleyError);
                }
            }
        });
        // The upload sends the bare token, not the composite header that JsonRequest builds.
        multipartRequest.addHeader("token", Preferences.getToken(context));
        MultipartForm multipartForm = multipartRequest.getMultipart();
        multipartForm.addFilePart(formName, new File(filePath));
        if (otherParams != null) {
            addUploadParams(multipartForm, otherParams);
        }
        // buildContent is called only after the file part and every extra part have been added.
        multipartForm.buildContent();
        // The first attempt waits 30000 ms, and one retry is allowed. With a backoff multiplier of
        // 1, the timeout grows by itself, to 60000 ms for the retry.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        return multipartRequest;
    }

    /**
     * 参数包括上传文件的其他参数信息；
     * @param multipartForm
     * @param paramsMap
     */
    private void addUploadParams(MultipartForm multipartForm, Map<String, String> paramsMap) {
        Set<String> keySet = paramsMap.keySet();
        for (String key : keySet) {
            Log.i("upload file param", key + ":" + paramsMap.get(key));
            // Each extra parameter becomes its own string part in the form, in map iteration
            // order.
            multipartForm.addStringPart(key, paramsMap.get(key));
        }
    }

    /**
     * json 数据请求封装类
     */
    public class JsonRequest extends Request<JSONObject>
    {
        private Response.Listener<JSONObject> mListener;
        private Map params;

        public JsonRequest(String url, Response.Listener<JSONObject> reponseListener,
                           Response.ErrorListener errorListener, Map params)
        {
            super(Method.POST, url, errorListener);
            this.mListener = reponseListener;
            // The copy means later addParam or clearParams calls on the manager do not change a
            // request that is already built.
            this.params = new HashMap(params);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            for (Object key : params.keySet()) {
                // Values under the passwd key are masked in the log, while all other params are
                // logged in full.
                Log.i("dingdong param", key + " --> " + ("passwd".equals(key) ? "******" : params.get(key)));
            }
            return params;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();

            // The header is rebuilt here when saveLoginData or clearHeaderCache has removed "head"
            // since the last build.
            if (HttpManager.this.sHeaderCache.get("head") == null) {
                buildHeaderCache();
            }
            // The only header sent is "token", carrying the whole semicolon-joined string.
            params.put("token", sHeaderCache.get("head"));

            for (String key : params.keySet()) {
                Log.i("dingdong header", key + " --> " + params.get(key));
            }
            return params;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(
                NetworkResponse response)
        {
            Response<JSONObject> responseResult = null;
            try
            {
                // The charset comes from the Content-Type header. A body that is not a JSON object
                // becomes a ParseError, which reaches the error listener.
                String jsonString =new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                responseResult = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e)
            {
                responseResult = Response.error(new ParseError(e));
            } catch (JSONException je)
            {
                responseResult = Response.error(new ParseError(je));
            }
            return responseResult;
        }

        @Override
        protected void deliverResponse(JSONObject response)
        {
            // Volley calls this with the parsed object, and it goes straight to the listener built
            // in requestInternal.
            deliverJson(response);
        }

        protected void deliverJson(JSONObject jObject)
        {
            mListener.onResponse(jObject);
        }
    }

    /**
     * 文件上传使用封装的类
     *
     */
    public class MultipartRequest extends Request<JSONObject>
    {
        private final Response.Listener<JSONObject> mListener;

        /**
         * Each request owns its own form, which uploadFileInternal fills through getMultipart
         * before the request is queued.
         */
        MultipartForm multipart = new MultipartForm();
        Map<String, String> mHeaders = new HashMap<String, String>();

        @Override
        protected void deliverResponse(JSONObject jsonObject) {
            deliverJson(jsonObject);
        }

        public MultipartRequest(String url,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
        {
            super(Method.POST, url, errorListener);

            this.mListener = listener;
        }

        public MultipartForm getMultipart()
        {
            return multipart;
        }

        @Override
        public String getBodyContentType()
        {
            // The content type comes from the form, so it matches how the form writes its body.
            return multipart.getContentType().getValue();
        }

        public void addHeader(String key, String value)
        {
            mHeaders.put(key, value);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError
        {
            for (String key : mHeaders.keySet()) {
                Log.i("dingdong header", key + " --> " + mHeaders.get(key));
            }
            // Only headers set through addHeader are sent, which here means the token alone.
            return mHeaders;
        }

        @Override
        public byte[] getBody() throws AuthFailureError
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try
            {
                multipart.writeTo(bos);
            } catch (IOException e)
            {
                // The IOException is rethrown as AuthFailureError because getBody may only throw
                // that type.
                throw new AuthFailureError("Cannot read form part", e);
            }

            return bos.toByteArray();
        }

        @Override
        public byte[] getPostBody() throws AuthFailureError
        {
            // The older Volley entry point returns the same multipart bytes.
            return getBody();
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(
                NetworkResponse response)
        {
            Response<JSONObject> responseResult = null;
            try
            {
                String jsonString =new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                responseResult = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e)
            {
                responseResult = Response.error(new ParseError(e));
            } catch (JSONException je)
            {
                responseResult = Response.error(new ParseError(je));
            }
            return responseResult;
        }

        protected void deliverJson(JSONObject jObject)
        {
            mListener.onResponse(jObject);
        }
    }

    /**
     * requestUrl is the URL as the caller passed it, or "tag_upload_file" for uploads. t is the
     * data string, or the whole JSONObject when fullResponse is set.
     */
    public interface HttpCallback {
        public void onSuccess(boolean success, String requestUrl, Object t);
        public void onError(String requestUrl, VolleyError error);
    }
}
