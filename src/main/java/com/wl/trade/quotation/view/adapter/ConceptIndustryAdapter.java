/*
 * Binds a category row showing the category's name and change percent, plus one stock's name,
 * price and change percent. Prices use HK formatting when marketType is HK. Tapping a row builds
 * an IndividualBean list from all of the adapter's current data, not only the tapped item. It
 * passes that list, together with the tapped row's layout position, to StockNavigator.openDetail.
 */
package com.wl.trade.quotation.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.ConceptIndustryBean;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class ConceptIndustryAdapter extends BaseListAdapter<ConceptIndustryBean> {

    private Context context;
    private MarketType marketType;

    public ConceptIndustryAdapter(Context context, MarketType marketType) {
        super(R.layout.item_concept_industry, new ArrayList<>());
        this.context = context;
        this.marketType = marketType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConceptIndustryBean item) {
        String priceText;
        if (marketType == MarketType.HK) {
            priceText = NumberFormatUtils.formatHkPrice(item.getPrice());
        } else {
            priceText = NumberFormatUtils.formatPrice(item.getPrice());
        }
        helper.setText(R.id.tvCategory, item.getName());
        helper.setText(R.id.tvCategoryChangePct, NumberFormatUtils.formatPercent(item.getChangeRate()));
        helper.setText(R.id.tvStockName, item.getStockName());
        helper.setText(R.id.tvPrice, priceText);
        helper.setText(R.id.tvChangePct, NumberFormatUtils.formatPercent(item.getStockChangeRate()));
        // tvStockChangePct and tvStockChangeRate both resolve to the same tvChangePct view, so the
        // text colour and the background below both land on that one view.
        TextView tvCategoryChangePct = helper.getView(R.id.tvCategoryChangePct);
        TextView tvStockChangePct = helper.getView(R.id.tvChangePct);
        TextView tvStockChangeRate = helper.getView(R.id.tvChangePct);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        // The category percent is coloured from the category's own rate with true. The price and
        // the stock percent are coloured from the stock's rate with false.
        ProfitColorUtils.setChangeTextColor(tvCategoryChangePct, NumberUtils2.toDouble(item.getChangeRate()), true);
        ProfitColorUtils.setChangeTextColor(tvPrice, NumberUtils2.toDouble(item.getStockChangeRate()), false);
        ProfitColorUtils.setChangeTextColor(tvStockChangeRate, NumberUtils2.toDouble(item.getStockChangeRate()), false);
        ProfitColorUtils.setChangeBackground(tvStockChangePct, NumberUtils2.toDouble(item.getStockChangeRate()));

        // A fresh listener is set on every bind, replacing the one left on a recycled item view.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<IndividualBean> stockList = new ArrayList<>();
                // Each entry of getData() becomes one IndividualBean, built from its assetId (null
                // turned into ""), its category name and this adapter's marketType.
                for (ConceptIndustryBean bean : getData()) {
                    // A flag of "lab" gives type 8, and any other value, including null, gives 7.
                    int stockType = "lab".equals(bean.getFlag()) ? 8 : 7;
                    IndividualBean individualBean = new IndividualBean(NumberUtils2.nullToEmpty(bean.getAssetId()), bean.getName(), marketType, stockType);
                    stockList.add(individualBean);
                }
                // The layout position is read at click time, so it reflects where the row sits now
                // rather than where it was bound.
                StockNavigator.openDetail(context, stockList, helper.getLayoutPosition());
            }
        });
    }
}
