/*
 * Holds one data-plan purchase: when it was made and which plan it was.
 */
package com.torneren.dingdong.bean;

/**
 * One data-plan purchase from sim/buyTrafficDataHistory. create_time is in seconds.
 */
public class FlowPay {
    private long create_time;
    private String rate_plan;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getCreateTimeMillis() {
        // Seconds become milliseconds in long arithmetic, for example 90 gives 90000.
        return create_time * 1000;
    }

    public String getRate_plan() {
        return rate_plan;
    }

    public void setRate_plan(String rate_plan) {
        this.rate_plan = rate_plan;
    }
}
