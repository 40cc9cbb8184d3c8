/*
 * Binds private fund order rows: kind and state come from the server's names, and the amount is
 * followed by the currency name.
 */
package com.wl.trade.financial.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FinancialOrder;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.List;

/**
 * The private fund order rows: fund, kind of order, state, amount and time.
 */
public class FinancialOrderAdapter extends BaseListAdapter<FinancialOrder.DataBean> {

    public FinancialOrderAdapter(@Nullable List<FinancialOrder.DataBean> data) {
        // The rows may be null or a starting list.
        super(R.layout.item_funds_private_order, data);
    }

    /** Shows these rows instead; null shows none. */
    public void setData(List<FinancialOrder.DataBean> rows) {
        replaceAll(rows);
    }

    @Override
    protected void convert(BaseViewHolder helper, FinancialOrder.DataBean item) {
        helper.setText(R.id.tvFundsOrderName, item.fundChName);
        // The kind and state texts are shown as the server sent them, without any mapping here.
        helper.setText(R.id.tvFundsOrderKind, item.orderTypeName);
        helper.setText(R.id.tvFundsOrderStatus, item.statusName);
        // Formatted amount, a space, then the currency's display name.
        helper.setText(R.id.tvFundsOrderValue, NumberFormatUtils.formatAmount(mContext, item.amount)
                + " " + CurrencyUtils.getCurrencyName(item.currency));
        helper.setText(R.id.tvFundsOrderTime, item.createTime);
    }
}
