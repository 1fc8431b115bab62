/*
 * Checks that a moment already cached for playing is saved from that cache. A receiver logs the
 * moment service's update broadcasts as "action id finished" strings. The test runs the cache
 * action while the device serves the file, stops the device, and then runs the download action,
 * waiting on those strings and on the DAO.
 */
package com.torneren.dingdong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.torneren.dingdong.DashcamAppTest;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.dao.CddMomentDao;
import com.torneren.dingdong.download.MomentDownloader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadServiceTest extends DashcamAppTest {

    /**
     * The byte count used for the served file, for the moment's byteLength, and for the "finished"
     * value expected in both broadcasts.
     */
    private static final int LENGTH = 5000;

    /** A moment cached for playing is then saved from the cache when the user downloads it, with the device gone. */
    @Test
    public void aCachedMomentIsDownloadedFromTheCache() throws Exception {
        final List<String> updates = new CopyOnWriteArrayList<String>();
        IntentFilter filter = new IntentFilter("moment_action_update");
        filter.addAction("moment_action_cache_update");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                // Each broadcast is reduced to one string, so the waits below can match it with a
                // plain contains.
                updates.add(intent.getAction() + " " + intent.getStringExtra("id") + " " + intent.getLongExtra("finished", 0));
            }
        }, filter);
        // The file's path matches the srcUrl given to the moment below.
        file("moment/min_0101.mp4", LENGTH, 1767268800000L);
        startDevice("CDD0009");
        connect();
        CddMoment moment = new CddMoment();
        moment.setId(21);
        moment.setName("min_0101");
        moment.setSrcUrl("/moment/min_0101.mp4");
        moment.setByteLength(LENGTH);
        start(CddMomentDownService.class, "moment_action_cache", "moment_extra", moment);
        // The cache is only complete once a cache update reports all 5000 bytes for id 21.
        waitFor(() -> updates.contains("moment_action_cache_update 21 " + LENGTH));
        String cached = LruMomentCache.getInstance(context).getCachedPath(context, moment.getFile());
        assertNotNull(cached);
        assertEquals(LENGTH, new File(cached).length());

        // With the device stopped, the second download can only be filled from the cache.
        device.stop();
        start(CddMomentDownService.class, "moment_action_down", "moment_extra", moment);
        CddMomentDao dao = new CddMomentDao(context);
        // The test waits for both the full-length update broadcast and a stored row for id 21 that
        // is marked complete.
        waitFor(() -> updates.contains("moment_action_update 21 " + LENGTH)
                && dao.findWhere("id=?", new String[]{"21"}).size() == 1 && dao.findWhere("id=?", new String[]{"21"}).get(0).isComplete());
        assertEquals(LENGTH, new File(MomentDownloader.downloadDir, "min_0101.mp4").length());
    }

    /**
     * Starts a service as the system would: it builds the service with the intent carrying the
     * action and parcelable extra, then calls create and then startCommand with flags 0 and start
     * id 1.
     */
    private void start(Class<? extends Service> service, String action, String key, android.os.Parcelable extra) {
        Intent intent = new Intent(context, service).setAction(action).putExtra(key, extra);
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
