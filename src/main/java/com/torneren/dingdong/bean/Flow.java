/*
 * Holds usage and status data for one SIM, identified by iccid, plus public string constants that
 * name status values. The class only stores and returns fields and never compares status against
 * the constants itself.
 */
package com.torneren.dingdong.bean;

public class Flow {
    /**
     * NO_SIM, ACTIVE and STOP are public so other code can match status against them; the literal
     * text differs from the constant names, for example ACTIVE holds "ACTIVATED_NAME".
     */
    public final static String NO_SIM = "NO_SIM";
    //设备已激活状态
    public final static String ACTIVE = "ACTIVATED_NAME";
    //设备已停止状态
    public final static String STOP = "RETIRED_NAME";
    private final static String OVER = "DEACTIVATED_NAME";

    /**
     * Status is free text, and nothing here limits it to the constants above, so unknown values
     * are stored as they are.
     */
    private String status;
    /**
     * The usage figures are doubles, so fractional amounts are kept; they read as 0.0 until set.
     */
    private double totalDataUsage;
    private long dateAdded;
    private int platform;
    private double monthToDateDataUsage;
    private double totalTrafficData;
    private String iccid;
    /**
     * Dates are longs with no conversion in this class and read as 0 until set.
     */
    private long dateActivated;
    private long last_update_time;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getMonthToDateDataUsage() {
        return monthToDateDataUsage;
    }

    public void setMonthToDateDataUsage(double monthToDateDataUsage) {
        this.monthToDateDataUsage = monthToDateDataUsage;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateActivated() {
        return dateActivated;
    }

    public void setDateActivated(long dateActivated) {
        this.dateActivated = dateActivated;
    }

    public long getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(long last_update_time) {
        this.last_update_time = last_update_time;
    }

    public double getTotalDataUsage() {
        return totalDataUsage;
    }

    public void setTotalDataUsage(double totalDataUsage) {
        this.totalDataUsage = totalDataUsage;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public double getTotalTrafficData() {
        return totalTrafficData;
    }

    public void setTotalTrafficData(double totalTrafficData) {
        this.totalTrafficData = totalTrafficData;
    }

}
