/*
 * Describes one short file entry and derives names from its stored path, extra. getFileName takes
 * the last slash-separated segment, getName cuts it at the first dot, isVideo tests it for mp4,
 * and getPrvUrl builds a thumbnail path from it. Every derived value depends on extra containing a
 * slash.
 */
package com.torneren.dingdong.bean;

/**
 * 车主录制的短视频；
 */
public class MinVideo {
    // 文件的key
    private String filekey;
    // 文件保存的时间
    private long date;
    // 文件的路径，如 目录/文件名.mp4
    private String extra;
    // 文件的url路径
    private String url;
    // 文件的类别
    private String category;

    /**
     * Returns the text before the first dot, so "dir/clip.mp4" gives "clip" and "dir/a.b.png"
     * gives "a". It returns null when extra has no slash.
     */
    public String getName() {
        String filename = getFileName();
        if (filename != null && filename.contains(".")) {
            return filename.split("\\.")[0];
        }
        return filename;
    }

    /**
     * 路径中最后一段的文件名称
     */
    private String getFileName() {
        String name = null;
        // Without a slash this returns null, even for a bare "clip.mp4"; String.split drops
        // trailing empty parts, so "dir/" yields "dir".
        if (extra != null && extra.contains("/")) {
            String[] array = extra.split("/");
            name = array[array.length - 1];
        }
        return name;
    }

    public boolean isVideo() {
        String filename = getFileName();
        // Matches mp4 anywhere in the last segment, not only as the extension.
        return filename != null && filename.contains("mp4");
    }

    /**
     * 缩略图的路径
     */
    public String getPrvUrl() {
        // Without a slash the path comes back unchanged, and null stays null. With a slash, a
        // video swaps every mp4 for jpg ("dir/clip.mp4" becomes "/dir/clip.jpg"), and any other
        // file gets _s before its first dot ("dir/pic.png" becomes "/dir/pic_s.png").
        String name = extra;
        if (extra != null && extra.contains("/")) {
            String[] array = extra.split("/");
            name = array[array.length - 1];
            if (isVideo()) {
                array[array.length - 1] = name.replace("mp4", "jpg");
            } else {
                String[] tmps = name.split("\\.");
                tmps[0] = tmps[0] + "_s";
                StringBuilder joined = new StringBuilder(tmps[0]);
                for (int i = 1; i < tmps.length; i++) {
                    joined.append('.').append(tmps[i]);
                }
                array[array.length - 1] = joined.toString();
            }

            // Puts a slash before each segment, so this result starts with a slash even when extra
            // did not.
            StringBuffer sb = new StringBuffer();
            for (String item : array) {
                sb.append("/");
                sb.append(item);
            }
            name = sb.toString();
        }

        return name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
    }

    @Override
    public String toString() {
        return "MinVideo{" +
                "filekey='" + filekey + '\'' +
                ", date=" + date +
                ", extra='" + extra + '\'' +
                ", url='" + url + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
