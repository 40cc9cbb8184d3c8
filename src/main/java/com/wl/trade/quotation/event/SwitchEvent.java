/*
 * Carries one boolean, fixed at construction and read through isEnabled.
 */
package com.wl.trade.quotation.event;

public class SwitchEvent {

    private boolean enabled = false;

    public SwitchEvent(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
