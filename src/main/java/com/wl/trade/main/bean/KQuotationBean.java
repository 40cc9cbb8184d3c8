/*
 * Binds one candle from JSON with Jackson, skipping unknown keys; the prices stay as text, so a
 * chart must parse each one before drawing.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One K-line candle as the quotation server sends it: time (milliseconds), open, high, low, close,
 * volume and the previous close, prices as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KQuotationBean {
    /**
     * A primitive long, so a candle with no time key reads as 0 rather than null.
     */
    private long time;
    private String open;
    private String high;
    private String low;
    private String close;
    private String volume;
    /**
     * Null when absent, like every text price and the volume here; Double.parseDouble on null
     * throws NullPointerException, so readers check before parsing.
     */
    private String preClose;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

}
