package com.torneren.dingdong.adapter;

import com.torneren.dingdong.bean.MinVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One point of a diary's track, parsed from the detail's drive_track JSON: the place, the time it
 * was passed, the mileage so far, the photos taken there (a JSON string of DriveImage) and the
 * short videos recorded there.
 */
public class DiaryDetailTrack {
    private String title;
    // 经过的时间（毫秒）
    private String time_point;
    private String mileage;
    private String image;
    private List<MinVideo> media = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime_point() {
        return time_point;
    }

    public void setTime_point(String time_point) {
        this.time_point = time_point;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Never null: a track without videos gives an empty list, which callers iterate and edit.
     */
    public List<MinVideo> getMedia() {
        return media;
    }

    public void setMedia(List<MinVideo> media) {
        this.media = media != null ? media : new ArrayList<MinVideo>();
    }

    public String getMileageWithSuffix() {
        return (mileage == null ? "0" : mileage) + "km";
    }

    /**
     * The time point as "HH:mm"; a value that is not a millisecond count is shown as it is.
     */
    public String getTimeText() {
        if (time_point == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time_point)));
        } catch (NumberFormatException e) {
            return time_point;
        }
    }
}
