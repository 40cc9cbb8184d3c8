/*
 * Binds the detail reply with snake_case fields. Jackson derives each property name from the
 * getter, so getEntrust_no maps to entrust_no and the JSON keys must match the field names
 * exactly. Every field is a String, so a missing key gives null rather than a numeric default. The
 * screen has to parse prices and amounts itself.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the entrust detail request (trade/order/detail): one order with what was asked
 * (price, amount, prop, side) and what was done (filled price and amount, status), read by the
 * order details screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetails {
    private String entrust_no;
    private String stock_code;
    private String stock_name;
    private String exchange_type;
    private String entrust_bs;
    /**
     * entrust_prop and status_name hold the server's own codes and labels as sent; nothing here
     * maps them to anything else.
     */
    private String entrust_prop;
    private String status_name;
    private String entrust_price;
    private String entrust_amount;
    /**
     * business_price and business_amount are the done side; read against entrust_price and
     * entrust_amount they show how much was filled. For example, "1000" asked and "400" done
     * leaves 600 open once both are parsed.
     */
    private String business_price;
    private String business_amount;
    /**
     * init_date and entrust_time are separate texts, so a full timestamp has to be put together
     * from both.
     */
    private String init_date;
    private String entrust_time;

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

    public String getEntrust_amount() {
        return entrust_amount;
    }

    public void setEntrust_amount(String entrust_amount) {
        this.entrust_amount = entrust_amount;
    }

    public String getBusiness_price() {
        return business_price;
    }

    public void setBusiness_price(String business_price) {
        this.business_price = business_price;
    }

    public String getBusiness_amount() {
        return business_amount;
    }

    public void setBusiness_amount(String business_amount) {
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
}
