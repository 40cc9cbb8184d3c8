package com.wl.trade.n.order;

/**
 * Empty type whose constructor takes an integer count and stores nothing.
 */
public class CountHolder {
    public CountHolder(int count) {
    }
}
