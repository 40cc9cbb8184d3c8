/*
 * Holds one int fixed at construction, and every getter returns it. Codes outside 201 to 204 are
 * carried as they are, unchecked.
 */
package com.wl.trade.common.event;

/**
 * A status change of the user's quotation rights or profile, told by a code: 201 the user info was
 * reloaded, 202 the nickname changed, 203 the quote level (market access) changed, 204 the US
 * quote access was granted.
 */
public class MarketStatusEvent {

    /**
     * Final, so one posted instance can be read by many receivers without any of them changing
     * what another sees.
     */
    private final int code;

    public MarketStatusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    // The screens read the same code under several names.

    public int getStatus() {
        return code;
    }

    public int getType() {
        return code;
    }

    public int getLevel() {
        return code;
    }

    public int getEventId() {
        return code;
    }
}
