/*
 * Single-method callback that asks the implementer to refresh.
 */
package com.wl.trade.mine.view;

public interface MineCallback {
    void refresh();
}
