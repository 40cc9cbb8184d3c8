/*
 * Wraps a single account string, set once in the constructor and returned unchanged; nothing
 * checks it, so it may be null or empty.
 */
package com.wl.trade.main.event;

/**
 * Hands the open login form (LoginFragment) the account to sign in with, e.g. a saved user whose
 * session ended: the form shows that account with an empty password.
 */
public class MarketMoreEvent {
    private final String account;

    public MarketMoreEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
