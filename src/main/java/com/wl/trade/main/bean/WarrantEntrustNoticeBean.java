/*
 * Extends the order notice, so Jackson fills the inherited fields and these six from one reply,
 * and code that takes the parent type also takes this one.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Order confirmation of a warrant buy: the order notice plus the warrant's last trading day and type,
 * its underlying stock (name, price, recovery price) and the client's asset value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WarrantEntrustNoticeBean extends EntrustNoticeBean {
    /**
     * Last trading day as text in the server's format; nothing here parses it.
     */
    private String lastTradeDay;
    private String warrantType;
    private String mainStockName;
    /**
     * stockCurrentPrice and stockReturnPrice are both text, so the gap between them needs both
     * parsed, e.g. 10.5 now against a recovery price of 9.8 gives 0.7.
     */
    private String stockCurrentPrice;
    private String stockReturnPrice;
    /**
     * Asset value as text, filled like the other fields; null when the key is absent.
     */
    private String asset;

    public String getLastTradeDay() {
        return lastTradeDay;
    }

    public void setLastTradeDay(String lastTradeDay) {
        this.lastTradeDay = lastTradeDay;
    }

    public String getWarrantType() {
        return warrantType;
    }

    public void setWarrantType(String warrantType) {
        this.warrantType = warrantType;
    }

    public String getMainStockName() {
        return mainStockName;
    }

    public void setMainStockName(String mainStockName) {
        this.mainStockName = mainStockName;
    }

    public String getStockCurrentPrice() {
        return stockCurrentPrice;
    }

    public void setStockCurrentPrice(String stockCurrentPrice) {
        this.stockCurrentPrice = stockCurrentPrice;
    }

    public String getStockReturnPrice() {
        return stockReturnPrice;
    }

    public void setStockReturnPrice(String stockReturnPrice) {
        this.stockReturnPrice = stockReturnPrice;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

}
