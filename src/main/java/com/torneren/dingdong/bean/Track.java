/*
 * Stores one track point as longitude, latitude, speed and photo, and parse converts the point
 * into a LatLng for the map library.
 */
package com.torneren.dingdong.bean;

import com.amap.api.maps.model.LatLng;

/**
 * 行车轨迹实体类
 */

public class Track {
    private Double ln;//经度
    private Double la;//纬度
    /**
     * Speed is an int, so fractional speeds cannot be held.
     */
    private int sp;//速度
    private String photo;

    public void setLn(Double ln) {
        this.ln = ln;
    }

    public Double getLn() {
        return ln;
    }

    public void setLa(Double la) {
        this.la = la;
    }

    public Double getLa() {
        return la;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public int getSp() {
        return sp;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public String toString() {
        return "Track{" +
                "ln=" + ln +
                ", la=" + la +
                ", sp=" + sp +
                ", photo='" + photo + '\'' +
                '}';
    }

    /**
     * Passes latitude first, then longitude, which is the order LatLng expects. ln and la are
     * boxed Doubles, so a null in either throws NullPointerException when unboxed here.
     */
    public LatLng parse(){
        return new LatLng(getLa(),getLn());
    }
}
