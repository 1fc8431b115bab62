package com.torneren.dingdong.bean;

/**
 * A car brand from car/get_brands; bfirstletter is the initial the brand list is grouped by.
 */
public class CarBrand {
    private int id;
    private String name;
    private String bfirstletter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBfirstletter() {
        return bfirstletter;
    }

    public void setBfirstletter(String bfirstletter) {
        this.bfirstletter = bfirstletter;
    }
}
