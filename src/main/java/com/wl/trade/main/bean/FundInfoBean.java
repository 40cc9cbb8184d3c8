package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The fund (cash) information of one currency of a trading account; the exchange screen groups them by
 * fund account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FundInfoBean {
    private String fund_account;

    public String getFund_account() {
        return fund_account;
    }

    public void setFund_account(String fund_account) {
        this.fund_account = fund_account;
    }

}
