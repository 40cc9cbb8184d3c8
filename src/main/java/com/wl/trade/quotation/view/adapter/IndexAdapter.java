package com.wl.trade.quotation.view.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.IndexBean;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

/**
 * The index grid of the market overviews: each cell the index's name, its points and its change
 * (points and percent), coloured by the sign of the change. A tap opens the index's detail, with
 * every index of the grid to swipe through.
 */
public class IndexAdapter extends BaseListAdapter<IndexBean> {

    private final Context context;

    public IndexAdapter(Context context) {
        super(R.layout.market_item_index, new ArrayList<IndexBean>());
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, IndexBean item) {
        MarketType marketType = MarketType.fromAssetId(item.getAssetId());
        String price = marketType == MarketType.HK ? NumberFormatUtils.formatHkIndexPrice(item.getPrice())
                : NumberFormatUtils.formatPrice(item.getPrice());
        double change = NumberUtils2.toDouble(item.getChangePct());
        String sign = change > 0 ? "+" : "";
        int color = ColorUtils.getChangeColor(change, 0d);
        helper.setText(R.id.tvMarketIndexName, item.getStkName());
        helper.setText(R.id.tvMarketIndexPrice, price);
        helper.setText(R.id.tvMarketIndexChange, sign + NumberFormatUtils.formatPrice(item.getChange())
                + "  " + sign + NumberFormatUtils.formatPercent(item.getChangePct()));
        helper.setTextColor(R.id.tvMarketIndexPrice, color);
        helper.setTextColor(R.id.tvMarketIndexChange, color);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<IndividualBean> indexes = new ArrayList<>();
                for (IndexBean bean : getData()) {
                    indexes.add(new IndividualBean(bean.getAssetId(), bean.getStkName(),
                            MarketType.fromAssetId(bean.getAssetId()), StockTypeUtils.TYPE_INDEX));
                }
                StockNavigator.openStockDetail(context, indexes, helper.getLayoutPosition());
            }
        });
    }
}
