/*
 * Binds search results showing the formatted name, the formatted code and an HK or US logo. When
 * showSelect is set, each row also shows either an add button or a followed mark. Ids in
 * selectedIds show the followed mark. Any other row shows the add button, and tapping it calls the
 * listener and switches that row to the followed mark. selectedIds changes only through
 * addSelectedId and setSelectedIds, not through the tap.
 */
package com.wl.trade.quotation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.bean.SearchItem;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.StockCodeFormatter;

import java.util.ArrayList;
import java.util.List;

public class SearchContentAdapter extends BaseListAdapter<SearchItem> {

    /**
     * Looked up with List.contains, a linear scan. Duplicate ids added by addSelectedId do not
     * change the result.
     */
    private List<String> selectedIds = new ArrayList<>();
    private boolean showSelect = false;
    private OnSearchItemSelectedListener listener;

    public SearchContentAdapter(int layoutResId, boolean showSelect, OnSearchItemSelectedListener listener) {
        super(R.layout.item_quotation_search_content, new ArrayList<>());
        this.showSelect = showSelect;
        this.listener = listener;
    }

    public void addSelectedId(String id) {
        selectedIds.add(id);
    }

    public void setSelectedIds(List<String> ids) {
        // Replaces the contents with a copy of the given ids. No refresh is triggered, so visible
        // rows change on their next bind.
        selectedIds.clear();
        selectedIds.addAll(ids);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item) {
        String id = item.getId();
        String name = item.getName();
        helper.setText(R.id.tvStockName, NumberFormatUtils.formatName(name));
        helper.setText(R.id.tvAssetId, StockCodeFormatter.formatCode(item.getId()));
        ImageView addView = helper.getView(R.id.ivAddFollow);
        ImageView followedView = helper.getView(R.id.tvFollowed);
        TextView tvStockCode = helper.getView(R.id.tvAssetId);
        // Only ids that fromAssetId maps to HK get the HK logo, and every other id gets the US
        // logo.
        tvStockCode.setCompoundDrawablesWithIntrinsicBounds(MarketType.fromAssetId(id) == MarketType.HK ? R.drawable.ic_hk_logo : R.drawable.ic_us_logo, 0, 0, 0);
        if (showSelect) {
            if (selectedIds.contains(item.getId())) {
                addView.setVisibility(View.GONE);
                followedView.setVisibility(View.VISIBLE);
            } else {
                // The click listener is attached only to rows that are not yet selected. It
                // captures this bind's id, name and views.
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(id, name);
                        addView.setVisibility(View.GONE);
                        followedView.setVisibility(View.VISIBLE);
                    }
                });
                addView.setVisibility(View.VISIBLE);
                followedView.setVisibility(View.GONE);
            }
        } else {
            // With showSelect off, both the add button and the followed mark are hidden.
            addView.setVisibility(View.GONE);
            followedView.setVisibility(View.GONE);
        }
    }

    public interface OnSearchItemSelectedListener {
        void onItemSelected(String id, String name);
    }
}
