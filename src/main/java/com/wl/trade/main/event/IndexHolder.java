/*
 * Wraps one int value, set in the constructor and only read afterwards.
 */
package com.wl.trade.main.event;

public class IndexHolder {
    private int value;

    public IndexHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
