package com.torneren.dingdong.gpuimage.filter;

/**
 * 滤镜: a filter's title and its type, the key FilterAdapter and the photo editor keep it under.
 */
public class FilterItem {
    private String title;
    private String type;

    public FilterItem(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
