/*
 * Binds an ETF row in the shared quotation list layout: the asset id, ETF name, price and change
 * percent. The price uses HK formatting when marketType is HK, otherwise the general price format.
 * The change percent decides the colour of both the percent and the price.
 */
package com.wl.trade.quotation.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.Etf;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class EtfAdapter extends BaseListAdapter<Etf> {

    private MarketType marketType;

    public EtfAdapter(Context context, MarketType marketType) {
        super(R.layout.item_quotation_list, new ArrayList<>());
        this.marketType = marketType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Etf etf) {
        String assetId = etf.getAssetId();
        String stkName = etf.getEtfName();
        String chgPct = etf.getEtfChgPct();
        String price;
        // Only HK switches to formatHkPrice, and every other market type, including null, uses
        // formatPrice.
        if (marketType == MarketType.HK) {
            price = NumberFormatUtils.formatHkPrice(etf.getPrice());
        } else {
            price = NumberFormatUtils.formatPrice(etf.getPrice());
        }
        helper.setText(R.id.tvStockCode, assetId);
        helper.setText(R.id.tvStockName, stkName);
        helper.setText(R.id.tvPrice, price);
        helper.setText(R.id.tvChangePct, NumberFormatUtils.formatPercent(chgPct));
        TextView view = helper.getView(R.id.tvChangePct);
        // setChangeTextColor colours the percent view from the parsed percent and returns an int.
        // That int is then passed when colouring the price view, so the price follows the
        // percent's result.
        int pricePctColor = ProfitColorUtils.setChangeTextColor(view, NumberUtils2.toDouble(chgPct), true);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        ProfitColorUtils.setChangeTextColor(tvPrice, pricePctColor, false);
    }
}
