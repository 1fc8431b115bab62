package com.torneren.dingdong;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.Preferences;

/**
 * 应用入口：保存全局上下文，初始化图片加载器，共享网络请求队列。
 */
public class CddApplication extends Application {

    private static Context appContext;

    /**
     * True while a login is in force; HttpManager.setLoggedIn keeps it in step.
     */
    private static boolean ready = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // 图片加载器全局配置：内存和磁盘缓存都打开，保存图片时从磁盘缓存中复制
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The stored login token, sent as the "token" header of plain requests.
     */
    public static String getToken() {
        return Preferences.getToken(appContext);
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    /**
     * The one Volley queue of the app, shared with HttpManager.
     */
    public RequestQueue getRequestQueue() {
        return HttpManager.getRequestQueue(this);
    }
}
