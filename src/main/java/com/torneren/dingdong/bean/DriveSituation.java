/*
 * Aggregates driving statistics as plain fields: the all_fire_times count, average and maximum
 * speeds, drive and idle times, average_hot_time, average fuel, rush_speed_times and
 * rush_brake_times counts, a star rating and an estimate text. Every accessor passes its value
 * through unchanged, except getEstimate.
 */
package com.torneren.dingdong.bean;

public class DriveSituation {

    private int all_fire_times;
    private int average_speed;
    private int max_speed;
    private int engine_max_speed;
    private long drive_time;
    private long idle_speed_time;
    /**
     * The only fractional field, stored as a float.
     */
    private float average_hot_time;
    private int average_oil;
    /**
     * These two counts are longs here, while Drive and DriveDiary hold them as ints.
     */
    private long rush_speed_times;
    private long rush_brake_times;
    /**
     * Stored as given; this class applies no range to the rating.
     */
    private int star;
    private String estimate;

    public int getAll_fire_times() {
        return all_fire_times;
    }

    public void setAll_fire_times(int all_fire_times) {
        this.all_fire_times = all_fire_times;
    }

    public int getAverage_speed() {
        return average_speed;
    }

    public void setAverage_speed(int average_speed) {
        this.average_speed = average_speed;
    }

    public int getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(int max_speed) {
        this.max_speed = max_speed;
    }

    public int getEngine_max_speed() {
        return engine_max_speed;
    }

    public void setEngine_max_speed(int engine_max_speed) {
        this.engine_max_speed = engine_max_speed;
    }

    public long getDrive_time() {
        return drive_time;
    }

    public void setDrive_time(long drive_time) {
        this.drive_time = drive_time;
    }

    public long getIdle_speed_time() {
        return idle_speed_time;
    }

    public void setIdle_speed_time(long idle_speed_time) {
        this.idle_speed_time = idle_speed_time;
    }

    public float getAverage_hot_time() {
        return average_hot_time;
    }

    public void setAverage_hot_time(float average_hot_time) {
        this.average_hot_time = average_hot_time;
    }

    public int getAverage_oil() {
        return average_oil;
    }

    public void setAverage_oil(int average_oil) {
        this.average_oil = average_oil;
    }

    public long getRush_speed_times() {
        return rush_speed_times;
    }

    public void setRush_speed_times(long rush_speed_times) {
        this.rush_speed_times = rush_speed_times;
    }

    public long getRush_brake_times() {
        return rush_brake_times;
    }

    public void setRush_brake_times(long rush_brake_times) {
        this.rush_brake_times = rush_brake_times;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getEstimate() {
        // A null estimate is returned as "", so callers can display it or call String methods on
        // it without a null check. The setter still stores null as given.
        return estimate == null ? "" : estimate;

    }
}
