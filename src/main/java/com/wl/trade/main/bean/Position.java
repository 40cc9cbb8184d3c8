/*
 * Binds one position from snake_case JSON keys that Jackson derives from the getters; for example,
 * getKeep_cost_price reads keep_cost_price. Every field except income_balance is text and stays
 * null when its key is missing, while income_balance falls back to 0.0.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One stock position of the trading account. exchange_type "K" is Hong Kong, "P" the US; amounts and
 * prices are the server's text, except the profit, which is a number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Position {
    private String stock_code;
    private String stock_name;
    /**
     * stock_namegb is a second name field beside stock_name; both are kept exactly as sent.
     */
    private String stock_namegb;
    private String exchange_type;
    /**
     * current_amount and enable_amount are separate texts. Parse both before comparing them,
     * because as strings "900" sorts after "1000".
     */
    private String current_amount;
    private String enable_amount;
    private String keep_cost_price;
    private String last_price;
    private String market_value;
    /**
     * A missing key and a zero profit both read as 0.0, so the two can't be told apart. The
     * percent beside it stays text, so its sign has to be parsed from the text or taken from
     * income_balance.
     */
    private double income_balance;
    private String income_balance_percent;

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

    public String getCurrent_amount() {
        return current_amount;
    }

    public void setCurrent_amount(String current_amount) {
        this.current_amount = current_amount;
    }

    public String getEnable_amount() {
        return enable_amount;
    }

    public void setEnable_amount(String enable_amount) {
        this.enable_amount = enable_amount;
    }

    public String getKeep_cost_price() {
        return keep_cost_price;
    }

    public void setKeep_cost_price(String keep_cost_price) {
        this.keep_cost_price = keep_cost_price;
    }

    public String getLast_price() {
        return last_price;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public String getMarket_value() {
        return market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public double getIncome_balance() {
        return income_balance;
    }

    public void setIncome_balance(double income_balance) {
        this.income_balance = income_balance;
    }

    public String getIncome_balance_percent() {
        return income_balance_percent;
    }

    public void setIncome_balance_percent(String income_balance_percent) {
        this.income_balance_percent = income_balance_percent;
    }

}
