/*
 * All six fields are strings taken straight from the JSON; nothing is parsed or checked here.
 */
package com.wl.trade.mine.model.bean;

/**
 * The trade part of a trade message, parsed from SystemMsgBean.msgContent: trade "1" buy (else
 * sell), tradeState "1" filled (else partially filled).
 */
public class TradeMsgBean {

    private String stockCode;
    /**
     * Any value other than "1", null included, reads as sell, so a missing field looks like a
     * sell.
     */
    private String trade;
    /**
     * Quantity and price are text, so formatting and arithmetic are left to the reader.
     */
    private String tradeQuantity;
    private String tradePrice;
    /**
     * Likewise, any value other than "1", null included, reads as partially filled.
     */
    private String tradeState;
    private String tradeTime;

    public TradeMsgBean() {
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getTradeQuantity() {
        return tradeQuantity;
    }

    public void setTradeQuantity(String tradeQuantity) {
        this.tradeQuantity = tradeQuantity;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
