/*
 * Plain data holder for one purchasable item: its id, its category id, name, description and
 * price. It has getters and setters only and nothing is derived. The fields are declared after the
 * accessors.
 */
package com.torneren.dingdong.bean;

public class DataPlanFee {
    public void setGood_id(int good_id) {
        this.good_id = good_id;
    }

    public int getGood_id() {
        return good_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_desc(String good_desc) {
        this.good_desc = good_desc;
    }

    public String getGood_desc() {
        return good_desc;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    private int good_id;
    private int cat_id;
    private String good_name;
    private String good_desc;
    private double price;
}
