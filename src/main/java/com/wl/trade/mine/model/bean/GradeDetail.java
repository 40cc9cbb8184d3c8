/*
 * Plain data holder: four integer counts and the average target price as text.
 */
package com.wl.trade.mine.model.bean;

/**
 * A stock's rating summary from the investment banks: how many ratings there are, how many say
 * buy, hold and sell, and the average target price ("" with no rating).
 */
public class GradeDetail {
    /**
     * int fields default to 0, so a missing count reads as 0 rather than null. Nothing here checks
     * that buy, hold and sell add up to total.
     */
    private int total;
    private int buyCount;
    private int holdCount;
    private int sellCount;
    /**
     * A String, so an empty price stays distinct from a price of zero.
     */
    private String avgAimPrice;

    public GradeDetail() {
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getHoldCount() {
        return holdCount;
    }

    public void setHoldCount(int holdCount) {
        this.holdCount = holdCount;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public String getAvgAimPrice() {
        return avgAimPrice;
    }

    public void setAvgAimPrice(String avgAimPrice) {
        this.avgAimPrice = avgAimPrice;
    }
}
