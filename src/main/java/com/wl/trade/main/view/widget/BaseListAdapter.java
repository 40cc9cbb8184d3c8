package com.wl.trade.main.view.widget;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's one-layout list adapters: a BaseQuickAdapter whose rows are made from
 * layoutResId and bound in convert. replaceAll swaps the rows for new ones; with keepList the
 * adapter keeps its own list object and copies the new rows into it (so a caller holding the
 * list sees them), otherwise it takes a copy of the given list.
 */
public abstract class BaseListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final boolean keepList;

    public BaseListAdapter(int layoutResId, @Nullable List<T> data) {
        this(layoutResId, data, false);
    }

    public BaseListAdapter(int layoutResId, @Nullable List<T> data, boolean keepList) {
        super(layoutResId, data == null ? new ArrayList<>() : data);
        this.keepList = keepList;
    }

    /** Shows these rows instead of the present ones; null shows none. */
    public void replaceAll(@Nullable List<T> items) {
        if (keepList) {
            List<T> data = getData();
            List<T> rows = items == null ? null : new ArrayList<>(items);
            data.clear();
            if (rows != null) {
                data.addAll(rows);
            }
            notifyDataSetChanged();
        } else {
            setNewData(items == null ? new ArrayList<>() : new ArrayList<>(items));
        }
    }

    /** The application context, for the resources a row needs; there once the first row is made. */
    protected android.content.Context getAppContext() {
        return mContext.getApplicationContext();
    }

    /**
     * Takes these rows without telling the list: for a caller that has already dispatched the
     * changes (a DiffUtil result).
     */
    public void setDataQuietly(@Nullable List<T> items) {
        mData = items == null ? new ArrayList<>() : items;
    }

    /** Binds every row again, after a setting that changes how rows look. */
    public void notifyDataSet() {
        notifyDataSetChanged();
    }
}
