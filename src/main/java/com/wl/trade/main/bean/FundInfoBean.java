/*
 * Holds one currency's fund line as three text fields under snake_case JSON keys. The values are
 * kept unparsed, so any arithmetic on enable_balance needs a parse first.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The fund (cash) information of one currency of a trading account; the exchange screen groups them by
 * fund account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FundInfoBean {
    /**
     * The account number is repeated on every row, one row per currency, which is what lets the
     * rows be grouped by account.
     */
    private String fund_account;
    /** Currency of this fund, "HKD", "USD" or "CNY" (a money type code "2", "1", "0" is read the same). */
    private String money_type;
    /** Cash of this currency that may be spent or exchanged now. */
    private String enable_balance;

    public String getFund_account() {
        return fund_account;
    }

    public void setFund_account(String fund_account) {
        this.fund_account = fund_account;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public String getEnable_balance() {
        return enable_balance;
    }

    public void setEnable_balance(String enable_balance) {
        this.enable_balance = enable_balance;
    }
}
