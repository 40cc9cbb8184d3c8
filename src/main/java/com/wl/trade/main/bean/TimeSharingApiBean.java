/*
 * Filled by Jackson through its setters, with unknown keys skipped.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * The intraday (time-share) trend of an asset: the previous close and the points, each [time in
 * milliseconds, price, average price, volume].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeSharingApiBean {
    private String preClose;
    /**
     * Each point is read by index; its time arrives as a double and needs a cast to long to serve
     * as a millisecond timestamp, and nothing here checks that a point has four entries.
     */
    private List<List<Double>> data;

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public List<List<Double>> getData() {
        return data;
    }

    public void setData(List<List<Double>> data) {
        this.data = data;
    }

}
