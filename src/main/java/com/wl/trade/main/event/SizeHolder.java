/*
 * Wraps one int size, set by the constructor and never changed.
 */
package com.wl.trade.main.event;

public class SizeHolder {
    private int size;

    public SizeHolder(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
