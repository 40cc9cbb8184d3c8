/*
 * ItemTouchHelper asks getMovementFlags which rows may move and calls onMove each time a dragged
 * row passes another; onMove keeps the adapter's data in the order the rows show. The view holders
 * count the header rows in their positions and the data list does not, so every move subtracts
 * headerCount.
 */
package com.wl.trade.main.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Lets the rows of an edit list be dragged up and down to reorder them: a move swaps the items in
 * the adapter's data. The header rows (headerCount of them) stay where they are. Drags start from
 * the row's handle (the adapter calls startDrag), not from a long press; rows are not swiped.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    private final BaseQuickAdapter<?, ?> adapter;
    private final int headerCount;

    public DragCallback(BaseQuickAdapter<?, ?> adapter, int headerCount) {
        this.adapter = adapter;
        this.headerCount = headerCount;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Header rows get no flags, so they cannot be picked up.
        if (viewHolder.getAdapterPosition() < headerCount) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition() - headerCount;
        int to = target.getAdapterPosition() - headerCount;
        List<?> data = adapter.getData();
        // Rejects a drop onto a header (to below 0), a holder with no position, since
        // getAdapterPosition then gives -1, and any index past the data; returning false leaves
        // the rows where they are.
        if (data == null || from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        // Adjacent swaps move one item and shift the others by one, like a remove plus an insert:
        // with headerCount 1, dragging from adapter position 1 to 3 gives from 0 and to 2, and [a,
        // b, c] becomes [b, c, a].
        if (from < to) {
            for (int i = from; i < to; i++) {
                // Collections.swap writes through set, so the data list has to be modifiable.
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Uses the raw adapter positions, not from and to, because the adapter's rows include the
        // headers.
        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
