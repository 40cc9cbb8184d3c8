/*
 * Holds an order-history query as four text fields with camelCase keys, unlike the snake_case keys
 * of the rows it returns.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Query of the order history: the fund account, the date range (yyyyMMdd) and optionally one stock.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HisEntrustParam {
    private String fundAccount;
    /**
     * Both dates are plain text. Nothing here checks that startDate is not after endDate or that
     * either value has eight digits, so they go out exactly as set.
     */
    private String startDate;
    private String endDate;
    private String stockCode;

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

}
