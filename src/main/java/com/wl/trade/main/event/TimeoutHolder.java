package com.wl.trade.main.event;

/**
 * Carries the code of the page that the main screen is asked to show (the codes are those of
 * TabSwitchEvent). It is posted on its own type, not as a TabSwitchEvent, so that a subscriber
 * listening to both (MainActivity) handles each post once.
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
