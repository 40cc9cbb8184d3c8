/*
 * Holds one chart point as text: the time, the stock's id and name, and two index values given for
 * the same day.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One day of the profit history chart: the date (yyyy-MM-dd), the stock (or board) index and the CSI
 * 300 index on that day, as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryProfit {
    private String time;
    /**
     * assetId and stkName are repeated on every point of a series, because each point carries them
     * itself.
     */
    private String assetId;
    private String stkName;
    /**
     * Both index values are strings, so charting them needs a parse; for example "1.0532" and
     * "0.9871" become the doubles 1.0532 and 0.9871.
     */
    private String index;
    private String hs300Index;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getStkName() {
        return stkName;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getHs300Index() {
        return hs300Index;
    }

    public void setHs300Index(String hs300Index) {
        this.hs300Index = hs300Index;
    }

}
