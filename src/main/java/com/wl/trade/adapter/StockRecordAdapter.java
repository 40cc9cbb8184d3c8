/*
 * Renders stock flow records as list rows: the date, an asset id built from the exchange and code,
 * the business name, a signed and colored change in shares, and the holding after the change.
 * Amounts use share-count formatting.
 */
package com.wl.trade.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.DateUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.StockRecord;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class StockRecordAdapter extends BaseListAdapter<StockRecord> {

    public StockRecordAdapter() {
        super(R.layout.item_record_of_stock, new ArrayList<StockRecord>());
    }

    @Override
    protected void convert(BaseViewHolder helper, StockRecord item) {
        // The yyyyMMdd record date is shown as yyyy-MM-dd in the default time zone.
        String occur_date = DateUtils.format(DateUtils.defaultZone(), DateUtils.parse(item.getInit_date
                (), "yyyyMMdd"), "yyyy-MM-dd");
        // Only "K" maps to HK; every other exchange type, null included, is treated as US.
        MarketType marketType = "K".equals(item.getExchange_type()) ? MarketType.HK : MarketType.US;
        String stock_code = CurrencyUtils.buildAssetId(marketType, item.getStock_code());
        String occurBalance = NumberUtils2.toText(item.getOccur_amount());
        String postAmount = NumberUtils2.toText(item.getPost_amount());
        helper.setText(R.id.tvDate, occur_date);
        helper.setText(R.id.tvCode, stock_code);
        helper.setText(R.id.tvBusiness, item.getBusiness_name());
        // As with fund records, the sign comes from the text: a value holding "-" is shown as
        // formatted and anything else, zero included, gets "+"; negatives use ui_assist and the
        // rest ui_primary.
        helper.setText(R.id.tvAmount, (occurBalance.contains("-") ? "" : "+") + NumberFormatUtils.formatShareCount(occurBalance));
        helper.setTextColor(R.id.tvAmount, ColorUtils.getColor(occurBalance.contains("-") ? R.color.ui_assist : R.color.ui_primary));
        helper.setText(R.id.tvLeft, NumberFormatUtils.formatShareCount(postAmount));
    }

}
