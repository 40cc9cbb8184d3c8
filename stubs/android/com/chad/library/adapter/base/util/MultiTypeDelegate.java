/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.util.MultiTypeDelegate),
 * written for this project because no registry here serves that library. A subclass names each
 * item's view type in getItemType and registers one layout per type; BaseQuickAdapter asks it for
 * the type of a row and the layout to inflate for a type.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item != null ? getItemType(item) : DEFAULT_VIEW_TYPE;
    }

    /** The view type of one item; each type needs a layout registered with registerItemType. */
    protected abstract int getItemType(T t);

    public final int getLayoutId(int viewType) {
        int layoutId = layouts.get(viewType, 0);
        // This stub throws IllegalArgumentException for a type with no registered layout, which
        // the library's getLayoutId does not do.
        if (layoutId == 0) {
            throw new IllegalArgumentException("No layout registered for view type " + viewType);
        }
        return layoutId;
    }

    public MultiTypeDelegate registerItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
