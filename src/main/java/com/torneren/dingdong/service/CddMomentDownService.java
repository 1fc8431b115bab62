/*
 * Turns a started intent into a moment download. It reads the CddMoment from moment_extra, builds
 * the device address from BroadcastDiscovery's host and port, and hands the moment to the shared
 * MomentDownloader. That downloader either saves the moment or only caches it, depending on the
 * action. An intent with no action, no moment or another action does nothing.
 */
package com.torneren.dingdong.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.MomentDownloader;

/**
 * 精彩瞬间下载服务：moment_action_down 把 moment_extra 下载到本地目录，moment_action_cache 只下载到
 * 缓存（播放用）；进度由 MomentDownloader 以 moment_action_update / moment_action_cache_update 广播。
 */
public class CddMomentDownService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            CddMoment moment = intent.getParcelableExtra("moment_extra");
            if (moment != null) {
                // The address is rebuilt on every command. It is passed to getInstance and also to
                // setHost, so the downloader is given the device's current address whichever host
                // it was created with.
                String host = "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();
                MomentDownloader downloader = MomentDownloader.getInstance(getApplicationContext(), host);
                downloader.setHost(host);
                if (intent.getAction().equals("moment_action_down")) {
                    downloader.download(moment);
                } else if (intent.getAction().equals("moment_action_cache")) {
                    downloader.cache(moment);
                }
            }
        }
        // The system does not recreate the service after it is killed, so a command lost that way
        // is not delivered again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
