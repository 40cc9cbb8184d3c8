/*
 * Jackson holder for one tick: price and volume stay text while the time and previous close are
 * numbers, so colouring a price against the close needs a parse first.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One trade of the tick-by-tick list: time (milliseconds), price, volume, direction symbol ("+" at the
 * ask, "-" at the bid, "*" neutral), trade type and the previous close it is compared with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeByTradeBean {
    /**
     * Primitive long, so a tick sent without a time reads as 0 milliseconds.
     */
    private long timestamp;
    private String price;
    private String volume;
    /**
     * Compared as text, so only the exact one-character symbols match; a null symbol matches none
     * of them.
     */
    private String changeSymbol;
    private String trdTyp;
    /**
     * Primitive double, so an absent key reads as 0.0.
     */
    private double prevClose;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getChangeSymbol() {
        return changeSymbol;
    }

    public void setChangeSymbol(String changeSymbol) {
        this.changeSymbol = changeSymbol;
    }

    public String getTrdTyp() {
        return trdTyp;
    }

    public void setTrdTyp(String trdTyp) {
        this.trdTyp = trdTyp;
    }

    public double getPrevClose() {
        return prevClose;
    }

    public void setPrevClose(double prevClose) {
        this.prevClose = prevClose;
    }

}
