/*
 * Turns a started intent into a dashcam video job. It reads the CddVideo from video_extra, builds
 * the device address from BroadcastDiscovery's host and port, and either queues the video on the
 * shared VideoDownloader or cancels it. An intent with no action, no video or another action does
 * nothing.
 */
package com.torneren.dingdong.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.VideoDownloader;

/**
 * 行车记录仪视频下载服务：video_action_start 把 video_extra 中的视频加入下载队列，
 * video_action_stop 取消它；进度由 VideoDownloader 以 video_action_update 广播。
 */
public class CddVideoDownService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            CddVideo video = intent.getParcelableExtra("video_extra");
            if (video != null) {
                // The host is recomputed for each command and pushed with setHost, so the current
                // device address is used even when getInstance hands back an existing downloader.
                String host = "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();
                VideoDownloader downloader = VideoDownloader.getInstance(getApplicationContext(), host);
                downloader.setHost(host);
                if (intent.getAction().equals("video_action_start")) {
                    downloader.download(video);
                } else if (intent.getAction().equals("video_action_stop")) {
                    // Cancelling works by the video's id, so the intent needs a full CddVideo only
                    // to carry that id.
                    downloader.cancel(video.getId());
                }
            }
        }
        // The service is not restarted after being killed, so a start or stop lost that way is not
        // retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
