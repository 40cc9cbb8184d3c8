/*
 * Builds a frozen-pane table out of plain views: a header line of one fixed cell plus a horizontal
 * scroller, above a ListView whose rows copy that shape. The PanelAdapter creates and binds cells
 * by row and column. Row 0 is bound to the header and rows 1 on to list positions 0 on. Column 0
 * goes to the fixed cell, and columns 1 on are created and bound together as one list of holders.
 * Every horizontal scroller, header and rows alike, sits in one shared list, and a scroll of any
 * of them is copied to the others through a single stored offset. Row counts are checked again
 * before every drawing and after each visibility change.
 */
package com.westock.common.view.widge.scrollerpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A table with a fixed header row and a fixed first column: the header stays on top, the data
 * rows are a vertical list, and the other columns of the header and of every row scroll sideways
 * together. The content comes from a {@link PanelAdapter}; after its data changes, call
 * {@link #notifyDataSetChanged()} (a changed row count alone is also picked up at the next drawing).
 */
public class ScrollTablePanelView extends LinearLayout {

    /**
     * Null until setPanelAdapter; while null the list shows no rows and notifyDataSetChanged only
     * refreshes the empty list.
     */
    private PanelAdapter panelAdapter;
    private final FrameLayout headerFirstCell;
    private final SyncScrollView headerScroll;
    private final LinearLayout headerCells;
    private final TableListView listView;
    private final RowListAdapter listAdapter = new RowListAdapter();
    /**
     * Every sideways scroller kept in step: the header's, registered at the first header build,
     * and one per row view built in getView; a row view rebuilt for another type or adapter has
     * its old scroller taken out.
     */
    private final List<SyncScrollView> scrollViews = new ArrayList<>();
    /**
     * The last horizontal offset any scroller reported; a newly registered scroller is moved to
     * it, so a row scrolled into view lines up with the others.
     */
    private int scrollX;
    /**
     * Set while onRowScrolled moves the other scrollers, because each scrollTo fires their
     * onScrollChanged, which would otherwise call back into onRowScrolled once for every other
     * scroller.
     */
    private boolean syncing;

    /**
     * Built once per adapter from row 0; null means notifyDataSetChanged still has to build the
     * header.
     */
    private PanelAdapter.ViewHolder headerFirstHolder;
    private List<PanelAdapter.ViewHolder> headerHolders;

    public ScrollTablePanelView(Context context) {
        this(context, null);
    }

    public ScrollTablePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The header line mirrors a row line: the fixed cell wraps its content and the scroller
        // takes the remaining width through width 0 with weight 1.
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        headerFirstCell = new FrameLayout(context);
        headerScroll = new SyncScrollView(context);
        headerCells = newCellRow(context);
        headerScroll.addView(headerCells);
        header.addView(headerFirstCell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(headerScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the list fill what the header leaves; setListViewIsScroll
        // switches this. Dividers are off so the rows sit flush.
        listView = new TableListView(context);
        listView.setDividerHeight(0);
        listView.setAdapter(listAdapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private static LinearLayout newCellRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        return row;
    }

    /**
     * Like the list-based panel this stands for, the rows follow the adapter's row count at the
     * next drawing even when a caller changed the data without notifying (e.g. the positions
     * panels of the trade assets page, which set their positions and show the panel).
     */
    private final android.view.ViewTreeObserver.OnPreDrawListener rowCountCheck = this::rowCountUnchanged;

    /**
     * Compares the count the ListView last took in with what the adapter reports now; a difference
     * means the data changed without a notification. Returning false from a pre-draw listener
     * cancels that frame, so the next drawing uses the rebound rows. Example: the adapter grows
     * from 3 to 6 rows; the list holds 2 items and listAdapter reports 5, so notifyDataSetChanged
     * runs and one drawing is skipped.
     */
    private boolean rowCountUnchanged() {
        if (panelAdapter != null && listView.getCount() != listAdapter.getCount()) {
            notifyDataSetChanged();
            return false;
        }
        return true;
    }

    /**
     * Those callers show the panel just before they set its data, and the next drawing may not come (their answer
     * was the page's last change): the rows are also checked once they are done.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        post(this::rowCountUnchanged);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the check runs only while the panel
        // is in a window.
        getViewTreeObserver().addOnPreDrawListener(rowCountCheck);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(rowCountCheck);
        super.onDetachedFromWindow();
    }

    /** Shows the adapter's table. */
    public void setPanelAdapter(PanelAdapter adapter) {
        this.panelAdapter = adapter;
        // Old header views are dropped and the holders cleared, so notifyDataSetChanged builds the
        // header again from the new adapter; old rows are rebuilt in getView because their holder
        // records the adapter that made them.
        headerFirstCell.removeAllViews();
        headerCells.removeAllViews();
        headerFirstHolder = null;
        headerHolders = null;
        notifyDataSetChanged();
    }

    public PanelAdapter getPanelAdapter() {
        return panelAdapter;
    }

    /** The adapter of the data rows (row 1 on); its count is the number of data rows. */
    public BaseAdapter getVerticalListAdapter() {
        return listAdapter;
    }

    /** Whether the row list may take focus. */
    public void setLisViewFocusable(boolean focusable) {
        listView.setFocusable(focusable);
    }

    /**
     * With true the row list scrolls within the panel's height; with false it is as tall as all
     * its rows, for a panel placed inside a scrolling parent.
     */
    public void setListViewIsScroll(boolean scroll) {
        listView.scrollable = scroll;
        // The cast holds because the constructor added the list to this LinearLayout with
        // LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) listView.getLayoutParams();
        if (scroll) {
            lp.height = 0;
            lp.weight = 1f;
        } else {
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.weight = 0f;
        }
        listView.setLayoutParams(lp);
        listView.requestLayout();
    }

    /** Rebinds the header and every row from the adapter. */
    public void notifyDataSetChanged() {
        if (panelAdapter == null) {
            listAdapter.notifyDataSetChanged();
            return;
        }
        // The header is row 0, so with no rows it is neither built nor rebound.
        if (panelAdapter.getRowCount() > 0) {
            // Only row 0's column 0 and column 1 types are read; column 1's type stands for the
            // whole block of scrolled cells.
            int type0 = panelAdapter.getItemViewType(0, 0);
            int type1 = panelAdapter.getItemViewType(0, 1);
            // Later calls reuse these holders and only rebind them.
            if (headerFirstHolder == null) {
                headerFirstHolder = createFirst(headerFirstCell, type0);
                headerHolders = createCells(headerCells, type1);
                register(headerScroll);
            }
            panelAdapter.onBindViewHolder(headerFirstHolder, type0, 0, 0);
            panelAdapter.onBindRowViewHolders(headerHolders, type1, 0, 1);
        }
        // Makes the ListView read its count again and call getView for the visible rows, which
        // rebinds them.
        listAdapter.notifyDataSetChanged();
    }

    /** Same as {@link #notifyDataSetChanged()}. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    private PanelAdapter.ViewHolder createFirst(ViewGroup container, int type) {
        PanelAdapter.ViewHolder holder = panelAdapter.onCreateViewHolder(container, type);
        // The adapter may already have put the item view into the container; it is added only when
        // it has no parent, so it is never added twice.
        if (holder != null && holder.itemView.getParent() == null) {
            container.addView(holder.itemView);
        }
        return holder;
    }

    private List<PanelAdapter.ViewHolder> createCells(ViewGroup container, int type) {
        List<PanelAdapter.ViewHolder> holders = panelAdapter.onCreateRowViewHolders(container, type);
        // A null list counts as no cells, so the line still gets its scroller, empty.
        if (holders == null) {
            holders = new ArrayList<>();
        }
        for (PanelAdapter.ViewHolder h : holders) {
            if (h.itemView.getParent() == null) {
                container.addView(h.itemView);
            }
        }
        return holders;
    }

    private void register(SyncScrollView view) {
        if (!scrollViews.contains(view)) {
            scrollViews.add(view);
        }
        // Posted because HorizontalScrollView clamps scrollTo to its child's width, which is still
        // zero before the new scroller is laid out; run later, the offset holds.
        view.post(() -> view.scrollTo(scrollX, 0));
    }

    /**
     * Called from every scroller's onScrollChanged. Example: the user drags row 4 to x = 120;
     * scrollX becomes 120 and every other registered scroller not already at 120 is moved there,
     * and their own calls back return at the syncing check.
     */
    private void onRowScrolled(SyncScrollView source, int x) {
        if (syncing) {
            return;
        }
        syncing = true;
        scrollX = x;
        for (SyncScrollView v : scrollViews) {
            if (v != source && v.getScrollX() != x) {
                v.scrollTo(x, 0);
            }
        }
        syncing = false;
    }

    /** A sideways scroller that keeps the others of the panel at its position. */
    private class SyncScrollView extends HorizontalScrollView {
        SyncScrollView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            onRowScrolled(this, l);
        }
    }

    /** The row list; unscrollable, it measures all its rows. */
    private static class TableListView extends ListView {
        boolean scrollable = true;

        TableListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // ListView sums the heights of all its children only under an AT_MOST bound
            // (UNSPECIFIED gives one row's height), so a very large AT_MOST bound is passed;
            // MAX_VALUE >> 2 fits the size bits of a MeasureSpec.
            if (!scrollable) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The cells of one data row, kept on the row view. */
    private static class RowHolder {
        /**
         * The two types and the adapter decide whether a recycled row view can be rebound as it
         * is.
         */
        int type0;
        int type1;
        PanelAdapter adapter;
        PanelAdapter.ViewHolder first;
        List<PanelAdapter.ViewHolder> cells;
    }

    private class RowListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row 0 of the adapter is the header, so the list holds one item less, and 0 or 1 rows
            // give an empty list. Example: 5 rows give list positions 0 to 3, showing adapter rows
            // 1 to 4.
            return panelAdapter == null ? 0 : Math.max(0, panelAdapter.getRowCount() - 1);
        }

        @Override
        public Object getItem(int position) {
            // Item and id are the adapter row number, one ahead of the list position.
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return position + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int row = position + 1;
            int type0 = panelAdapter.getItemViewType(row, 0);
            int type1 = panelAdapter.getItemViewType(row, 1);
            // Every row view carries its RowHolder as tag; this adapter declares a single view
            // type, so ListView may hand back any earlier row, and the holder is checked before
            // reuse.
            RowHolder holder = convertView == null ? null : (RowHolder) convertView.getTag();
            View rowView = convertView;
            if (holder == null || holder.adapter != panelAdapter || holder.type0 != type0 || holder.type1 != type1) {
                if (holder != null) {
                    // Child 1 of a row line is its scroller (child 0 the fixed cell); it leaves
                    // the sync list because the recycled view is not used again.
                    scrollViews.remove(((ViewGroup) convertView).getChildAt(1));
                }
                Context context = parent.getContext();
                LinearLayout line = new LinearLayout(context);
                line.setOrientation(HORIZONTAL);
                FrameLayout firstCell = new FrameLayout(context);
                SyncScrollView scroll = new SyncScrollView(context);
                LinearLayout cells = newCellRow(context);
                scroll.addView(cells);
                line.addView(firstCell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                line.addView(scroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                holder = new RowHolder();
                holder.type0 = type0;
                holder.type1 = type1;
                holder.adapter = panelAdapter;
                holder.first = createFirst(firstCell, type0);
                holder.cells = createCells(cells, type1);
                line.setTag(holder);
                register(scroll);
                rowView = line;
            }
            // Reused and new views are bound alike, with the adapter row number rather than the
            // list position.
            panelAdapter.onBindViewHolder(holder.first, type0, row, 0);
            panelAdapter.onBindRowViewHolders(holder.cells, type1, row, 1);
            return rowView;
        }
    }
}
