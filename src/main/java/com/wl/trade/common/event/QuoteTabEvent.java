/*
 * The group id travels as the int named type, stored unchecked.
 */
package com.wl.trade.common.event;

/**
 * Tells that the watch-list group with this id changed, so the watch-list tab reloads it.
 */
public class QuoteTabEvent {
    private final int type;

    public QuoteTabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
