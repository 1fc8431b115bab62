/*
 * Carries one vehicle record as thirteen private fields, each with a getter and setter pair, plus
 * a toString for logging. Nothing here checks or converts values: every setter stores its argument
 * as given, so nulls and any status number pass straight through. Identifiers such as car_id,
 * device_no, vin and uin are kept as strings, while addtime is a long and status an int.
 */
package com.torneren.dingdong.bean;

public class Car {//车辆

    /**
     * addtime is a long, unlike the string fields around it, and stays 0 until setAddtime is
     * called.
     */
    private long addtime;
    private String plate_no;
    private String car_id;
    /**
     * status defaults to 0; this class gives no meaning to its values and reads it only in
     * getStatus and toString.
     */
    private int status;
    private String device_no;
    private String series_name;
    private String vin;
    private String uin;
    private String car_head_photo;
    private String brand_name;
    private String engine_no;
    private String driving_license;
    private String spec_name;

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getUin() {
        return uin;
    }

    public void setCar_head_photo(String car_head_photo) {
        this.car_head_photo = car_head_photo;
    }

    public String getCar_head_photo() {
        return car_head_photo;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public String getEngine_no() {
        return engine_no;
    }

    public void setDriving_license(String driving_license) {
        this.driving_license = driving_license;
    }

    public String getDriving_license() {
        return driving_license;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; the numeric addtime and status are wrapped in
        // single quotes like the strings, so a 0 prints as '0', and a null string prints as
        // 'null'.
        return "Car{" +
                "addtime='" + addtime + '\'' +
                ", plate_no='" + plate_no + '\'' +
                ", car_id='" + car_id + '\'' +
                ", status='" + status + '\'' +
                ", device_no='" + device_no + '\'' +
                ", series_name='" + series_name + '\'' +
                ", vin='" + vin + '\'' +
                ", uin='" + uin + '\'' +
                ", car_head_photo='" + car_head_photo + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", engine_no='" + engine_no + '\'' +
                ", driving_license='" + driving_license + '\'' +
                ", spec_name='" + spec_name + '\'' +
                '}';
    }
}
