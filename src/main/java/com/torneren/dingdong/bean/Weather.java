package com.torneren.dingdong.bean;

/**
 * 车辆所在位置的实时天气。实体类
 */
public class Weather {
    /**
     * Holds the weather for one city as four strings with plain accessors, each null until set;
     * the temperature is text, so any numeric use needs parsing by the caller.
     */
    private String city;
    private String w_desc;// 当前天气
    private String w_temp;// 当前温度
    private String w_tips;//提示

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setW_desc(String w_desc) {
        this.w_desc = w_desc;
    }

    public String getW_desc() {
        return w_desc;
    }

    public void setW_temp(String w_temp) {
        this.w_temp = w_temp;
    }

    public String getW_temp() {
        return w_temp;
    }

    public void setW_tips(String w_tips) {
        this.w_tips = w_tips;
    }

    public String getW_tips() {
        return w_tips;
    }
}
