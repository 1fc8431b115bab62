/*
 * Keeps decoded network images in one process-wide LRU memory cache that Volley's ImageLoader
 * reads and fills through getBitmap and putBitmap. Entries are weighed in bytes, so the limit is a
 * byte budget rather than an image count. removeBitmap and loadBitmap scan a snapshot of the keys
 * to find images by the URL at the end of each key. getCachedFile looks in the Universal Image
 * Loader disk cache instead, which is a separate store from this memory cache.
 */
package com.torneren.dingdong.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 全应用共用的网络图片内存缓存（Volley ImageLoader 使用），按占用字节数限制为可用内存的八分之一。
 * Volley stores each image under a key that ends with its URL, such as "#W0#H0#S7http://...".
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private static BitmapCache instance;

    private LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // maxMemory is in bytes, so a 256 MB heap gives a 32 MB cache.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Byte size of the pixel data, to match the byte budget: a 100×50 ARGB_8888 bitmap
                // has 400-byte rows and weighs 20,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * Synchronized so that two threads making the first call cannot create two caches.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    /**
     * 删除该地址的所有缓存图片（各种尺寸），下次显示时重新下载
     */
    public void removeBitmap(String url) {
        // Iterates a snapshot copy, because removing entries from the live map while iterating
        // over it would fail.
        for (String key : cache.snapshot().keySet()) {
            if (key.endsWith(url)) {
                cache.remove(key);
            }
        }
    }

    /**
     * 图片加载器磁盘缓存中该地址的文件，没有时为 null
     */
    public File getCachedFile(String url) {
        return DiskCacheUtils.findInCache(url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
    }

    /**
     * 按缓存键取图片，如 "#W0#H0" + url；键的尺寸前缀之后还可带缩放类型
     */
    public static Bitmap loadBitmap(String key) {
        Bitmap bitmap = getInstance().getBitmap(key);
        // The fallback runs only on an exact miss for an unscaled "#W0#H0" key. It returns the
        // first cached key with that prefix and the same URL suffix, so a key with a scale-type
        // tag after the size part still matches.
        if (bitmap == null && key.startsWith("#W0#H0")) {
            String url = key.substring("#W0#H0".length());
            for (String cached : getInstance().cache.snapshot().keySet()) {
                if (cached.startsWith("#W0#H0") && cached.endsWith(url)) {
                    return getInstance().getBitmap(cached);
                }
            }
        }
        return bitmap;
    }
}
