/*
 * Binds private fund position rows. The name carries the currency in parentheses, and the profit
 * text is coloured by the sign of its numeric value.
 */
package com.wl.trade.financial.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FinancialPosition;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.westock.common.utils.NumberUtils2;

import android.widget.TextView;

import java.util.List;

/**
 * The private fund position rows: fund and currency, shares, market value and profit (coloured by
 * its sign).
 */
public class FinancialPositionAdapter extends BaseListAdapter<FinancialPosition.DataBean> {

    public FinancialPositionAdapter(@Nullable List<FinancialPosition.DataBean> data) {
        // The rows may be null or a starting list.
        super(R.layout.item_funds_private_position, data);
    }

    /** Shows these rows instead; null shows none. */
    public void setData(List<FinancialPosition.DataBean> rows) {
        replaceAll(rows);
    }

    @Override
    protected void convert(BaseViewHolder helper, FinancialPosition.DataBean item) {
        // The fund name, then the currency's display name in parentheses.
        helper.setText(R.id.tvFundsPositionName, item.fundChName + "(" + CurrencyUtils.getCurrencyName(item.currency) + ")");
        helper.setText(R.id.tvFundsPositionShare, NumberFormatUtils.formatShare(item.holdShare));
        helper.setText(R.id.tvFundsPositionValue, NumberFormatUtils.formatAmount(mContext, item.marketValue));
        // The profit view is fetched directly because it needs both text and colour.
        TextView profit = helper.getView(R.id.tvFundsPositionProfit);
        profit.setText(NumberFormatUtils.formatAmount(mContext, item.profit));
        // The profit string is converted to a double only to choose the colour; the shown text
        // stays the formatted string.
        ProfitColorUtils.setProfitColor(profit, NumberUtils2.toDouble(item.profit), true);
    }
}
