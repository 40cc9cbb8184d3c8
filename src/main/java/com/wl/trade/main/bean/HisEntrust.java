/*
 * Holds one past order parsed from JSON, keyed by the snake_case accessor names. Prices stay text,
 * while the two amounts are doubles that Jackson has to parse as numbers. The date, time and
 * status fields are kept exactly as given, and curr_day is a plain boolean.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One order of the order history: as Order, with the date it was entered. exchange_type "K" is Hong
 * Kong, "P" the US.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HisEntrust {
    private String entrust_no;
    private String stock_code;
    private String stock_name;
    private String stock_namegb;
    private String exchange_type;
    private String entrust_bs;
    /**
     * entrust_status and status_name are separate texts, each filled on its own by the parse.
     */
    private String entrust_status;
    private String status_name;
    private String entrust_price;
    /**
     * A double, unlike entrust_price, so a non-numeric value in the JSON fails the parse of the
     * row instead of being kept. An absent key leaves 0.0. Printed by plain concatenation, an
     * amount of 100 shows as "100.0", so the display has to format it.
     */
    private double entrust_amount;
    private String business_price;
    /**
     * Also a double. Whole share counts stay exact, so arithmetic such as 1000.0 minus 300.0 gives
     * exactly 700.0.
     */
    private double business_amount;
    /**
     * init_date, entrust_date and entrust_time are separate texts; joining them for display or
     * ordering is left to the reader. Sorting them as text works only while every value has the
     * same fixed width.
     */
    private String init_date;
    private String entrust_date;
    private String entrust_time;
    /**
     * A primitive, so a row whose JSON lacks curr_day reads false. Jackson maps it to the key
     * curr_day through isCurr_day and setCurr_day.
     */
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

    public String getEntrust_date() {
        return entrust_date;
    }

    public void setEntrust_date(String entrust_date) {
        this.entrust_date = entrust_date;
    }

    public String getEntrust_time() {
        return entrust_time;
    }

    public void setEntrust_time(String entrust_time) {
        this.entrust_time = entrust_time;
    }

    public boolean isCurr_day() {
        return curr_day;
    }

    public void setCurr_day(boolean curr_day) {
        this.curr_day = curr_day;
    }

}
