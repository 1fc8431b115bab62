/*
 * Carries the detail data of one drive through plain getters and setters, with no derived values.
 * It holds start and end titles, id, total fuel, average speed, duration, fuel cost, total
 * distance, a video count and a track string.
 */
package com.torneren.dingdong.bean;

public class DriveDiaryDetail {

    private String start_title;
    /**
     * The id is an int here, while DriveDiary and DriveDate hold it as a String, so matching
     * records across them needs a conversion.
     */
    private int drive_id;
    private int total_oil;
    private int average_speed;
    private long drive_time;
    private String end_title;
    private int oil_money;
    /**
     * The total distance is a double, unlike the int fuel and speed figures.
     */
    private double total_mileage;
    /**
     * The whole track is kept as one string, which nothing in this class parses.
     */
    private String drive_track;
    private int video_num;

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public String getStart_title() {
        return start_title;
    }

    public void setStart_title(String start_title) {
        this.start_title = start_title;
    }

    public int getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(int drive_id) {
        this.drive_id = drive_id;
    }

    public int getTotal_oil() {
        return total_oil;
    }

    public void setTotal_oil(int total_oil) {
        this.total_oil = total_oil;
    }

    public int getAverage_speed() {
        return average_speed;
    }

    public void setAverage_speed(int average_speed) {
        this.average_speed = average_speed;
    }

    public long getDrive_time() {
        return drive_time;
    }

    public void setDrive_time(long drive_time) {
        this.drive_time = drive_time;
    }

    public String getEnd_title() {
        return end_title;
    }

    public void setEnd_title(String end_title) {
        this.end_title = end_title;
    }

    public int getOil_money() {
        return oil_money;
    }

    public void setOil_money(int oil_money) {
        this.oil_money = oil_money;
    }

    public double getTotal_mileage() {
        return total_mileage;
    }

    public void setTotal_mileage(double total_mileage) {
        this.total_mileage = total_mileage;
    }

    public String getDrive_track() {
        return drive_track;
    }

    public void setDrive_track(String drive_track) {
        this.drive_track = drive_track;
    }
}
