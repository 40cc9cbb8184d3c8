/*
 * Binds a currency pair and its rate, all as text, so converting needs the rate parsed first. For
 * example, 200 units of from_currency at rate "7.8" give 1560 units of to_currency. A null rate
 * means the reply carried none.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the currency exchange rate request: one unit of from_currency buys rate units of
 * to_currency.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RateBean {
    private String from_currency;
    private String to_currency;
    private String rate;

    public String getFrom_currency() {
        return from_currency;
    }

    public void setFrom_currency(String from_currency) {
        this.from_currency = from_currency;
    }

    public String getTo_currency() {
        return to_currency;
    }

    public void setTo_currency(String to_currency) {
        this.to_currency = to_currency;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
