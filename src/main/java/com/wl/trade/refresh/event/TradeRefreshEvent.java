/*
 * An immutable event holding one type string that subscribers read through getType() to decide
 * what to reload; null is neither checked nor replaced.
 */
package com.wl.trade.refresh.event;

/**
 * Asks the trade and IPO screens to reload the account's assets and orders, e.g. after an IPO
 * subscription was placed. The type tells what changed ("2": an IPO order).
 */
public class TradeRefreshEvent {

    private final String type;

    public TradeRefreshEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
