/*
 * Downloads videos one at a time from a configurable host into external storage. A single shared
 * instance owns a FIFO queue that one worker thread drains. The worker takes each video under the
 * instance lock, records it in the database and preallocates its file. It then streams the bytes
 * over HTTP, marks the record complete and copies the cached cover image. Progress and failures go
 * out as a broadcast intent carrying a byte count, the id and an optional tip. The worker clears
 * its own reference when the queue empties, so the next download call starts a fresh thread.
 */
package com.torneren.dingdong.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.dao.CddVideoDao;
import com.torneren.dingdong.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VideoDownloader {
    /**
     * Videos are saved here as name plus .mp4, and covers go in the cover subfolder as name plus
     * .png.
     */
    public static final String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/video/";
    public static final String coverDir = videoDir + "cover/";

    private CddVideoDao database;
    private DownloadThread downloadThread;
    /**
     * True while the worker holds a video; false once the queue is drained or the current video is
     * cancelled.
     */
    private boolean downloading = false;
    /**
     * The worker reads this after every buffer read without taking the lock. It is reset in the
     * worker's finally block and in finishWithError.
     */
    private volatile boolean cancelRequested = false;
    /**
     * One intent serves every broadcast and its extras are overwritten each time, which is why
     * sendProgress is synchronized.
     */
    private Intent updateIntent;
    private Context mContext;
    private static VideoDownloader instance;
    /**
     * Id of the video being streamed, or 0 when none is. cancel compares against it to choose
     * between stopping the stream and removing a queued entry.
     */
    private int currentVideoId;
    private String mHost;

    /**
     * Only the first call's context and host are used. Later calls return the existing instance
     * and ignore both arguments, so use setHost to change the server.
     */
    public static VideoDownloader getInstance(Context context, String host) {
        if (instance == null)
            instance = new VideoDownloader(context, host);
        return instance;
    }

    private VideoDownloader(Context context, String host) {
        mContext = context;
        database = new CddVideoDao(context);
        mHost = host;
    }

    /**
     * 设定视频下载地址
     *
     * @param host 视频服务器地址
     */
    public void setHost(String host) {
        // The new host applies only to URLs built afterwards. A video already streaming keeps its
        // open connection.
        if (!mHost.equals(host)) {
            mHost = host;
        }
    }

    /**
     * 查找下载队列中的同一视频
     *
     * @param video 需要比对的视频
     * @return 队列中的同一视频，不在队列中则返回传入的视频
     */
    public static CddVideo findActive(CddVideo video) {
        // Matching is by id through findInQueue. The video currently streaming has already left
        // the queue, so for it the argument itself comes back.
        if (instance != null && instance.downloadThread != null) {
            video = instance.downloadThread.findInQueue(video);
        }
        return video;
    }

    /**
     * 添加视频到下载队列
     *
     * @param video 需要添加的视频
     */
    public synchronized void download(CddVideo video) {
        // The worker takes this same lock before deciding to exit and clearing downloadThread. A
        // video is therefore either seen by the running worker or handed to a newly created one.
        if (downloadThread == null) {
            downloadThread = new DownloadThread();
            downloadThread.enqueue(video);
            downloadThread.start();
        } else {
            downloadThread.enqueue(video);
        }

        //添加到下载队列时即刻显示队列状态
        sendProgress(1L, video.getId(), null);
    }

    /**
     * Copies the image loader's disk-cached cover, keyed by host plus cover URL, to coverDir. If
     * the cover was never cached, nothing is written. A name that resolves outside coverDir
     * returns early.
     */
    private void saveCover(CddVideo video) {
        File fPath = new File(coverDir);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }

        if (!isInsideDir(fPath, new File(coverDir + video.getName() + ".png"))) {
            return;
        }

        File coverCache = DiskCacheUtils.findInCache(mHost + video.getCoverUrl(), ImageLoader.getInstance().getDiskCache());
        if (coverCache != null) {
            FileUtils.copyFile(mContext, coverCache.getAbsolutePath(), coverDir + video.getName() + ".png", false);
        }
    }

    /**
     * 取消视频下载
     *
     * @param id 视频 id
     */
    public synchronized void cancel(int id) {
        // For the streaming video, the flag makes the worker stop after its next read and delete
        // the partial file. Any other id is dropped from the queue, and an id in neither place is
        // ignored.
        if (id == currentVideoId) {
            //正在下载的视频
            cancelRequested = true;
            downloading = false;
        } else if (downloadThread != null) {
            downloadThread.removeFromQueue(id);
        }
    }

    /**
     * Inserts the video when no row has its id. It then replaces any file of that name with a new
     * one sized to getByteLength before any bytes arrive.
     */
    private void prepareFile(CddVideo video) {
        List<CddVideo> list = database.findWhere("id=?", new String[]{String.valueOf(video.getId())});
        if (list.size() == 0) {
            Log.i("video download thread", "video not in database");
            //数据库不存在视频
            list.add(video);
            database.insertAll(list);
        }

        File videoFile;
        File fPath = new File(videoDir);
        if (!fPath.exists()) {
            boolean success = fPath.mkdirs();
            Log.e("video download thread", "create download dir result = " + success);
        }

        videoFile = new File(fPath, video.getName() + ".mp4");
        if (!isInsideDir(fPath, videoFile)) {
            return;
        }

        if (videoFile.exists()) {
            Log.i("video download thread", "delete video file");
            videoFile.delete();//先删除原有文件
        }

        RandomAccessFile raf = null;
        try {
            // Mode rwd writes content updates synchronously to the device, and setLength reserves
            // the full size.
            raf = new RandomAccessFile(videoFile, "rwd");
            raf.setLength(video.getByteLength());//设定文件大小
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class DownloadThread extends Thread {
        /**
         * Guarded by the outer instance's monitor, the same lock the synchronized public methods
         * use.
         */
        private LinkedList<CddVideo> queue = new LinkedList<CddVideo>();

        public CddVideo findInQueue(CddVideo oldVideo) {
            synchronized (VideoDownloader.this) {
                CddVideo video = null;

                Iterator iterator = queue.iterator();
                while (iterator.hasNext()) {
                    video = (CddVideo) iterator.next();
                    if (oldVideo.getId() == video.getId()) {
                        return video;
                    }
                }

                return oldVideo;
            }
        }

        /**
         * Removes only the first entry with that id. The break also stops iteration over indices
         * that shifted after the removal.
         */
        public void removeFromQueue(int id) {
            synchronized (VideoDownloader.this) {
                for (int i = 0; i < queue.size(); ++i) {
                    CddVideo video = queue.get(i);
                    if (id == video.getId()) {
                        queue.remove(i);
                        break;
                    }
                }
            }
        }

        public void enqueue(CddVideo video) {
            synchronized (VideoDownloader.this) {
                if (!isQueued(video)) {
                    queue.add(video);
                    Log.i("video download thread", "add to queue, size = " + queue.size());
                }
            }
        }

        /**
         * The caller must hold the instance lock. The id check catches the video being streamed,
         * while contains relies on CddVideo's equals.
         */
        private boolean isQueued(CddVideo video) {
            boolean queued = video.getId() == currentVideoId;
            queued |= queue.contains(video);
            return queued;
        }

        @Override
        public void run() {
            Log.i("down thread", "DownLoadThread run");

            while (true) {
                CddVideo video;
                synchronized (VideoDownloader.this) {
                    // Clearing downloadThread under the lock lets the next download call create
                    // and start a new worker.
                    if (queue.size() == 0) {
                        downloadThread = null;
                        downloading = false;
                        break;
                    }
                    downloading = true;
                    video = queue.removeFirst();
                }
                // A name that resolves outside videoDir is reported as a failure and skipped
                // before any database or file work.
                if (!isInsideDir(new File(videoDir), new File(videoDir, video.getName() + ".mp4"))) {
                    finishWithError(video.getId(), null, mContext.getString(R.string.tip_downFail));
                    continue;
                }
                //初始化视频
                prepareFile(video);

                // cancel and isQueued compare against this id until the finally block resets it to
                // 0.
                currentVideoId = video.getId();
                Log.i("video download thread", "get first of queue after remove, size = " + queue.size());

                HttpURLConnection conn = null;
                InputStream inStream = null;
                RandomAccessFile raf = null;
                File file = null;
                try {
                    URL url = new URL(mHost + video.getSrcUrl());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10 * 1000); //设置超时时间
                    conn.setDoInput(true);//允许输入
                    conn.setReadTimeout(10 * 1000);

                    file = new File(videoDir, video.getName() + ".mp4");
                    raf = new RandomAccessFile(file, "rwd");
                    long loadedSize = 0;
                    long beginTime = System.currentTimeMillis();
                    // Only a 200 response is streamed. Any other code deletes the file and
                    // broadcasts the failure tip.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inStream = conn.getInputStream();
                        int len;
                        byte[] buffer = new byte[4 * 1024];

                        long endTime;
                        while ((len = inStream.read(buffer)) != -1) {
                            loadedSize += len;
                            endTime = System.currentTimeMillis();
                            // Progress is broadcast at most about once per second. For example,
                            // reads spread over 3.5 s give broadcasts near 1, 2 and 3 s, then the
                            // final total.
                            if (endTime - beginTime > 1000L) {
                                //超过指定时间间隔才上报进度
                                Log.i("video download thread", "read video data,length=" + loadedSize);
                                beginTime = endTime;
                                //上报下载进度
                                sendProgress(loadedSize, video.getId(), null);
                            }
                            // The flag is checked before writing, so the buffer just read is
                            // discarded on cancel.
                            if (cancelRequested) {
                                break;
                            }
                            raf.write(buffer, 0, len);//写入文件
                        }
                        if (cancelRequested) {
                            finishWithError(video.getId(), file, null);
                        } else {
                            sendProgress(loadedSize, video.getId(), null);
                            //下载完成保存封面
                            saveCover(video);
                            // The record is marked complete with the bytes actually received and
                            // upserted by id.
                            List<CddVideo> list = new ArrayList<CddVideo>();
                            video.setComplete(true);
                            video.setProgressLength(loadedSize);
                            list.add(video);
                            database.upsertAll(list, false, "id=?", new String[]{String.valueOf(video.getId())});
                        }
                    } else {
                        Log.i("down thread", "down fail");
                        finishWithError(video.getId(), file, mContext.getString(R.string.tip_downFail));
                    }
                } catch (MalformedURLException e) {
                    Log.i("video down", "MalformedURLException");
                    finishWithError(video.getId(), file, null);
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    Log.i("video down", "FileNotFoundException");
                    finishWithError(video.getId(), file, null);
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.i("video down", "IOException");
                    finishWithError(video.getId(), file, mContext.getString(R.string.tip_downFail));
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome, clearing the current id and any pending cancel so
                    // the next queued video starts clean.
                    synchronized (VideoDownloader.this) {
                        currentVideoId = 0;
                        cancelRequested = false;
                    }
                    try {
                        conn.disconnect();
                        raf.close();
                        inStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The finished extra is 1 right after enqueue, 0 on failure, and otherwise the bytes read so
     * far. The id is sent as a string.
     */
    private synchronized void sendProgress(long finished, int id, String tip) {
        if (null == updateIntent) {
            updateIntent = new Intent("video_action_update");
        }
        updateIntent.putExtra("finished", finished);
        updateIntent.putExtra("id", String.valueOf(id));
        updateIntent.putExtra("tip", tip);
        mContext.sendBroadcast(updateIntent);
    }

    /**
     * Appending the separator means a name such as ../x, or a sibling directory such as video2,
     * fails the prefix test. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Broadcasts a 0 count with the optional tip, deletes the file if one is given, and clears the
     * cancel flag.
     */
    private void finishWithError(int id, File file, String toast) {
        sendProgress(0L, id, toast);
        if (file != null) {
            file.delete();
        }
        cancelRequested = false;
    }
}
