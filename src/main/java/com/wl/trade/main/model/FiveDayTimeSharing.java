/*
 * A Jackson data holder: the empty constructor and setters let Jackson fill it, and fields it does
 * not declare are skipped. Each point is a list of plain objects, so readers convert the numbers
 * themselves.
 */
package com.wl.trade.main.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The five-day time-sharing chart of a security from the quotation server: the previous close
 * and the points, each [time in ms, price, average price, volume].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FiveDayTimeSharing {

    private double preClose;
    private List<List<Object>> data;

    public FiveDayTimeSharing() {
    }

    public double getPreClose() {
        return preClose;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public void setData(List<List<Object>> data) {
        this.data = data;
    }
}
