/*
 * The defaults chain onTradeEnabled to onTradeAllowed to onTradeStatusChanged, so implementing
 * only onTradeStatusChanged handles all three calls.
 */
package com.wl.trade.main.listener;

/**
 * Told that the client's trade restriction check passed and trading may go on. The presenters call
 * onTradeAllowed or onTradeEnabled; callers override onTradeStatusChanged.
 */
public interface OnTradeStatusListener {

    void onTradeStatusChanged();

    default void onTradeAllowed() {
        onTradeStatusChanged();
    }

    default void onTradeEnabled() {
        onTradeAllowed();
    }
}
