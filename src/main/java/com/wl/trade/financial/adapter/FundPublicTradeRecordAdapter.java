/*
 * Binds fund trade-record rows with the product name, the tips text in the time slot, and a cancel
 * button shown only when isCancelStatus is true. The order type code "1" to "5" picks which value
 * is formatted and whether its unit is a currency name or the share unit string. It also picks the
 * flag drawable and whether the goto arrow shows. Cancel taps reach the host through the adapter's
 * child-click listener.
 */
package com.wl.trade.financial.adapter;

import android.text.TextUtils;

import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FundPublicPositionTradeBean;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

public class FundPublicTradeRecordAdapter extends BaseListAdapter<FundPublicPositionTradeBean.DataBean> {

    public FundPublicTradeRecordAdapter() {
        super(R.layout.item_fund_public_trade_record, null);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder mChadHolder, FundPublicPositionTradeBean.DataBean dataBean) {
        // Registered on each bind so the host's item child click listener receives cancel taps.
        mChadHolder.addOnClickListener(R.id.tv_cancel_order);
        // Only the first row (layout position 0) drops its top spacer, which becomes GONE. Both
        // branches set visibility explicitly because recycled holders keep whatever the previous
        // row set.
        if (mChadHolder.getLayoutPosition() == 0) {
            mChadHolder.setGone(R.id.v_top_space, false);
        } else {
            mChadHolder.setVisible(R.id.v_top_space, true);
        }

        mChadHolder.setText(R.id.tv_name, dataBean.getProductName());
        mChadHolder.setText(R.id.tv_order_time, dataBean.getTips());

        String orderType = dataBean.getOrderType();
        // When the order is not cancellable, the button becomes GONE rather than INVISIBLE so it
        // takes no space.
        if (dataBean.isCancelStatus()) {
            mChadHolder.setVisible(R.id.tv_cancel_order, true);
        } else {
            mChadHolder.setGone(R.id.tv_cancel_order, false);
        }
        // An empty or null order type clears value, unit, flag and arrow, then returns early.
        if(TextUtils.isEmpty(orderType)){
            mChadHolder.setText(R.id.tv_order_value, "");
            mChadHolder.setText(R.id.tv_order_currency, "");
            mChadHolder.setImageDrawable(R.id.iv_order_flag, null);
            // In this library setVisible with false makes the view INVISIBLE, so the arrow keeps
            // its space while hidden.
            mChadHolder.setVisible(R.id.iv_goto, false);
            return;
        }

        // Only codes "1" to "5" are matched. Any other non-empty code leaves the value, unit, flag
        // and arrow views as they are.
        switch (orderType) {
            // Code "1" shows the subscribe amount with the currency name and the apply flag, and
            // the arrow is visible.
            case "1" :
                //认购
                mChadHolder.setText(R.id.tv_order_value, NumberFormatUtils.formatAmount(dataBean.getSubscribeAmount())
                );
                mChadHolder.setText(R.id.tv_order_currency, CurrencyUtils.getCurrencyName(dataBean.getCurrency()));
                mChadHolder.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_apply);
                mChadHolder.setVisible(R.id.iv_goto, true);
                break;
            // Code "2" formats the redemption share with a Context and uses the financial_unit
            // string instead of a currency.
            case "2" :
                //赎回
                mChadHolder.setText(R.id.tv_order_value, NumberFormatUtils.formatShares(mChadHolder.itemView.getContext(), dataBean.getRedemptionShare())
                );
                mChadHolder.setText(R.id.tv_order_currency, R.string.financial_unit);
                mChadHolder.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_redeem);
                mChadHolder.setVisible(R.id.iv_goto, true);
                break;
            // Code "3" shows the plain amount in the row's currency with the bouns flag, and the
            // arrow is hidden.
            case "3" :
                mChadHolder.setText(R.id.tv_order_value, NumberFormatUtils.formatAmount(dataBean.getAmount())
                );
                mChadHolder.setText(R.id.tv_order_currency, CurrencyUtils.getCurrencyName(dataBean.getCurrency()));
                mChadHolder.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_bouns);
                mChadHolder.setVisible(R.id.iv_goto, false);
                break;
            // Code "4" shares the bouns flag with "3" but shows units in the share unit rather
            // than an amount.
            case "4" :
                mChadHolder.setText(R.id.tv_order_value, NumberFormatUtils.formatShares(mChadHolder.itemView.getContext(), dataBean.getUnits())
                );
                mChadHolder.setText(R.id.tv_order_currency, R.string.financial_unit);
                mChadHolder.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_bouns);
                mChadHolder.setVisible(R.id.iv_goto, false);
                break;
            // Code "5" shows units in the share unit with the give flag, and the arrow is hidden.
            case "5" :
                mChadHolder.setText(R.id.tv_order_value, NumberFormatUtils.formatShares(mChadHolder.itemView.getContext(), dataBean.getUnits())
                );
                mChadHolder.setText(R.id.tv_order_currency, R.string.financial_unit);
                mChadHolder.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_give);
                mChadHolder.setVisible(R.id.iv_goto, false);
                break;
        }
    }
}
