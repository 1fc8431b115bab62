/*
 * Holds one car series entry linked to a brand through brand_id, which is a String while its own
 * id is an int; sfirstletter is stored and returned as given, with no other logic.
 */
package com.torneren.dingdong.bean;

public class CarSeries {//车系
    private int id;
    private String brand_id;
    private String name;
    private String sfirstletter;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSfirstletter(String sfirstletter) {
        this.sfirstletter = sfirstletter;
    }

    public String getSfirstletter() {
        return sfirstletter;
    }
}
