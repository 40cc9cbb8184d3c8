/*
 * Binds private fund bonus rows, with the amount followed by the currency name.
 */
package com.wl.trade.financial.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FinancialBonus;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.List;

/**
 * The private fund bonus rows: fund, date, amount and currency.
 */
public class FinancialBonusAdapter extends BaseListAdapter<FinancialBonus.DataBean> {

    public FinancialBonusAdapter() {
        // Starts with no rows until setData is called.
        super(R.layout.item_funds_private_bonus, null);
    }

    /** Shows these rows instead; null shows none. */
    public void setData(List<FinancialBonus.DataBean> rows) {
        replaceAll(rows);
    }

    @Override
    protected void convert(BaseViewHolder helper, FinancialBonus.DataBean item) {
        helper.setText(R.id.tvFundsBonusName, item.fundChName);
        helper.setText(R.id.tvFundsBonusDate, item.bonusDate);
        // Formatted amount, a space, then the currency's display name.
        helper.setText(R.id.tvFundsBonusAmount, NumberFormatUtils.formatAmount(mContext, item.bonusAmount)
                + " " + CurrencyUtils.getCurrencyName(item.currency));
    }
}
