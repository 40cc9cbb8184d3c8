/*
 * Wraps one int position, set by the constructor with no way to change it.
 */
package com.wl.trade.main.event;

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
