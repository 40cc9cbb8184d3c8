/*
 * Shows each history string in a row and registers ivDelete as a child-click target, so the
 * adapter's item-child-click listener receives taps on it.
 */
package com.wl.trade.quotation.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

    public SearchHistoryAdapter() {
        super(R.layout.item_search_lately, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.ivDelete);
        helper.setText(R.id.tvName, item);
    }
}
