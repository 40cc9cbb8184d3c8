/*
 * Binds one entrust row from the trade server with Jackson. The underscore names are the server's
 * keys, matched through setters such as setEntrust_no, so renaming a setter or field breaks
 * binding for that key. Unknown keys are skipped. Codes, prices, dates and times stay as text,
 * while the three amounts are doubles.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entrust (order) of the trading account as the trade server lists it. exchange_type "K" is Hong
 * Kong, "P" the US; entrust_bs "1" buys, "2" sells; entrust_status is the server's status code ("4",
 * "5", "7", "8" ... see the order lists).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order {
    private String entrust_no;
    private String stock_code;
    private String stock_name;
    /**
     * stock_namegb is a second name key bound separately from stock_name, and either may be null
     * on its own.
     */
    private String stock_namegb;
    /**
     * exchange_type, entrust_bs and entrust_status are strings, so they must be matched with
     * equals against "K", "1", "4" and the like; == on strings read from JSON compares instances,
     * not text.
     */
    private String exchange_type;
    private String entrust_bs;
    private String entrust_prop;
    private String entrust_status;
    /**
     * Bound separately from the entrust_status code, so nothing here keeps the two in step.
     */
    private String status_name;
    /**
     * Prices stay as text while amounts are doubles, so a value such as price times amount needs
     * the price parsed first, e.g. "12.5" times 200.0 gives 2500.0.
     */
    private String entrust_price;
    /**
     * The amounts are primitive doubles, so an absent amount reads as 0.0 rather than null and
     * cannot be told apart from a true zero. The three are stored as sent and never checked
     * against one another.
     */
    private double entrust_amount;
    private double entrust_amount_rest;
    private String business_price;
    private double business_amount;
    /**
     * The date and the two times are text in the server's format and are never parsed here.
     */
    private String init_date;
    private String entrust_time;
    private String business_time;
    /** the order was placed today */
    private boolean curr_day;

    public String getEntrust_no() {
        return entrust_no;
    }

    public void setEntrust_no(String entrust_no) {
        this.entrust_no = entrust_no;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getStock_namegb() {
        return stock_namegb;
    }

    public void setStock_namegb(String stock_namegb) {
        this.stock_namegb = stock_namegb;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public String getEntrust_bs() {
        return entrust_bs;
    }

    public void setEntrust_bs(String entrust_bs) {
        this.entrust_bs = entrust_bs;
    }

    public String getEntrust_prop() {
        return entrust_prop;
    }

    public void setEntrust_prop(String entrust_prop) {
        this.entrust_prop = entrust_prop;
    }

    public String getEntrust_status() {
        return entrust_status;
    }

    public void setEntrust_status(String entrust_status) {
        this.entrust_status = entrust_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getEntrust_price() {
        return entrust_price;
    }

    public void setEntrust_price(String entrust_price) {
        this.entrust_price = entrust_price;
    }

    public double getEntrust_amount() {
        return entrust_amount;
    }

    public void setEntrust_amount(double entrust_amount) {
        this.entrust_amount = entrust_amount;
    }

    public double getEntrust_amount_rest() {
        return entrust_amount_rest;
    }

    public void setEntrust_amount_rest(double entrust_amount_rest) {
        this.entrust_amount_rest = entrust_amount_rest;
    }

    public String getBusiness_price() {
        return business_price;
    }

    public void setBusiness_price(String business_price) {
        this.business_price = business_price;
    }

    public double getBusiness_amount() {
        return business_amount;
    }

    public void setBusiness_amount(double business_amount) {
        this.business_amount = business_amount;
    }

    public String getInit_date() {
        return init_date;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public String getEntrust_time() {
        return entrust_time;
    }

    public void setEntrust_time(String entrust_time) {
        this.entrust_time = entrust_time;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public boolean isCurr_day() {
        return curr_day;
    }

    public void setCurr_day(boolean curr_day) {
        this.curr_day = curr_day;
    }

}
