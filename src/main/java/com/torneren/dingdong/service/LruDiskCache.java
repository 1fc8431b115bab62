/*
 * Wraps DiskLruCache into named caches that are shared process-wide. getInstance keeps one
 * instance per name, each opened on a subdirectory of that name under the external cache
 * directory, or the internal one when there is no external directory. Keys are hashed to
 * 32-hex-digit MD5 names. Writers go through openEditor, and findPath turns a committed entry back
 * into its file path.
 */
package com.torneren.dingdong.service;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 按名称区分的 LRU 磁盘缓存（每个条目一个文件），超过容量时最久未用的条目被删除。
 * 条目以 key（URL 或文件名）的 MD5 命名，保存在外部缓存目录下的同名子目录中，外部播放器可直接读取。
 */
public class LruDiskCache {

    /**
     * Size limit for caches made through getInstance; a subclass passes its own limit to the
     * constructor.
     */
    private static final long DEFAULT_MAX_SIZE = 100L * 1024 * 1024;

    /**
     * Guarded by the synchronized getInstance, so two threads asking for the same name get the
     * same instance.
     */
    private static final Map<String, LruDiskCache> instances = new HashMap<String, LruDiskCache>();

    private final DiskLruCache cache;

    LruDiskCache(Context context, String name, long maxSize) {
        // getExternalCacheDir returns null when external storage is not available, so the internal
        // cache directory is used then.
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        try {
            // The arguments are app version 1 and one value per entry, which is why findPath looks
            // for the ".0" file. An open failure is rethrown unchecked, so getInstance throws
            // IllegalStateException.
            cache = DiskLruCache.open(new File(root, name), 1, 1, maxSize);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized LruDiskCache getInstance(Context context, String name) {
        LruDiskCache instance = instances.get(name);
        if (instance == null) {
            instance = new LruDiskCache(context.getApplicationContext(), name, DEFAULT_MAX_SIZE);
            instances.put(name, instance);
        }
        return instance;
    }

    /**
     * 打开 key 的写入器，写入第 0 个值后 commit 才算缓存完成，abort 则丢弃。
     */
    public DiskLruCache.Editor openEditor(String key) throws IOException {
        return cache.edit(hash(key));
    }

    /**
     * 在名为 cacheName 的缓存中查找 key，返回已缓存文件的路径，未缓存（或已被淘汰）时返回 null。
     */
    public String getCachedPath(Context context, String key, String cacheName) {
        // Looks in the cache named cacheName, not in this instance, and creates that cache through
        // getInstance if it is not open yet.
        return getInstance(context, cacheName).findPath(key);
    }

    String findPath(String key) {
        String name = hash(key);
        try {
            // get returns null for a missing or uncommitted entry. The snapshot is opened only to
            // test that the entry exists and is closed at once; the read also counts as a use for
            // the LRU order.
            DiskLruCache.Snapshot snapshot = cache.get(name);
            if (snapshot == null) {
                return null;
            }
            snapshot.close();
        } catch (IOException e) {
            return null;
        }
        // The path is built rather than taken from the snapshot. The file may be evicted after
        // this returns, so callers can still find it gone.
        return new File(cache.getDirectory(), name + ".0").getAbsolutePath();
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            // Signum 1 makes the digest a positive number, and %032x pads leading zeros, so every
            // key becomes exactly 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
