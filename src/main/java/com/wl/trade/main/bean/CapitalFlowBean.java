/*
 * Jackson fills one chart point. A missing time stays 0, and the amount stays text that must be
 * parsed before plotting.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The net capital flow of one day (the five-day chart): the day in milliseconds and the amount as
 * text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CapitalFlowBean {
    /**
     * Held as a long, since millisecond values are too large for an int.
     */
    private long time;
    private String capitalQuantity;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCapitalQuantity() {
        return capitalQuantity;
    }

    public void setCapitalQuantity(String capitalQuantity) {
        this.capitalQuantity = capitalQuantity;
    }

}
