/*
 * Mutable bean with a no-argument constructor and plain getters and setters that are filled one
 * field at a time. getPrice and getAveragePrice are read-only aliases of index and hs300Index, so
 * a chart that reads a price and an average price can draw a record without a separate mapping.
 * Each setter also changes the matching alias.
 */
package com.qiniu.data.bean;

/**
 * One day of the profit-history chart: the day's label, the asset's index value (the chart's
 * price line), the HS300 benchmark value (its average line) and the stock it belongs to.
 */
public class ProfitRecord {

    private String time;
    private double index;
    private double hs300Index;
    /**
     * Stays null until setStockInfo is called; nothing in this class fills it.
     */
    private ProfitStockInfo stockInfo;

    public ProfitRecord() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getIndex() {
        return index;
    }

    public void setIndex(double index) {
        this.index = index;
    }

    public double getHs300Index() {
        return hs300Index;
    }

    public void setHs300Index(double hs300Index) {
        this.hs300Index = hs300Index;
    }

    /** The value the price line draws: the asset's own index value. */
    public double getPrice() {
        return index;
    }

    /** The value the average line draws: the HS300 benchmark. */
    public double getAveragePrice() {
        return hs300Index;
    }

    public ProfitStockInfo getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(ProfitStockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }
}
