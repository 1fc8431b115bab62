/*
 * Describes one point on a drive track: a title, a time point and a mileage, all as text, plus the
 * images and videos attached to it.
 */
package com.torneren.dingdong.bean;

import java.util.List;

public class DriveDiaryDetailTrack {

    private String title;
    private String time_point;
    private String mileage;
    private List<DriveImage> images;
    private List<DriveVideo> videos;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTime_point(String time_point) {
        this.time_point = time_point;
    }

    public String getTime_point() {
        return time_point;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMileage() {
        return mileage;
    }

    /**
     * The singular accessor names setImage/getImage and setVideo/getVideo read and write the
     * plural fields; the lists are stored as passed.
     */
    public void setImage(List<DriveImage> images) {
        this.images = images;
    }

    public List<DriveImage> getImage() {
        return images;
    }

    public void setVideo(List<DriveVideo> videos) {
        this.videos = videos;
    }

    public List<DriveVideo> getVideo() {
        return videos;
    }

}
