package com.torneren.dingdong.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class LruDiskCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Past its size the cache drops the entry used longest ago, and a lookup no longer finds it. */
    @Test
    public void theLeastRecentlyUsedEntryIsEvicted() throws Exception {
        LruDiskCache cache = new LruDiskCache(context, "eviction", 1000);
        put(cache, "http://p.example/a.mp4");
        put(cache, "http://p.example/b.mp4");
        assertNotNull(cache.findPath("http://p.example/a.mp4"));
        put(cache, "http://p.example/c.mp4");

        File dir = new File(context.getExternalCacheDir(), "eviction");
        long end = System.currentTimeMillis() + 5000;
        while (dir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".0");
            }
        }).length > 2) {
            assertTrue("nothing was evicted", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertNull(cache.findPath("http://p.example/b.mp4"));
        assertNotNull(cache.findPath("http://p.example/a.mp4"));
        assertNotNull(cache.findPath("http://p.example/c.mp4"));
        assertNull(cache.findPath("http://p.example/never.mp4"));
    }

    private static void put(LruDiskCache cache, String key) throws Exception {
        DiskLruCache.Editor editor = cache.openEditor(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(new byte[400]);
        out.close();
        editor.commit();
    }
}
