package com.wl.trade.main.event;

/**
 * Event type whose constructor takes a boolean.
 */
public class FlagEvent {
    public FlagEvent(boolean enabled) {

    }
}
