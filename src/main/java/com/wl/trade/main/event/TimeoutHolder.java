package com.wl.trade.main.event;

/**
 * Carries the code of the page that the main screen is asked to show (see TabSwitchEvent).
 */
public class TimeoutHolder implements TabSwitchEvent {
    private int timeout;

    public TimeoutHolder(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
