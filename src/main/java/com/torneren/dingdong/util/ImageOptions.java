package com.torneren.dingdong.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torneren.dingdong.R;

/**
 * 图片加载器的显示选项，以及从图片 Uri 得到文件路径
 */
public class ImageOptions {

    /**
     * Each of these is null until its getter first runs.
     */
    private static DisplayImageOptions headOptions;
    private static DisplayImageOptions photoOptions;
    private static DisplayImageOptions displayOptions;

    private ImageOptions() {
    }

    /**
     * One placeholder image is shown while loading, for an empty Uri and after a failed load.
     * RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no transparency.
     */
    private static DisplayImageOptions build(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 社交列表和评论中的用户头像
     */
    public static DisplayImageOptions getHeadOptions() {
        if (headOptions == null) {
            headOptions = build(R.drawable.social_head_default);
        }
        return headOptions;
    }

    /**
     * 详情页作者头像，与列表头像相同
     */
    public static DisplayImageOptions getAvatarOptions() {
        return getHeadOptions();
    }

    /**
     * 列表中的照片和封面
     */
    public static DisplayImageOptions getPhotoOptions() {
        if (photoOptions == null) {
            photoOptions = build(R.drawable.default_photo);
        }
        return photoOptions;
    }

    /**
     * 选择发布照片时的缩略图，与列表照片相同
     */
    public static DisplayImageOptions getGalleryOptions() {
        return getPhotoOptions();
    }

    /**
     * 全屏浏览的大图
     */
    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = build(R.drawable.photo_default_16_9);
        }
        return displayOptions;
    }

    /**
     * file:// 形式的 Uri 直接给出路径，其他形式返回 null
     */
    public static String getPath(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static String getUriPath(Uri uri) {
        return getPath(uri);
    }

    /**
     * 从内容提供者查询 content:// 图片的文件路径，查不到时返回 null
     */
    public static String queryPath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, so column 0 of the first row holds the path. If
            // several rows match, the first one is used.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            // Any exception from the query is printed, and the result stays null.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static String queryUriPath(Context context, Uri uri) {
        return queryPath(context, uri);
    }
}
