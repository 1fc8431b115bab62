/*
 * Holds a storage and SIM snapshot, with sdcard and used sizes, network and SIM readings and
 * device identifiers, each stored as given, and derives free space from the two sizes. Every field
 * is set independently, so getRemainSize reflects whichever sizes were set last.
 */
package com.torneren.dingdong.bean;

public class CddStorage {
    private long sdcardSize;
    private int networkType;
    private String simOperator;
    private String phoneNumber;
    private String imei;
    private String networkOperator;
    private String imsi;
    private long usedSize;
    private int simState;

    public void setSdcardSize(long sdcardSize) {
        this.sdcardSize = sdcardSize;
    }

    public long getSdcardSize() {
        return sdcardSize;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImsi() {
        return imsi;
    }

    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }

    public long getUsedSize() {
        return usedSize;
    }

    /**
     * Plain subtraction with no clamp: sdcardSize 32000 and usedSize 12000 give 20000, but if
     * usedSize is set before sdcardSize the interim result is 0 - 12000 = -12000.
     */
    public long getRemainSize() {
        return sdcardSize - usedSize;
    }

    public void setSimState(int simState) {
        this.simState = simState;
    }

    /**
     * Returns long although the field and setter use int, so callers get the int value widened
     * unchanged.
     */
    public long getSimState() {
        return simState;
    }

    @Override
    public String toString() {
        // Includes every field, phone number, imei and imsi among them, so its output carries
        // those values in full.
        return "CddStorage{" +
                "sdcardSize=" + sdcardSize +
                ", networkType=" + networkType +
                ", simOperator='" + simOperator + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", imei='" + imei + '\'' +
                ", networkOperator='" + networkOperator + '\'' +
                ", imsi='" + imsi + '\'' +
                ", usedSize=" + usedSize +
                ", simState=" + simState +
                '}';
    }
}
