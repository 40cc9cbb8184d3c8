/*
 * Binds one dark-pool order from JSON: identity, side and status as text, prices as text,
 * quantities as numbers, and two timestamps. Unknown properties are dropped.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One dark-pool (grey market) order; the order list turns it into an Order row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDarkResultBean {
    private String entrustNo;
    /** e.g. "00700.HK" */
    private String stockCode;
    private String stockName;
    /**
     * side, status and statusName come through as the server's text; status is a String, so
     * compare it with equals rather than ==.
     */
    private String side;
    private String status;
    private String statusName;
    /**
     * Prices stay text while the quantities are double, so building a row mixes a parsed price
     * with a numeric amount.
     */
    private String price;
    private String avgPrice;
    /**
     * The three quantities are independent doubles that default to 0.0 when missing, so a missing
     * value can't be told from zero; nothing here checks that they agree with each other.
     */
    private double qty;
    private double leavesQty;
    private double cumQty;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String entrustTime;
    /**
     * Unlike entrustTime, transactTime has no format fixed here; a missing property leaves it
     * null.
     */
    private String transactTime;

    public String getEntrustNo() {
        return entrustNo;
    }

    public void setEntrustNo(String entrustNo) {
        this.entrustNo = entrustNo;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getLeavesQty() {
        return leavesQty;
    }

    public void setLeavesQty(double leavesQty) {
        this.leavesQty = leavesQty;
    }

    public double getCumQty() {
        return cumQty;
    }

    public void setCumQty(double cumQty) {
        this.cumQty = cumQty;
    }

    public String getEntrustTime() {
        return entrustTime;
    }

    public void setEntrustTime(String entrustTime) {
        this.entrustTime = entrustTime;
    }

    public String getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(String transactTime) {
        this.transactTime = transactTime;
    }

}
