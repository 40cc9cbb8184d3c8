/*
 * Holds a single boolean given to the constructor, read via isEnabled.
 */
package com.wl.trade.quotation.event;

public class ToggleEvent {
    private boolean enabled = false;

    public ToggleEvent(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
