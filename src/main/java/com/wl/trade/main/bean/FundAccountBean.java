/*
 * Describes one trading account parsed from JSON and derives one flag from its type: isCashAccount
 * compares cash_account_type with the text "0".
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The client's trading fund account: account number, account type ("0" is a cash account, others
 * margin) and the markets it may trade.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FundAccountBean implements Serializable {
    private String cash_account;
    private String cash_account_type;
    private String marketAccess;

    /** A cash account (type "0") has no financing; callers offer an upgrade instead. */
    public boolean isCashAccount() {
        // Calling equals on the literal makes a null type give false instead of throwing, so an
        // account with no type counts as not cash. When the bean is written out, Jackson also
        // treats this is-method as a property named cashAccount.
        return "0".equals(cash_account_type);
    }

    public String getCash_account() {
        return cash_account;
    }

    public void setCash_account(String cash_account) {
        this.cash_account = cash_account;
    }

    public String getCash_account_type() {
        return cash_account_type;
    }

    public void setCash_account_type(String cash_account_type) {
        this.cash_account_type = cash_account_type;
    }

    public String getMarketAccess() {
        return marketAccess;
    }

    public void setMarketAccess(String marketAccess) {
        this.marketAccess = marketAccess;
    }

}
