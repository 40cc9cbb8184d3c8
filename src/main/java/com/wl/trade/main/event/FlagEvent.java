/*
 * Carries one boolean, set once in the constructor and final afterwards.
 */
package com.wl.trade.main.event;

public class FlagEvent {
    private final boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
