/*
 * Carries an order's fields as plain text through setter-and-getter pairs, and Jackson maps each
 * snake_case field to the key of the same name through its accessors. No value is checked or
 * converted here, so a price or amount reaches the wire in exactly the form it was set. toString
 * gives a one-line dump of all ten fields.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An order to enter (the request's fields: account and its type, stock and market, direction "1" buy /
 * "2" sell, order kind, price and amount) and, in the reply, the number the server gave the order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntrustBean {
    private String fund_account;
    private String asset_prop;
    private String exchange_type;
    private String stock_code;
    private String entrust_bs;
    private String entrust_type;
    private String entrust_prop;
    /**
     * Held as text, so the price is sent exactly as set. A round trip through double would change
     * it; for example "1.50" would come back as "1.5".
     */
    private String entrust_price;
    private String entrust_amount;
    /**
     * Null until the setter is called or a parsed reply supplies it.
     */
    private String entrust_no;

    @Override
    public String toString() {
        // Plain concatenation prints an unset field as the word null and keeps declaration order,
        // so the output lines up with the field list above. A new field appears here only if it is
        // added by hand.
        return "EntrustBean{fund_account=" + fund_account + ", asset_prop=" + asset_prop
                + ", exchange_type=" + exchange_type + ", stock_code=" + stock_code
                + ", entrust_bs=" + entrust_bs + ", entrust_type=" + entrust_type
                + ", entrust_prop=" + entrust_prop + ", entrust_price=" + entrust_price
                + ", entrust_amount=" + entrust_amount + ", entrust_no=" + entrust_no + "}";
    }

    public String getFund_account() {
        return fund_account;
    }

    public void setFund_account(String fund_account) {
        this.fund_account = fund_account;
    }

    public String getAsset_prop() {
        return asset_prop;
    }

    public void setAsset_prop(String asset_prop) {
        this.asset_prop = asset_prop;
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

    public String getEntrust_bs() {
        return entrust_bs;
    }

    public void setEntrust_bs(String entrust_bs) {
        this.entrust_bs = entrust_bs;
    }

    public String getEntrust_type() {
        return entrust_type;
    }

    public void setEntrust_type(String entrust_type) {
        this.entrust_type = entrust_type;
    }

    public String getEntrust_prop() {
        return entrust_prop;
    }

    public void setEntrust_prop(String entrust_prop) {
        this.entrust_prop = entrust_prop;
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

    public String getEntrust_no() {
        return entrust_no;
    }

    public void setEntrust_no(String entrust_no) {
        this.entrust_no = entrust_no;
    }

}
