/*
 * Its single abstract method lets a lambda serve as the callback.
 */
package com.wl.trade.main.callback;

/** Told that the trade environment is checked and the trade login can go on. */
public interface TradeTokenCallback {

    void onReady();
}
