/*
 * Holds one playback entry as plain strings: a picture name with its width and height, and a video
 * name, size and time. Nothing here parses or checks the values, so callers read them back as
 * text.
 */
package com.torneren.dingdong.bean;

/**
 * 行车轨迹、视频的回放实体类
 */

public class DriveVideo {
    /**
     * Width and height stay strings, so any numeric use needs parsing by the caller, and a blank
     * or non-numeric value passes through unchanged.
     */
    private String pic_name;
    private String width;
    private String height;

    private String video_name;
    private String video_size;
    private String video_time;


    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }


    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_time() {
        return video_time;
    }


}
