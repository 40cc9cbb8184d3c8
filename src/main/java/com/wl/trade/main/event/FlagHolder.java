/*
 * Wraps one boolean in a public field that callers may read and overwrite.
 */
package com.wl.trade.main.event;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
