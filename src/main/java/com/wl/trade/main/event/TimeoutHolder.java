package com.wl.trade.main.event;

/**
 * Carries a single int timeout; the unit is not fixed here.
 */
public class TimeoutHolder {
    private int timeout;

    public TimeoutHolder(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
