/*
 * Holds one drive's row for a date-based listing: id, title, start time, duration, and counts of
 * images and videos. Mileage, average speed, average fuel, fuel cost and score are carried as
 * strings, exactly as set. The accessors do no parsing or formatting.
 */
package com.torneren.dingdong.bean;

public class DriveDate {

    /**
     * The drive id is a String here, while Drive and DriveDiaryDetail use an int.
     */
    private String drive_id;
    private String title;
    private long start_time;
    /**
     * These figures stay text, so any number formatting or arithmetic is left to the caller.
     */
    private String mileage;
    private String average_speed;
    /**
     * Unlike the text figures above, the duration is numeric.
     */
    private long drive_time;
    private String average_oil;
    private String oil_money;
    private String score;
    /**
     * The image and video counts are stored as set; they are not computed from any list.
     */
    private int image_num;
    private int video_num;

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMileage() {
        return mileage;
    }

    public void setAverage_speed(String average_speed) {
        this.average_speed = average_speed;
    }

    public String getAverage_speed() {
        return average_speed;
    }

    public void setDrive_time(long drive_time) {
        this.drive_time = drive_time;
    }

    public long getDrive_time() {
        return drive_time;
    }

    public void setAverage_oil(String average_oil) {
        this.average_oil = average_oil;
    }

    public String getAverage_oil() {
        return average_oil;
    }

    public void setOil_money(String oil_money) {
        this.oil_money = oil_money;
    }

    public String getOil_money() {
        return oil_money;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public int getImage_num() {
        return image_num;
    }

    public void setImage_num(int image_num) {
        this.image_num = image_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    @Override
    public String toString() {
        // Quotes every value except image_num and video_num, including the long start_time and
        // drive_time. A start time of 1500 therefore prints as start_time='1500'.
        return "DriveDate{" +
                "drive_id='" + drive_id + '\'' +
                ", title='" + title + '\'' +
                ", start_time='" + start_time + '\'' +
                ", mileage='" + mileage + '\'' +
                ", average_speed='" + average_speed + '\'' +
                ", drive_time='" + drive_time + '\'' +
                ", average_oil='" + average_oil + '\'' +
                ", oil_money='" + oil_money + '\'' +
                ", score='" + score + '\'' +
                ", image_num=" + image_num +
                ", video_num=" + video_num +
                '}';
    }
}
