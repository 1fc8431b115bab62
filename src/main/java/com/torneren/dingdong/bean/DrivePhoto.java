package com.torneren.dingdong.bean;

/**
 * A photo taken on a journey's track point: url is the preview, extra the full image.
 */
public class DrivePhoto {
    private String url;
    private String extra;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
