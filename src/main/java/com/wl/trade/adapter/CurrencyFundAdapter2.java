/*
 * Fills one list row per currency with its balances: three string amounts are parsed, formatted
 * and shown, and a currency code picks the label. A negative enable balance shows a repayment
 * button, and both that button and the total text then open the repayment guide for the row's
 * currency; otherwise the button is hidden.
 */
package com.wl.trade.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.view.activity.RepaymentGuideActivity;

import java.util.ArrayList;

public class CurrencyFundAdapter2 extends BaseListAdapter<AssetBean.CurrencyFundInfosBean> {

    public CurrencyFundAdapter2() {
        // Rows start empty and are supplied to the base adapter later.
        super(R.layout.item_money, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, AssetBean.CurrencyFundInfosBean item) {
        TextView tv_my_money_value = holder.getView(R.id.tv_my_money_value);
        TextView tv_total_cash_value = holder.getView(R.id.tv_total_cash_value);
        TextView tv_avl_cash_value = holder.getView(R.id.tv_avl_cash_value);
        TextView tv_frozen_cash_value = holder.getView(R.id.tv_frozen_cash_value);

        // Balances arrive as strings and are parsed to doubles before formatting; the enable
        // balance parsed here is shown as the total and also decides whether repayment is offered.
        final double totalCashValue = NumberUtils2.toDouble(item.getEnableCurrencyBalance());
        double availableCashValue = NumberUtils2.toDouble(item.getFetchBalanceT());
        double frozendValue = NumberUtils2.toDouble(item.getAllFrozenBalance());

        tv_total_cash_value.setText(NumberFormatUtils.formatAmount(totalCashValue, true));
        tv_avl_cash_value.setText(NumberFormatUtils.formatAmount(availableCashValue, true));
        tv_frozen_cash_value.setText(NumberFormatUtils.formatAmount(frozendValue, true));

        // Codes "0", "1" and "2" select the RMB, US and HK labels; an empty or other code leaves
        // the label text as it was.
        if (!TextUtils.isEmpty(item.getMoneyType())) {
            switch (item.getMoneyType()) {
                case "0":
                    tv_my_money_value.setText(R.string.money_rmb);
                    break;
                case "1":
                    tv_my_money_value.setText(R.string.money_us);
                    break;
                case "2":
                    tv_my_money_value.setText(R.string.money_hk);
                    break;
            }
        }
        //点击跳转还款指引
        if (NumberUtils.isNegative(totalCashValue)) {
            holder.setVisible(R.id.btn_return_money, true);
            holder.setOnClickListener(R.id.btn_return_money, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepaymentGuideActivity.start(mContext, item.getMoneyType());
                }
            });
            holder.setOnClickListener(R.id.tv_total_cash_value, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepaymentGuideActivity.start(mContext, item.getMoneyType());

                }
            });
        } else {
            // Listeners are cleared, not just hidden, because rows are reused and a listener from
            // an earlier negative-balance item would otherwise stay attached.
            holder.setVisible(R.id.btn_return_money, false);
            holder.setOnClickListener(R.id.btn_return_money, null);
            holder.setOnClickListener(R.id.tv_total_cash_value, null);

        }

    }
}
