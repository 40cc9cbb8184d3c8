package com.wl.trade.n.order;

import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.constant.MarketType;

/**
 * Holds the parameters for an order screen. Each constructor sets category plus its own subset of
 * the other fields. Fields a constructor does not set stay null or zero, except mode, which
 * defaults to 1. Only stockCode has a setter, so every other field is fixed once the object is
 * built, and callers should read only the fields their chosen constructor filled.
 */
public class OrderParams {
    private int category;
    /**
     * Stays 1 unless a constructor that takes mode is used.
     */
    private int mode = 1;
    private FundAccountBean fundAccount;
    private MarketType market;
    private String stockCode;
    private String title;
    private String unit;
    private String stockName;
    private String name;
    private int count;
    private String extra;

    public OrderParams(int category) {
        this.category = category;
    }

    public String getExtra() {
        return extra;
    }

    public String getUnit() {
        return unit;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getTitle() {
        return title;
    }

    public int getCategory() {
        return category;
    }

    public FundAccountBean getFundAccount() {
        return fundAccount;
    }

    public MarketType getMarket() {
        return market;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * Sets the account and mode; stockCode, market and the name fields stay null.
     */
    public OrderParams(int category, FundAccountBean fundAccount, int mode) {
        this.category = category;
        this.fundAccount = fundAccount;
        this.mode = mode;
    }

    /**
     * Chosen over the four-argument String overload when the third argument is a MarketType.
     */
    public OrderParams(int category, String stockCode, MarketType market, int mode) {
        this.category = category;
        this.stockCode = stockCode;
        this.market = market;
        this.mode = mode;
    }

    /**
     * Leaves mode at its default of 1 and extra as null.
     */
    public OrderParams(int category, String stockCode, String stockName, int count) {
        this.category = category;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.count = count;
    }

    /**
     * Only name is set besides category.
     */
    public OrderParams(int category, String name) {
        this.category = category;
        this.name = name;
    }

    /**
     * Differs from the four-argument String overload by having no trailing count.
     */
    public OrderParams(int category, String title, String unit) {
        this.category = category;
        this.title = title;
        this.unit = unit;
    }

    /**
     * Same as the four-argument String overload, with extra added.
     */
    public OrderParams(int category, String stockCode, String stockName, String extra, int count) {
        this.category = category;
        this.stockCode = stockCode;
        this.extra = extra;
        this.stockName = stockName;
        this.count = count;
    }
}
