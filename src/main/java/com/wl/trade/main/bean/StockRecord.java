/*
 * Jackson takes each JSON key from the getter and setter names, so these snake_case names are the
 * keys themselves, and renaming a method changes the key it reads.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One stock movement of the stock record: date (yyyyMMdd), market ("K" Hong Kong, otherwise US), stock
 * code, business name, shares moved (negative when they left) and shares held after it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockRecord {
    /**
     * Stays text; because yyyyMMdd has a fixed width, comparing two dates as strings orders them
     * the same as the dates.
     */
    private String init_date;
    private String exchange_type;
    private String stock_code;
    private String business_name;
    /**
     * Signed amount kept as text; telling shares in from shares out means parsing it and checking
     * the sign, since there is no numeric getter.
     */
    private String occur_amount;
    private String post_amount;

    public String getInit_date() {
        return init_date;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getOccur_amount() {
        return occur_amount;
    }

    public void setOccur_amount(String occur_amount) {
        this.occur_amount = occur_amount;
    }

    public String getPost_amount() {
        return post_amount;
    }

    public void setPost_amount(String post_amount) {
        this.post_amount = post_amount;
    }

}
