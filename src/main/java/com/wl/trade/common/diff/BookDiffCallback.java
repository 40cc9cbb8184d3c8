/*
 * Subclasses supply only shown(), and the base class does the position matching and content
 * comparison. DiffUtil reads both lists while it computes, so they must not change until the
 * result is dispatched.
 */
package com.wl.trade.common.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Compares two sides of an order book level by level (a row is the level at its position), so a
 * quote push only rebinds the levels whose shown values changed.
 */
abstract class BookDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldList;
    private final List<T> newList;

    BookDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /** The values a level's row shows. */
    abstract String[] shown(T level);

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so a first push onto no book shows up as nothing but
        // inserts.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Position is identity, so levels never move. With 10 old and 8 new levels, levels 0 to 7
        // are compared and 8 and 9 are removed.
        return oldItemPosition == newItemPosition;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Reached only for positions inside both sizes, so a null list never gets here.
        // Arrays.equals compares each string with equals and counts two nulls as equal.
        return Arrays.equals(shown(oldList.get(oldItemPosition)), shown(newList.get(newItemPosition)));
    }
}
