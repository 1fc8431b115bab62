/*
 * Holds one drive's diary entry (times, distance, speeds, fuel, counts, start and end titles) plus
 * two media lists, and derives display values from them. top_image is split by
 * DriveImage.isImage() into an image list and a video list. start_time, read as epoch milliseconds
 * by Date, becomes day, month-name and weekday labels in the default time zone and locale. The
 * three list methods iterate top_image directly, so it must be set before any of them is called.
 */
package com.torneren.dingdong.bean;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DriveDiary {

    private long start_time;
    private long drive_time;
    private String mileage;
    private int engine_max_speed;
    private int average_speed;
    private int rush_speed_times;
    private int rush_brake_times;
    private double average_oil;
    private int oil_money;
    private int total_mileage;
    private String drive_id;
    private int image_num;
    private int video_num;
    private String start_title;
    private String end_title;

    /**
     * Source for hasImage, getImageList and getVideoList; if it is null, each of them throws
     * NullPointerException at the for-each.
     */
    private List<DriveImage> top_image;
    /**
     * Only stored and returned; no method here reads it.
     */
    private List<MinVideo> show_image;

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setImage_num(int image_num) {
        this.image_num = image_num;
    }

    public int getImage_num() {
        return image_num;
    }

    public void setStart_title(String start_title) {
        this.start_title = start_title;
    }

    public String getStart_title() {
        return start_title;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public void setEnd_title(String end_title) {
        this.end_title = end_title;
    }

    public String getEnd_title() {
        return end_title;
    }

    public int getEngine_max_speed() {
        return engine_max_speed;
    }

    public void setEngine_max_speed(int engine_max_speed) {
        this.engine_max_speed = engine_max_speed;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public double getAverage_oil() {
        return average_oil;
    }

    public void setAverage_oil(double average_oil) {
        this.average_oil = average_oil;
    }

    public int getOil_money() {
        return oil_money;
    }

    public void setOil_money(int oil_money) {
        this.oil_money = oil_money;
    }

    public int getRush_speed_times() {
        return rush_speed_times;
    }

    public void setRush_speed_times(int rush_speed_times) {
        this.rush_speed_times = rush_speed_times;
    }


    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getDrive_time() {
        return drive_time;
    }

    public void setDrive_time(long drive_time) {
        this.drive_time = drive_time;
    }

    public int getAverage_speed() {
        return average_speed;
    }

    public void setAverage_speed(int average_speed) {
        this.average_speed = average_speed;
    }

    public int getRush_brake_times() {
        return rush_brake_times;
    }

    public void setRush_brake_times(int rush_brake_times) {
        this.rush_brake_times = rush_brake_times;
    }




    public int getTotal_mileage() {
        return total_mileage;
    }

    public void setTotal_mileage(int total_mileage) {
        this.total_mileage = total_mileage;
    }


    public void setTop_image(List<DriveImage> top_image) {
        this.top_image = top_image;
    }

    public List<DriveImage> getTop_image() {
        return top_image;
    }

    public List<MinVideo> getShow_image() {
        return show_image;
    }

    public void setShow_image(List<MinVideo> show_image) {
        this.show_image = show_image;
    }

    /**
     * Returns true at the first entry whose isImage() is true, and false for an empty list.
     */
    public boolean hasImage() {
        for (DriveImage image : top_image) {
            if (image.isImage()) {
                return true;
            }
        }
        return false;
    }

    public List<DriveImage> getImageList() {
        // A new list is built on each call and keeps the order of top_image.
        List<DriveImage> imageList = new ArrayList<>();
        for (DriveImage image : top_image) {
            // Logs every entry's name at error level, whether or not the entry passes the filter
            // below.
            Log.e("DriveDiary", "image : " + image.getImage_name());
            if (image.isImage()) {
                imageList.add(image);
            }
        }
        return imageList;
    }

    /**
     * This is the complement of getImageList: together they place each entry of top_image in
     * exactly one of the two lists.
     */
    public List<DriveImage> getVideoList() {
        List<DriveImage> videoList = new ArrayList<>();
        for (DriveImage image : top_image) {
            if (!image.isImage()) {
                videoList.add(image);
            }
        }
        return videoList;
    }

    public String getDateDay() {
        // Two-digit day of the month, so the 5th gives "05".
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(new Date(start_time));
    }

    public String getDateMonth() {
        // "M" yields the month as 1 to 12, and the minus 1 turns it into an index into
        // getMonths(), which starts at 0. Example: a March time gives "3", then index 2, "March",
        // and finally "MARCH" in an English locale.
        SimpleDateFormat format = new SimpleDateFormat("M");
        return new DateFormatSymbols().getMonths()[Integer.parseInt(format.format(new Date(start_time))) - 1].toUpperCase(Locale.getDefault());
    }

    public String getDateWeek() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, and getShortWeekdays() is indexed by those same
        // constants. No offset is needed: a Sunday gives "Sun", returned as "SUN".
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(start_time));
        return new DateFormatSymbols().getShortWeekdays()[c.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
    }

    public String getDateTag() {
        // Joins the month name and the day with no separator, e.g. "MARCH05".
        return getDateMonth() + getDateDay();
    }


}
