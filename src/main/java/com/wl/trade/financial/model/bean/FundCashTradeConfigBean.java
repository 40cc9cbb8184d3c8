/*
 * Holds a single string setting with a getter and setter. Its time format is neither fixed nor
 * checked here, so callers must parse it themselves.
 */
package com.wl.trade.financial.model.bean;

/**
 * The cash fund trade settings; tradeConfirmTime is the time of day trades are confirmed.
 */
public class FundCashTradeConfigBean {

    private String tradeConfirmTime;

    public FundCashTradeConfigBean() {
    }

    public String getTradeConfirmTime() {
        return tradeConfirmTime;
    }

    public void setTradeConfirmTime(String tradeConfirmTime) {
        this.tradeConfirmTime = tradeConfirmTime;
    }
}
