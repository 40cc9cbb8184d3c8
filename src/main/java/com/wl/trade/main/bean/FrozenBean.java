/*
 * Holds one frozen-holding row as text fields parsed from camelCase JSON keys that match the
 * accessor names. No arithmetic happens here.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One frozen stock holding: the stock, its market value and current profit, the frozen shares and how
 * many of them are frozen for earning and for investment (whole numbers as text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FrozenBean {
    private String stockName;
    private String stockCode;
    /**
     * Both values are text, so sorting rows by them needs a parse. In string order "90" sorts
     * after "100".
     */
    private String marketValue;
    private String currentProfit;
    /**
     * The three counts are set independently, and nothing here makes the two parts add up to
     * frozenNum. Summing them means parsing each part: "300" and "200" give 500, which can then be
     * checked against frozenNum.
     */
    private String frozenNum;
    private String bizFrozenNum;
    private String investFrozenNum;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getCurrentProfit() {
        return currentProfit;
    }

    public void setCurrentProfit(String currentProfit) {
        this.currentProfit = currentProfit;
    }

    public String getFrozenNum() {
        return frozenNum;
    }

    public void setFrozenNum(String frozenNum) {
        this.frozenNum = frozenNum;
    }

    public String getBizFrozenNum() {
        return bizFrozenNum;
    }

    public void setBizFrozenNum(String bizFrozenNum) {
        this.bizFrozenNum = bizFrozenNum;
    }

    public String getInvestFrozenNum() {
        return investFrozenNum;
    }

    public void setInvestFrozenNum(String investFrozenNum) {
        this.investFrozenNum = investFrozenNum;
    }

}
