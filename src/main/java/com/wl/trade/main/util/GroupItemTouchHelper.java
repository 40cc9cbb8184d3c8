/*
 * Behaves exactly like ItemTouchHelper; what moves, and how, is decided by the Callback passed in.
 */
package com.wl.trade.main.util;

import androidx.recyclerview.widget.ItemTouchHelper;

/** The item touch helper of the group edit list: reorders the watch-list groups by dragging. */
public class GroupItemTouchHelper extends ItemTouchHelper {

    public GroupItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }
}
