/*
 * Only passes the item list to BaseQuickAdapter, without a layout id; each row type and its layout
 * must come from the subclass.
 */
package com.westock.common.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A quick adapter whose rows come in several layouts: the subclass registers each type's layout
 * on its multi-type delegate, which picks the type of every item.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }
}
