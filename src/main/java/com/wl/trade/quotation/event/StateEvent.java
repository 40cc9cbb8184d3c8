/*
 * Carries one boolean, set at construction and read through isEnabled.
 */
package com.wl.trade.quotation.event;

public class StateEvent {

    private boolean enabled = false;

    public StateEvent(boolean switchState) {
        this.enabled = switchState;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
