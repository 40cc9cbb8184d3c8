/*
 * Plain mutable holder for one candle. The four prices come in through the constructor or the
 * setters, and the four averages only through the setters. Every value can be read both by a getX
 * getter and by a short method that returns the same field, so both styles of caller see one
 * state. Nothing here ties the fields together: high is not checked against low, and no average is
 * recomputed when a price changes.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans.candle;

/**
 * One candle of a K-line: open, high, low and close of the period and the 5/10/20/30-period
 * moving averages of the close at that candle (0 while too few candles precede it).
 */
public class CandleBean {

    private float openPrice;
    private float highPrice;
    private float lowPrice;
    private float closePrice;
    /**
     * Stored exactly as a caller sets them; this class never derives them from the prices.
     */
    private float ma5;
    private float ma10;
    private float ma20;
    private float ma30;

    /**
     * Leaves every price and average at 0 until a setter fills it in.
     */
    public CandleBean() {
    }

    /**
     * The averages stay 0 here; a caller that has them must set each one afterwards.
     */
    public CandleBean(float openPrice, float highPrice, float lowPrice, float closePrice) {
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.closePrice = closePrice;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public float getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(float highPrice) {
        this.highPrice = highPrice;
    }

    public float getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(float lowPrice) {
        this.lowPrice = lowPrice;
    }

    public float getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(float closePrice) {
        this.closePrice = closePrice;
    }

    public float getMa5() {
        return ma5;
    }

    public void setMa5(float ma5) {
        this.ma5 = ma5;
    }

    public float getMa10() {
        return ma10;
    }

    public void setMa10(float ma10) {
        this.ma10 = ma10;
    }

    public float getMa20() {
        return ma20;
    }

    public void setMa20(float ma20) {
        this.ma20 = ma20;
    }

    public float getMa30() {
        return ma30;
    }

    public void setMa30(float ma30) {
        this.ma30 = ma30;
    }

    /** Short accessors, the same values as the getters above. */
    public float open() {
        return openPrice;
    }

    public float high() {
        return highPrice;
    }

    public float low() {
        return lowPrice;
    }

    public float close() {
        return closePrice;
    }

    public float ma5() {
        return ma5;
    }

    public float ma10() {
        return ma10;
    }

    public float ma20() {
        return ma20;
    }

    public float ma30() {
        return ma30;
    }
}
