/*
 * Two text fields bound from buy_unit and enable_amount, both parsed before use. For example, an
 * enable_amount of "350" over a buy_unit of "100" is 3 whole units with 50 left over.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Buying power for one stock: the lot (buy unit) and the amount the client may sell.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PurchasingPowerBean {
    private String buy_unit;
    private String enable_amount;

    public String getBuy_unit() {
        return buy_unit;
    }

    public void setBuy_unit(String buy_unit) {
        this.buy_unit = buy_unit;
    }

    public String getEnable_amount() {
        return enable_amount;
    }

    public void setEnable_amount(String enable_amount) {
        this.enable_amount = enable_amount;
    }

}
