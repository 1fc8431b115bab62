/*
 * Stores the summary of one drive through plain getters and setters. It keeps the title, start
 * time, id, distance, fuel cost, speeds, duration, average fuel, rush_speed_times and
 * rush_brake_times counts, score, estimate text and a track-details string. No field is computed
 * from another, and toString prints them all for debugging.
 */
package com.torneren.dingdong.bean;

public class Drive {
    private String title;
    /**
     * Kept as a long; its unit is not set here.
     */
    private long start_time;
    private int drive_id;
    /**
     * mileage and oil_money are doubles, so these two keep fractions, while speeds, times, counts
     * and score are ints.
     */
    private double mileage;
    private double oil_money;
    private int average_speed;
    private int drive_time;
    /**
     * average_oil is an int here, so any fraction in the source value is lost before it reaches
     * this class.
     */
    private int average_oil;
    private int engine_max_speed;
    private int max_speed;
    private int rush_speed_times;
    private int rush_brake_times;
    private int score;
    private String estimate;
    /**
     * Kept as one unparsed string; nothing in this class reads its contents.
     */
    private String track_details;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(int drive_id) {
        this.drive_id = drive_id;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public double getOil_money() {
        return oil_money;
    }

    public void setOil_money(double oil_money) {
        this.oil_money = oil_money;
    }

    public int getAverage_speed() {
        return average_speed;
    }

    public void setAverage_speed(int average_speed) {
        this.average_speed = average_speed;
    }

    public int getDrive_time() {
        return drive_time;
    }

    public void setDrive_time(int drive_time) {
        this.drive_time = drive_time;
    }

    public int getAverage_oil() {
        return average_oil;
    }

    public void setAverage_oil(int average_oil) {
        this.average_oil = average_oil;
    }

    public int getEngine_max_speed() {
        return engine_max_speed;
    }

    public void setEngine_max_speed(int engine_max_speed) {
        this.engine_max_speed = engine_max_speed;
    }

    public int getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(int max_speed) {
        this.max_speed = max_speed;
    }

    public int getRush_speed_times() {
        return rush_speed_times;
    }

    public void setRush_speed_times(int rush_speed_times) {
        this.rush_speed_times = rush_speed_times;
    }

    public int getRush_brake_times() {
        return rush_brake_times;
    }

    public void setRush_brake_times(int rush_brake_times) {
        this.rush_brake_times = rush_brake_times;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getTrack_details() {
        return track_details;
    }

    public void setTrack_details(String track_details) {
        this.track_details = track_details;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and quotes only title, estimate and
        // track_details.
        return "Drive{" +
                "title='" + title + '\'' +
                ", start_time=" + start_time +
                ", drive_id=" + drive_id +
                ", mileage=" + mileage +
                ", oil_money=" + oil_money +
                ", average_speed=" + average_speed +
                ", drive_time=" + drive_time +
                ", average_oil=" + average_oil +
                ", engine_max_speed=" + engine_max_speed +
                ", max_speed=" + max_speed +
                ", rush_speed_times=" + rush_speed_times +
                ", rush_brake_times=" + rush_brake_times +
                ", score=" + score +
                ", estimate='" + estimate + '\'' +
                ", track_detailss='" + track_details + '\'' +
                '}';
    }

}
