/*
 * Builds a currency exchange request either in one call through the five-argument constructor or
 * field by field through setters. Jackson uses the empty constructor and the setters when reading
 * it, and the accessor names give the snake_case JSON keys.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A currency exchange request as the exchange screen hands it to the server (JSON body): from the
 * fund account's cash in from_currency, amount is exchanged into to_currency.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeBean {
    private String fund_account;
    private String cash_account_type;
    private String from_currency;
    private String to_currency;
    private String amount;

    /**
     * Jackson needs this constructor: it creates the object empty before calling the setters.
     * Without it, parsing would fail, because the five-argument constructor would be the only one.
     */
    public ExchangeBean() {
    }

    /**
     * All five parameters are String, so a swapped pair, such as to_currency passed before
     * from_currency, still compiles and would exchange in the wrong direction. Keep the argument
     * order as declared.
     */
    public ExchangeBean(String fund_account, String cash_account_type, String from_currency, String to_currency,
                        String amount) {
        this.fund_account = fund_account;
        this.cash_account_type = cash_account_type;
        this.from_currency = from_currency;
        this.to_currency = to_currency;
        this.amount = amount;
    }

    public String getFund_account() {
        return fund_account;
    }

    public void setFund_account(String fund_account) {
        this.fund_account = fund_account;
    }

    public String getCash_account_type() {
        return cash_account_type;
    }

    public void setCash_account_type(String cash_account_type) {
        this.cash_account_type = cash_account_type;
    }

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
