/*
 * Holds one advertisement entry as four independent values, b_id, b_image, b_link and b_title,
 * each stored and returned by a plain setter and getter with no checks or derived values.
 */
package com.torneren.dingdong.bean;

public class Advertisement {
    private int b_id;
    private String b_image;
    private String b_link;
    private String b_title;

    public void setB_id(int b_id) {
        this.b_id = b_id;
    }

    public int getB_id() {
        return b_id;
    }

    public void setB_image(String b_image) {
        this.b_image = b_image;
    }

    public String getB_image() {
        return b_image;
    }

    public void setB_link(String b_link) {
        this.b_link = b_link;
    }

    public String getB_link() {
        return b_link;
    }

    public void setB_title(String b_title) {
        this.b_title = b_title;
    }

    public String getB_title() {
        return b_title;
    }
}
