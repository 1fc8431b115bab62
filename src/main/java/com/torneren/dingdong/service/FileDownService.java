/*
 * A bound service that gives clients one FileDownloader over the "share_video" cache through
 * DownloadBinder. A client binds, registers a DownloadListener, asks for URLs, and reads back the
 * cached path or the status. The downloader is made once in onCreate, so every client bound to the
 * same service instance shares it.
 */
package com.torneren.dingdong.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torneren.dingdong.download.FileDownloader;

/**
 * 社区视频下载服务（绑定使用）：视频经 FileDownloader 下载到 "share_video" 缓存，
 * 进度经 DownloadListener 回调（在下载线程上）。
 */
public class FileDownService extends Service {

    private static final String CACHE_NAME = "share_video";

    /**
     * Set in onCreate before any bind can happen, because onBind only returns this field.
     */
    private DownloadBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance is keyed by the cache name, so this downloader and the cache it writes to
        // are the same ones other callers get for "share_video".
        binder = new DownloadBinder(FileDownloader.getInstance(getApplicationContext(), CACHE_NAME));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {
        private final FileDownloader downloader;

        DownloadBinder(FileDownloader downloader) {
            this.downloader = downloader;
        }

        /**
         * Despite its name this forwards to addListener, so each call adds another listener. Pair
         * every call with removeListener before the client goes away.
         */
        public void setListener(DownloadListener listener) {
            downloader.addListener(listener);
        }

        public void removeListener(DownloadListener listener) {
            downloader.removeListener(listener);
        }

        public void download(String url) {
            // Only the URL is passed; the result is reported through the registered listeners, not
            // returned.
            downloader.download(url);
        }

        /**
         * 已缓存的视频路径，未缓存时为 null
         */
        public String getFilePath(String url) {
            return downloader.getCachedVideo(url);
        }

        /**
         * 0 表示下载中或排队中，-1 表示不在下载
         */
        public int getStatus(String url) {
            return downloader.getStatus(url);
        }
    }

    public interface DownloadListener {
        void onQueue(String url);

        void onStart(String url, long length);

        void onProgressUpdate(String url, int progress);

        void onSuccess(String url, String path);

        void onFail(String url);
    }
}
