/*
 * Abstract base for the table panel's data. Subclasses must supply the row count, cell types and
 * fixed cell, while the scrolling cells are optional. Each Row method forwards to its older-named
 * partner, whose defaults return an empty list and bind nothing, so a subclass overrides either
 * pair.
 */
package com.westock.common.view.widge.scrollerpanel;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a {@link ScrollTablePanelView}: a table whose row 0 is the header and whose
 * column 0 stays fixed while the other columns of every row scroll sideways together. A row's
 * fixed cell is one holder ({@link #onCreateViewHolder}, {@link #onBindViewHolder}); its
 * scrolling cells are a list of holders made and bound together
 * ({@link #onCreateRowViewHolders}, {@link #onBindRowViewHolders}, or their older names
 * {@link #onCreateViewHolders}, {@link #onBindViewHolders}). A create method may add its views to
 * the container itself; views it leaves unattached are added by the panel.
 */
public abstract class PanelAdapter {

    /** The cell types of the usual layout, as returned by {@link #getItemViewType(int, int)}. */
    public interface Type {
        /** Row 0, column 0. */
        int TITLE = 1;
        /** Row 0, the scrolling columns. */
        int HEAD = 2;
        /** Column 0 of the data rows. */
        int BODY_LEFT = 3;
        /** The scrolling columns of the data rows. */
        int BODY = 4;
    }

    /** Holds the view of one cell. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            // The null check happens at construction, so later code can use itemView without
            // checking it again.
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Rows including the header row 0. */
    public abstract int getRowCount();

    /** The type of the cell; the panel asks for column 0 and for column 1 (the scrolling part). */
    public abstract int getItemViewType(int row, int column);

    /** Makes the fixed cell of a row of this type. */
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int type);

    /** Binds the fixed cell of the row (column 0). */
    public abstract void onBindViewHolder(ViewHolder holder, int type, int row, int column);

    /** Makes the scrolling cells of a row of this type; by default {@link #onCreateViewHolders}. */
    public List<ViewHolder> onCreateRowViewHolders(ViewGroup parent, int type) {
        // Example: a subclass that overrides only onCreateViewHolders still gets its holders
        // through this call.
        return onCreateViewHolders(parent, type);
    }

    /** Makes the scrolling cells of a row of this type; none by default. */
    public List<ViewHolder> onCreateViewHolders(ViewGroup parent, int type) {
        // Returns a new empty list on each call, so the caller may add to it; a row then has only
        // its fixed cell.
        return new ArrayList<>();
    }

    /** Binds the scrolling cells of the row (starting at column 1); by default {@link #onBindViewHolders}. */
    public void onBindRowViewHolders(List<ViewHolder> holders, int type, int row, int column) {
        // row and column pass through unchanged, so an override of onBindViewHolders sees the same
        // values this method was given.
        onBindViewHolders(holders, type, row, column);
    }

    /** Binds the scrolling cells of the row; nothing by default. */
    public void onBindViewHolders(List<ViewHolder> holders, int type, int row, int column) {
    }
}
