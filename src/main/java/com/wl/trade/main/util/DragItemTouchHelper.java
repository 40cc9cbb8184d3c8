/*
 * Adds nothing to ItemTouchHelper; all drag behaviour comes from the Callback given to the
 * constructor.
 */
package com.wl.trade.main.util;

import androidx.recyclerview.widget.ItemTouchHelper;

/** The item touch helper of the stock edit list: reorders the stocks of a group by dragging. */
public class DragItemTouchHelper extends ItemTouchHelper {

    public DragItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }
}
