/*
 * Shows a search item's name in a browse list, cut to its first six characters.
 */
package com.wl.trade.quotation.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.bean.SearchItem;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class SearchItemAdapter extends BaseListAdapter<SearchItem> {

    public SearchItemAdapter() {
        super(R.layout.item_search_browse, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem bean) {
        String name = bean.getName();
        // "ABCDEFGHI" shows as "ABCDEF". Names of six characters or fewer, and null or empty
        // names, pass through unchanged.
        if (!TextUtils.isEmpty(name) && name.length() > 6) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(name.substring(0, 6));
            name = stringBuilder.toString();
        }
        helper.setText(R.id.tvName, name);
    }
}
