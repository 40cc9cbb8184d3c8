/*
 * Wraps one int level; the constructor argument always replaces the -1 initializer.
 */
package com.wl.trade.main.event;

public class LevelHolder {
    private int level = -1;

    public LevelHolder(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
