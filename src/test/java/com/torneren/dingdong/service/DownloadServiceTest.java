package com.torneren.dingdong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.dao.CddMomentDao;
import com.torneren.dingdong.dao.CddVideoDao;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.MomentDownloader;
import com.torneren.dingdong.download.VideoDownloader;
import com.torneren.dingdong.provider.CddDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static final int LENGTH = 5000;

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> updates = new CopyOnWriteArrayList<String>();
    private HttpServer device;

    @Before
    public void startDevice() throws Exception {
        device = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        device.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, LENGTH);
            exchange.getResponseBody().write(new byte[LENGTH]);
            exchange.close();
        });
        device.start();
        BroadcastDiscovery discovery = BroadcastDiscovery.getInstance(context);
        setField(BroadcastDiscovery.class, discovery, "host", "127.0.0.1");
        setField(BroadcastDiscovery.class, discovery, "port", String.valueOf(device.getAddress().getPort()));
        IntentFilter filter = new IntentFilter("video_action_update");
        filter.addAction("moment_action_update");
        filter.addAction("moment_action_cache_update");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent.getAction() + " " + intent.getStringExtra("id") + " " + intent.getLongExtra("finished", 0));
            }
        }, filter);
    }

    @After
    public void forgetSingletons() throws Exception {
        device.stop(0);
        setField(BroadcastDiscovery.class, null, "instance", null);
        setField(VideoDownloader.class, null, "instance", null);
        setField(MomentDownloader.class, null, "instance", null);
        setField(CddDatabaseHelper.class, null, "instance", null);
    }

    @Test
    public void aStartedVideoDownloadIsStoredCompleteUnlockedAndBroadcast() throws Exception {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        CddVideo video = new CddVideo();
        video.setId(11);
        video.setName("20260101_impact");
        video.setSrcUrl("/media/20260101_impact.mp4");
        video.setCoverUrl("/media/20260101_impact.jpg");
        video.setByteLength(LENGTH);
        start(CddVideoDownService.class, "video_action_start", "video_extra", video);

        CddVideoDao dao = new CddVideoDao(context);
        waitUntil(() -> dao.findWhere("id=?", new String[]{"11"}).size() == 1 && dao.findWhere("id=?", new String[]{"11"}).get(0).isComplete());
        assertEquals(LENGTH, dao.findWhere("id=?", new String[]{"11"}).get(0).getProgressLength());
        assertEquals("20260101", dao.findWhere("id=?", new String[]{"11"}).get(0).getName());
        assertTrue(updates.contains("video_action_update 11 " + LENGTH));
        assertEquals(LENGTH, new File(VideoDownloader.videoDir, "20260101.mp4").length());
    }

    /** A moment cached for playing is then saved from the cache when the user downloads it. */
    @Test
    public void aCachedMomentIsDownloadedFromTheCache() throws Exception {
        CddMoment moment = new CddMoment();
        moment.setId(21);
        moment.setName("min_0101");
        moment.setSrcUrl("/media/min_0101.mp4");
        moment.setByteLength(LENGTH);
        start(CddMomentDownService.class, "moment_action_cache", "moment_extra", moment);
        waitUntil(() -> updates.contains("moment_action_cache_update 21 " + LENGTH));
        String cached = LruMomentCache.getInstance(context).getCachedPath(context, moment.getFile());
        assertNotNull(cached);
        assertEquals(LENGTH, new File(cached).length());

        device.stop(0);
        start(CddMomentDownService.class, "moment_action_down", "moment_extra", moment);
        CddMomentDao dao = new CddMomentDao(context);
        waitUntil(() -> dao.findWhere("id=?", new String[]{"21"}).size() == 1 && dao.findWhere("id=?", new String[]{"21"}).get(0).isComplete());
        assertTrue(updates.contains("moment_action_update 21 " + LENGTH));
        assertEquals(LENGTH, new File(MomentDownloader.downloadDir, "min_0101.mp4").length());
    }

    private void start(Class<? extends Service> service, String action, String key, android.os.Parcelable extra) {
        Intent intent = new Intent(context, service).setAction(action).putExtra(key, extra);
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
