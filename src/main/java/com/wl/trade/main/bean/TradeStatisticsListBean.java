/*
 * Jackson holder for one price level; all eight values stay text, so a bar width or a comparison
 * needs them parsed, and an absent key leaves its value null.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One price level of the trade statistics: the price, the volume dealt there (all, at the ask, at the
 * bid) and its shares of the whole in percent (of the total, and of the level's buys, sells and
 * neutral trades).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeStatisticsListBean {
    private String priceStr;
    private String volume;
    private String buyVolume;
    private String sellVolume;
    /**
     * Set against the totalPercent of maximumPercent in the detail reply to size this level's bar;
     * both are text and have to be parsed first.
     */
    private String totalPercent;
    /**
     * buyPercent, sellPercent and neutralPercent are separate text fields, and nothing here ties
     * them to one another or to totalPercent.
     */
    private String buyPercent;
    private String sellPercent;
    private String neutralPercent;

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(String buyVolume) {
        this.buyVolume = buyVolume;
    }

    public String getSellVolume() {
        return sellVolume;
    }

    public void setSellVolume(String sellVolume) {
        this.sellVolume = sellVolume;
    }

    public String getTotalPercent() {
        return totalPercent;
    }

    public void setTotalPercent(String totalPercent) {
        this.totalPercent = totalPercent;
    }

    public String getBuyPercent() {
        return buyPercent;
    }

    public void setBuyPercent(String buyPercent) {
        this.buyPercent = buyPercent;
    }

    public String getSellPercent() {
        return sellPercent;
    }

    public void setSellPercent(String sellPercent) {
        this.sellPercent = sellPercent;
    }

    public String getNeutralPercent() {
        return neutralPercent;
    }

    public void setNeutralPercent(String neutralPercent) {
        this.neutralPercent = neutralPercent;
    }

}
