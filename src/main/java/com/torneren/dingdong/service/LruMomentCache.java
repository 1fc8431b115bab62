/*
 * A single 200 MiB LruDiskCache in the "moment" subdirectory, used to play moments and keyed by
 * their file names on the device.
 */
package com.torneren.dingdong.service;

import android.content.Context;

/**
 * 精彩瞬间视频的播放缓存，以设备上的文件名为 key。
 */
public class LruMomentCache extends LruDiskCache {

    private static final long MAX_SIZE = 200L * 1024 * 1024;

    /**
     * This singleton is separate from LruDiskCache's per-name map, so it is reached only through
     * this getInstance, not through LruDiskCache.getInstance with "moment".
     */
    private static LruMomentCache instance;

    private LruMomentCache(Context context) {
        super(context, "moment", MAX_SIZE);
    }

    public static synchronized LruMomentCache getInstance(Context context) {
        if (instance == null) {
            instance = new LruMomentCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 返回已缓存的文件路径，未缓存时返回 null。
     */
    public String getCachedPath(Context context, String fileName) {
        // Searches this instance directly by the hashed file name; the context argument is not
        // needed for that.
        return findPath(fileName);
    }
}
