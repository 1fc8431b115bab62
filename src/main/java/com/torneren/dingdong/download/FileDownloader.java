/*
 * Downloads URLs one at a time on a background worker thread into a disk LRU cache, and reports
 * queueing, start, progress, success and failure to registered listeners. download() adds a URL to
 * the worker's FIFO queue and starts a worker if none exists. The worker takes the queue head
 * under the downloader's monitor, streams the HTTP body into a cache editor, and commits on HTTP
 * 200 or aborts otherwise. When the queue is empty the worker clears downloadThread and exits, so
 * the next download() starts a fresh thread. currentUrl is shared between the worker, getStatus
 * and the listener callbacks, which all read it to name the URL in progress.
 */
package com.torneren.dingdong.download;

import android.content.Context;
import android.util.Log;

import com.torneren.dingdong.service.FileDownService;
import com.torneren.dingdong.service.LruDiskCache;
import com.torneren.dingdong.util.FileUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloader {

    private String currentUrl;

    private Context mContext;

    private static FileDownloader instance;

    private LruDiskCache mDiskCache;

    /**
     * Asks the disk cache for the path stored for url under the "share_video" tag; this is the
     * same path that onSuccess reports.
     */
    public String getCachedVideo(String url) {
        return mDiskCache.getCachedPath(mContext, url, "share_video");
    }

    private boolean ready = false;

    private boolean busy = false;

    private String cacheName;

    /**
     * Created on the first addListener call, so every notify method checks it for null. The
     * copy-on-write list lets the worker iterate it while other threads add or remove listeners.
     */
    private List<FileDownService.DownloadListener> listeners;

    private DownloadThread downloadThread;

    /**
     * The first call fixes the context and cache name; later calls return that same instance and
     * ignore their arguments.
     */
    public static FileDownloader getInstance(Context context, String cacheName) {
        if (null == instance) {
            instance = new FileDownloader(context, cacheName);
        }
        return instance;
    }

    /**
     * A listener that is already registered is not added twice, so it gets each event once.
     */
    public void addListener(FileDownService.DownloadListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<FileDownService.DownloadListener>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FileDownService.DownloadListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    // 0 when the url is downloading or queued, -1 otherwise
    public synchronized int getStatus(String url) {
        if (downloadThread != null) {
            return downloadThread.isPending(url)?0:-1;
        }
        return -1;
    }

    /**
     * Runs under the same monitor the worker holds when it finds the queue empty and nulls
     * downloadThread. A URL therefore either joins a worker that will still see it, or starts a
     * new one. The URL is enqueued before start() so the new thread finds work on its first check.
     */
    public synchronized void download(String url) {
        if (null == downloadThread) {
            downloadThread = new DownloadThread();
            downloadThread.enqueue(url);
            downloadThread.start();
        } else {
            downloadThread.enqueue(url);
        }
    }

    private FileDownloader(Context context, String cacheName) {
        mContext = context;
        this.cacheName = cacheName;
        mDiskCache = LruDiskCache.getInstance(context, this.cacheName);
    }

    /**
     * Drains pendingUrls one by one; at most one is referenced by downloadThread at a time.
     */
    private class DownloadThread extends Thread {
        /**
         * FIFO of waiting URLs; it is changed only while the outer FileDownloader monitor is held,
         * through download() and the synchronized block in run().
         */
        private LinkedList<String> pendingUrls;

        public DownloadThread(){
            this.pendingUrls = new LinkedList<String>();
        }

        public void enqueue(String url){
            // A URL that is already queued or downloading is skipped silently, and no second
            // onQueue is sent.
            if(!isPending(url)){
                pendingUrls.add(url);
                notifyQueued(url);
                Log.i("FileDownTask","add to queue, size = "+pendingUrls.size());
            }
        }

        private boolean isPending(String url){
            // Compared as url.equals(currentUrl) because currentUrl is null between downloads.
            boolean downloading = url.equals(currentUrl);
            boolean pending = pendingUrls.contains(url);
            return downloading || pending;
        }

        private void notifyQueued(String url) {
            if(listeners == null)return;
            for(FileDownService.DownloadListener listener:listeners)
                listener.onQueue(url);
        }

        /**
         * length is the server's Content-Length, or -1 when none is sent.
         */
        private void notifyStart(long length) {
            if(listeners == null)return;
            for(FileDownService.DownloadListener listener:listeners)
                listener.onStart(currentUrl, length);
        }

        private void notifyProgress(int progress){
            if(listeners == null)return;
            for(FileDownService.DownloadListener listener:listeners)
                listener.onProgressUpdate(currentUrl, progress);
        }

        private void notifySuccess(String path) {
            if(listeners == null)return;
            for(FileDownService.DownloadListener listener:listeners)
                listener.onSuccess(currentUrl, path);
        }

        /**
         * Unlike the other notifiers, this one also clears busy.
         */
        private void notifyFail() {
            if (listeners!=null)
            for(FileDownService.DownloadListener listener:listeners)
                listener.onFail(currentUrl);
            busy = false;
        }

        @Override
        public void run() {
            Log.i("FileDownTask","CacheThread run");
            while (true) {
                synchronized (FileDownloader.this) {
                    if (pendingUrls.isEmpty()) {
                        currentUrl = null;
                        downloadThread = null;
                        break;
                    }
                    // currentUrl is set before the lock is released, so isPending never sees the
                    // URL as absent in the gap between removal and download.
                    currentUrl = pendingUrls.removeFirst();
                }
                Log.i("FileDownTask", "get first of queue in cache after remove, size = "+pendingUrls.size());
                DiskLruCache.Editor editor = null;
                HttpURLConnection connection = null;
                BufferedInputStream inputStream = null;
                BufferedOutputStream outputStream = null;
                try {
                    // The editor is opened before connecting, so any later exception leaves an
                    // editor that the finally block aborts.
                    editor = mDiskCache.openEditor(currentUrl);
                    URL url = new URL(currentUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setDoInput(true);
                    connection.setReadTimeout(10000);
                    long length = 0;
                    long time = System.currentTimeMillis();
                    // This sends the request. For statuses of 400 or more, HttpURLConnection
                    // throws here (FileNotFoundException for 404), and the catch blocks below turn
                    // that into onFail.
                    inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                    File file=new File(FileUtils.DIR_CACHE_VIDEO,"social_video.cache");
                    if(file.exists()){
                        file.delete();
                    }
                    // The body goes into value index 0 of the cache entry.
                    outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
                    int response = connection.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        long filelength = connection.getContentLength();
                        notifyStart(filelength);
                        int ra;
                        while ((ra = inputStream.read()) != -1) {
                            length += 1;
                            outputStream.write(ra);
                            // report progress at most once per second
                            if (System.currentTimeMillis() - time > 1000) {
                                Log.i("FileDownTask", "read moment data in cache,length="+length);
                                Log.d("FileDownTask", "progress:" + length);
                                Log.d("FileDownTask", "length:" + filelength);
                                time = System.currentTimeMillis();
                                // Example: 2,500,000 of 10,000,000 bytes gives 25. With no
                                // Content-Length, filelength is -1 and the value is negative,
                                // which is why it is sent only when filelength > 0.
                                int percent = (int)((length / (filelength*1.0)) * 100);
                                Log.d("FileDownTask","percent:"+percent);
                                if (filelength > 0) {
                                    notifyProgress(percent);
                                }
                            }
                        }
                        outputStream.flush();
                        // Commit publishes the entry. Nulling editor keeps the finally block from
                        // aborting the committed entry.
                        editor.commit();
                        editor = null;
                        notifySuccess(mDiskCache.getCachedPath(mContext,currentUrl,"share_video"));
                    } else {
                        // Abort discards the partly created entry, so no empty file stays cached
                        // for this URL.
                        editor.abort();
                        editor = null;
                        Log.i("FileDownTask","down fail in cache");
                        notifyFail();
                    }
                } catch (MalformedURLException e) {
                    Log.i("FileDownTask","MalformedURLException in cache");
                    notifyFail();
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    Log.i("FileDownTask", "FileNotFoundException in cache");
                    notifyFail();
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.i("FileDownTask", "IOException in cache");
                    notifyFail();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.i("FileDownTask", "other Exception in cache");
                    notifyFail();
                    e.printStackTrace();
                } finally {
                    // Cleared after every callback has used it, so getStatus reports the URL as
                    // idle again.
                    currentUrl = null;
                    try {
                        if (editor != null) {
                            editor.abort();
                        }
                        // If any of these calls throws, the error is logged and the calls after it
                        // are skipped.
                        connection.disconnect();
                        inputStream.close();
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

}
