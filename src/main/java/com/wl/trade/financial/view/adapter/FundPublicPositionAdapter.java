/*
 * Binds public fund position rows into the private position layout, so it fills the same
 * tvFundsPosition ids, and the profit is coloured by its sign.
 */
package com.wl.trade.financial.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FundPublicPosition;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.westock.common.utils.NumberUtils2;

/**
 * The public fund position rows: product and currency, shares, market value and profit (coloured
 * by its sign). It shows them in the private position row's layout.
 */
public class FundPublicPositionAdapter extends BaseListAdapter<FundPublicPosition.DataBean> {

    public FundPublicPositionAdapter() {
        // Starts with no rows, and it has no setData of its own.
        super(R.layout.item_funds_private_position, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FundPublicPosition.DataBean item) {
        // The product name, then the currency's display name in parentheses.
        helper.setText(R.id.tvFundsPositionName, item.productName + "(" + CurrencyUtils.getCurrencyName(item.currency) + ")");
        helper.setText(R.id.tvFundsPositionShare, NumberFormatUtils.formatShare(item.holdShare));
        helper.setText(R.id.tvFundsPositionValue, NumberFormatUtils.formatAmount(mContext, item.marketValue));
        TextView profit = helper.getView(R.id.tvFundsPositionProfit);
        profit.setText(NumberFormatUtils.formatAmount(mContext, item.profit));
        // The profit string is converted to a double only to choose the colour; the shown text is
        // the formatted amount.
        ProfitColorUtils.setProfitColor(profit, NumberUtils2.toDouble(item.profit), true);
    }
}
