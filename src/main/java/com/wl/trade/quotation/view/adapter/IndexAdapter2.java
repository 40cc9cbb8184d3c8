/*
 * Binds an index row: a market icon beside the formatted code, then the name, price and change
 * percent. HK indices use formatHkIndexPrice, and any other market formatPrice. The price and the
 * percent both take their colour from the sign of the change percent.
 */
package com.wl.trade.quotation.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.IndexObjBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.StockCodeFormatter;

import java.util.ArrayList;

public class IndexAdapter2 extends BaseListAdapter<IndexObjBean> {

    private MarketType marketType;

    public IndexAdapter2(MarketType marketType) {
        super(R.layout.item_quotation_list, new ArrayList<>());
        this.marketType = marketType;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexObjBean bean) {
        String assetId = bean.getAssetId();
        String stkName = bean.getStkName();
        String chgPct = bean.getStkChgPct();
        String price;
        if (marketType == MarketType.HK) {
            price = NumberFormatUtils.formatHkIndexPrice(bean.getPrice());
        } else {
            price = NumberFormatUtils.formatPrice(bean.getPrice());
        }
        TextView tvStockCode = helper.getView(R.id.tvStockCode);
        // The icon is looked up from the raw assetId and drawn at the start of the code text,
        // before the formatted code replaces that text.
        tvStockCode.setCompoundDrawablesWithIntrinsicBounds(StockCodeFormatter.getMarketIcon(assetId), 0, 0, 0);
        helper.setText(R.id.tvStockCode, StockCodeFormatter.formatCode(assetId));
        helper.setText(R.id.tvStockName, stkName);
        helper.setText(R.id.tvPrice, price);
        helper.setText(R.id.tvChangePct, NumberFormatUtils.formatPercent(chgPct));
        TextView tvChangePct = helper.getView(R.id.tvChangePct);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        // The parsed percent is compared with 0d, so "-0.8" gives the below-zero colour on both
        // the percent and the price.
        tvChangePct.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(chgPct), 0d));
        tvPrice.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(chgPct), 0d));
    }
}
