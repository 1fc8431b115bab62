package com.torneren.dingdong.bean;

import java.io.Serializable;

/**
 * The order that zongan/upload_broken_img answers for a broken-screen claim, returned to the
 * caller as the "order" extra.
 */
public class CddPayOrder implements Serializable {
    private String order_id;
    private String order_no;
    private double price;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
