/*
 * Every screen built on this class sets itself as context and callback on the HttpManager from
 * getInstance during onCreate, and takes the request queue from getRequestQueue. Requests are
 * assembled in steps: cancelRequests empties the pending parameters, addParam adds them one by
 * one, and a send method asks HttpManager to build a request for a URL suffix and adds it to the
 * queue. finish sets the callback to null, and onResume puts this activity back only when it finds
 * null. The header setters depend on setContentView having run, since that is where the header
 * views are looked up.
 */
package com.torneren.dingdong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.LoginData;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Base for screens with the standard header bar and one loading dialog. HTTP results reach
 * whichever activity is registered with HttpManager, through onSuccess and onError.
 */
public class BaseActivity extends Activity implements HttpManager.HttpCallback{

    // 请求队列和回调控制
    private HttpManager requestManager;
    private RequestQueue requestQueue;
    /**
     * One dialog per activity, reused by every show and hide call below.
     */
    private ProgressDialog progressDialog;
    // 标题栏元素
    private ImageButton backButton;
    /**
     * The header fields stay null until setContentViewWithHeader runs with configHeader true, and
     * also when the layout lacks those ids; only setTitleFocusable and the back-button wiring
     * check for null, so the other header setters need a layout that has all of them.
     */
    private TextView leftText;
    private TextView mTitleTv;
    private TextView rightText;
    private ImageButton rightImageButton;
    private RelativeLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化请求队列和回调控制
        requestManager = HttpManager.getInstance();
        requestManager.setContext(this);
        requestManager.setCallback(this);
        requestQueue = HttpManager.getRequestQueue(this);
        // 初始化加载提示
        progressDialog = new ProgressDialog(BaseActivity.this);
        // 设置ProgressDialog 以外侧是否可取消
        progressDialog.setCancelable(false);
        // By default the dialog blocks both the back key and touches outside it until code
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        // 初始化缓存路径
        getCacheDir();
    }

    /**
     * 清除请求回调
     */
    public void clearResponseListener() {
        // With the callback null, results reach no activity until an onResume here sets one again.
        requestManager.setCallback(null);
    }
    
    /**
     * 显示加载框
     */
    public void showProgress() {
        // Re-applied on every show because hideProgress leaves the dialog cancelable.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 显示加载框
     * @param cancelableOnTouchOutside 是否可取消
     */
    public void showCancelableProgress(boolean cancelableOnTouchOutside) {
        // One flag drives both the back key and outside touches.
        progressDialog.setCancelable(cancelableOnTouchOutside);
        progressDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        progressDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideProgress() {
        // Cancelable is set back to true before dismissing; each show method sets its own value
        // again.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.dismiss();
    }

    public void setLoginData(LoginData loginData){
        requestManager.saveLoginData(loginData);
    }

    /**
     * 清除请求前增加的参数
     */
    public void cancelRequests() {
        // Only clears the parameters gathered by addParam; requests already in the queue go on.
        // Call it before a new round of addParam so earlier values are not sent along.
        requestManager.clearParams();
    }

    /**
     * 发起请求
     * 
     * @param suffixUrl 请求的URL地址
     * @param showProgress 是否为默认加载框
     */
    public void sendCachedRequest(String suffixUrl, boolean showProgress) {
        // The send methods differ only in which HttpManager builder they use and which options
        // they forward; subclasses such as CDDDeviceAdd compare the suffixUrl they receive in
        // onSuccess to tell responses apart.
        requestQueue.add(requestManager.post(suffixUrl, showProgress));
    }

    /**
     * 发起请求
     * 
     * @param suffixUrl 请求url
     * @param showProgress 是否为默认加载框
     * @param forceDiskCache 是否强制缓存
     */
    public void sendRequestWithFlags(String suffixUrl, boolean showProgress,
                                     boolean forceDiskCache) {
        requestQueue.add(requestManager.request(suffixUrl, showProgress, forceDiskCache));
    }

    /**
     * 发起请求
     * 
     * @param suffixUrl 请求url
     */
    public void sendSimpleRequest(String suffixUrl) {
        requestQueue.add(requestManager.get(suffixUrl));
    }

    /**
     * 发起请求
     * 
     * @param suffixUrl 请求url
     * @param showProgress 是否为默认加载框
     * @param forceDiskCache 是否强制缓存
     * @param needToFile 是否需要toFile
     * @param toDownLoadDir 下载目录是否自定义
     */
    public void sendRequestWith4Flags(String suffixUrl, boolean showProgress,
                                      boolean forceDiskCache, boolean needToFile, boolean toDownLoadDir) {
        requestQueue.add(requestManager.requestWithOptions(suffixUrl, showProgress, forceDiskCache,
                needToFile, toDownLoadDir));
    }

    /**
     * 发起请求
     * 
     * @param suffixUrl 请求url
     * @param showProgress 是否为默认加载框
     * @param forceDiskCache 是否强制缓存
     * @param needToFile 是否需要toFile
     * @param toDownLoadDir 下载目录是否自定义
     */
    public void sendRequestWith5Flags(String suffixUrl, boolean showProgress,
                                      boolean forceDiskCache, boolean needToFile, boolean toDownLoadDir,
                                      boolean autoObserver) {
        // Same as sendRequestWith4Flags, with autoObserver also passed through to requestInternal.
        requestQueue.add(requestManager.requestInternal(suffixUrl, showProgress, forceDiskCache,
                needToFile, toDownLoadDir, autoObserver));
    }

    /**
     * 添加参数，上传文件
     * @param suffixUrl
     * @param picField
     * @param fileName
     * @param params
     */
    public void sendRequestWithParams(String suffixUrl, String picField, String fileName,
                                      Map<String, String> params) {

        // When not logged in, only a plain get on suffixUrl is queued and picField, fileName and
        // params are not used; the upload is built only when logged in.
        if (!HttpManager.isLoggedIn()) {
            // 未登录时发起普通请求
            requestQueue.add(requestManager.get(suffixUrl));
        } else {
            // 已登录则执行默认请求
            requestQueue.add(requestManager.uploadFile(suffixUrl, picField, fileName, params));
        }
    }

    /**
     * 设置响应的回调监听
     * 
     * @param listener
     */
    public void setResponseListener(HttpManager.HttpCallback listener) {
        // Lets an object other than this activity receive results; finish or clearResponseListener
        // replaces it with null.
        requestManager.setCallback(listener);
    }

    /**
     * 设置请求参数，可以多次赋值
     * 
     * @param key 参数名称
     * @param value 参数值
     * @return this
     */
    public BaseActivity addParam(String key, String value) {
        // Logs every parameter at info level; the value is masked only when the key is exactly
        // "passwd".
        Log.i(BaseActivity.class.getSimpleName(),key + " -> " + ("passwd".equals(key) ? "******" : value));
        requestManager.addParam(key, value);
        return this;
    }

    /**
     * 设置布局并配置标题栏
     */
    @Override
    public void setContentView(int layoutId) {
        // Routes every layout through the header setup, so any subclass calling
        // setContentView(int) gets its header fields filled.
        setContentViewWithHeader(layoutId, true);
    }

    /**
     * 设置布局带标题栏
     * 
     * @param layoutId layout布局文件ID
     * @param configHeader 是否配置标题栏
     */
    public void setContentViewWithHeader(int layoutId, boolean configHeader) {
        // The no-title request must come before the content is set; Android rejects window feature
        // requests made after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(layoutId);

        // With false, the header fields keep their earlier values, which are null on first use.
        if (configHeader) {
            // 获取标题栏各元素
            mTitleTv = (TextView) findViewById(R.id.main_title);
            leftText = (TextView) findViewById(R.id.main_head_leftText);
            backButton = (ImageButton) findViewById(R.id.main_head_back);
            rightText = (TextView) findViewById(R.id.main_head_rightText);
            rightImageButton = (ImageButton) findViewById(R.id.main_head_rightImg);
            headerLayout = (RelativeLayout) findViewById(R.id.main_relativeLayout_header);
            /** 返回操作 */
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through the finish override below, so the callback is cleared too.
                        finish();
                    }
                });
            }
        }
    }

    /**
     * 设置标题是否可获得焦点
     * 
     * @param hasFocus
     */
    public void setTitleFocusable(boolean hasFocus) {
        // The only header setter that tolerates a missing title view.
        if (mTitleTv != null) {
            mTitleTv.setFocusable(hasFocus);
        }
    }

    /**
     * 设置头部背景色
     * 
     * @param color
     */
    public void setHeaderColor(int color) {
        headerLayout.setBackgroundColor(color);
    }

    /**
     * 设置标题栏
     * 
     * @param title
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * 可见
     * 
     * @param showBack 是否显示 回退按钮
     * @param showLeftTitle 是否显示 左侧标题栏
     * @param showRightTitle 是否显示 右侧标题栏
     * @param showRight 是否显示 右侧图片按钮
     */
    public void setHeaderButtonsVisible(boolean showBack, boolean showLeftTitle,
                                        boolean showRightTitle, boolean showRight) {
        // All four views must exist in the layout; GONE also frees their space, unlike INVISIBLE.
        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        leftText.setVisibility(showLeftTitle ? View.VISIBLE : View.GONE);
        rightText.setVisibility(showRightTitle ? View.VISIBLE : View.GONE);
        rightImageButton.setVisibility(showRight ? View.VISIBLE : View.GONE);
    }

    /**
     * 右侧按钮文字
     * 
     * @param text
     */
    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * 左侧按钮文字
     * 
     * @param text
     */
    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /**
     * 左侧按钮功能
     * 
     * @param listener
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    /**
     * 右侧按钮功能
     * 
     * @param listener
     */
    public void setRightClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * 页面跳转
     * 
     * @param clazz 目标activity
     */
    public void startPage(Class<?> clazz) {
        // Starts the target with no extras and no flags.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);

    }

    /**
     * 简单toast提示操作
     *
     * @param content
     */
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 简单toast提示操作
     *
     * @param resourceId
     */
    public void showToastRes(int resourceId) {
        showToast(getString(resourceId));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs true when the callback was cleared while this screen was away.
        Log.d(getClass().toString(), "on resume | "
                + String.valueOf(requestManager.getCallback() == null));
        // Example: A opens B, B's onCreate takes the callback, B's finish clears it, and A's
        // onResume sees null and registers A again. If some callback is already set, it is left as
        // is.
        if (requestManager.getCallback() == null) {
            requestManager.setCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(getClass().toString(), "on destroy");
    }

    @Override
    public void onSuccess(boolean showProgress, String suffixUrl, Object requestResult) {
        // Default only logs; screens that need results override it.
        Log.d(getClass().toString(), "volley on response");
    }

    @Override
    public void finish() {
        // Cleared before super.finish so the manager stops holding this finished activity as its
        // callback.
        requestManager.setCallback(null);
        super.finish();
        Log.d(getClass().toString(), "finish");
    }

    @Override
    public void onError(String suffixUrl, VolleyError error) {
        // Default only logs; CDDDeviceAdd calls it before hiding its dialog.
        Log.d(getClass().toString(), "volley on error");
    }
}
