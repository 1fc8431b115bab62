/*
 * Reads streams into UTF-8 text, copies files, names the app's folders under the external storage
 * root and extracts file extensions. Folder paths are plain strings built on one root that is
 * computed when the class loads. The moment folder's name comes from a string resource. None of
 * these methods creates folders except copyFile, which creates the destination's parent folders.
 */
package com.torneren.dingdong.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.torneren.dingdong.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and stream helpers, and the app's folders on external storage.
 */
public class FileUtils {

    /**
     * Computed once at class load and ends with a slash, so each folder path below is built by
     * appending to it.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/";

    /**
     * 社交视频缓存目录
     */
    public static final String DIR_CACHE_VIDEO = ROOT_DIR + "cache/";

    private FileUtils() {
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        // The whole stream is buffered before decoding, so a multi-byte character split across two
        // reads is still decoded intact. The stream is not closed here.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    /**
     * 片段（照片和小视频）的保存目录，末尾不带分隔符
     */
    public static String getMomentDir(Context context) {
        return ROOT_DIR + context.getString(R.string.dir_moment);
    }

    /**
     * 片段预览图目录，末尾不带分隔符
     */
    public static String getCoverDir(Context context) {
        return getMomentDir(context) + "/cover";
    }

    /**
     * 保存图片的目录，末尾带分隔符
     */
    public static String getPhotoDir() {
        return ROOT_DIR + "photo/";
    }

    /**
     * 文件扩展名，不含点："a/b.png" 得 "png"；没有扩展名或路径为空时得 ""
     */
    public static String getFileExtension(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        // Only the last dot in the file name counts: "x.tar.gz" gives "gz", "a.b/c" gives "" and
        // "x." gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean copyFileWithToast(Context context, String srcPath, String destPath) {
        return copyFile(context, srcPath, destPath, true);
    }

    /**
     * 复制文件，目标目录不存在时先创建；showToast 为 true 时提示保存成功或失败
     */
    public static boolean copyFile(Context context, String srcPath, String destPath, boolean showToast) {
        boolean success = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            // A bare file name has no parent to create. The result of mkdirs is ignored, and if
            // the folder is still missing, opening the output stream throws and the copy reports
            // failure.
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Set only after the last write succeeds, so any IOException, including a missing
            // source file, leaves the result false. Errors when closing the streams do not change
            // the result.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // The toast appears only after both streams are closed. It uses the photo-save messages
        // whatever kind of file was copied.
        if (showToast) {
            Toast.makeText(context, success ? R.string.tip_savePhotoSuc : R.string.tip_savePhotoFail,
                    Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    /**
     * Close errors are ignored so that one failed close does not skip the other close or replace
     * the copy's result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            //ignore
        }
    }
}
