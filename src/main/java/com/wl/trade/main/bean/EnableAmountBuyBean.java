/*
 * Holds the two buyable share counts of the reply as the server's text.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How many shares the client can buy at a price: with cash alone and with margin financing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnableAmountBuyBean {
    /**
     * The snake_case names reach the JSON keys through the accessor names: Jackson derives
     * cash_enable_amount from getCash_enable_amount, so renaming a getter or setter changes the
     * key that is read.
     */
    private String cash_enable_amount;
    private String margin_enable_amount;

    public String getCash_enable_amount() {
        return cash_enable_amount;
    }

    public void setCash_enable_amount(String cash_enable_amount) {
        this.cash_enable_amount = cash_enable_amount;
    }

    public String getMargin_enable_amount() {
        return margin_enable_amount;
    }

    public void setMargin_enable_amount(String margin_enable_amount) {
        this.margin_enable_amount = margin_enable_amount;
    }

}
