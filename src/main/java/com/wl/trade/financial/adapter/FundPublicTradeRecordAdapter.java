package com.wl.trade.financial.adapter;

import android.text.TextUtils;

import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FundPublicPositionTradeBean;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

/**
 * One row per trade record; the order type picks the value, unit text, flag icon and arrow shown.
 */
public class FundPublicTradeRecordAdapter extends BaseListAdapter<FundPublicPositionTradeBean.DataBean> {

    public FundPublicTradeRecordAdapter() {
        super(R.layout.item_fund_public_trade_record, null);
    }

    @Override
    protected void Z(com.chad.library.a.a.d mChadHolder, FundPublicPositionTradeBean.DataBean dataBean) {
        mChadHolder.P(R.id.tv_cancel_order);
        // The first row hides the top spacer and every other row shows it, so a recycled holder
        // must have it reset each time.
        if (mChadHolder.j() == 0) {
            mChadHolder.Y(R.id.v_top_space, false);
        } else {
            mChadHolder.f0(R.id.v_top_space, true);
        }

        mChadHolder.d0(R.id.tv_name, dataBean.getProductName());
        mChadHolder.d0(R.id.tv_order_time, dataBean.getTips());

        String orderType = dataBean.getOrderType();
        // Cancel visibility is set before the order-type check, so rows with an empty type still
        // get it right.
        if (dataBean.isCancelStatus()) {
            mChadHolder.f0(R.id.tv_cancel_order, true);
        } else {
            mChadHolder.Y(R.id.tv_cancel_order, false);
        }
        // An empty or null order type returns early, leaving value, unit, flag and arrow as a
        // recycled holder last had them.
        if(TextUtils.isEmpty(orderType)){
            return;
        }

        // Types 1 and 3 show a money amount with a currency name; types 2, 4 and 5 show shares
        // with a unit string. Only 1 and 2 show the arrow, and any other type changes none of
        // these views.
        switch (orderType) {
            case "1" :
                //认购
                mChadHolder.d0(R.id.tv_order_value, NumberFormatUtils.formatAmount(dataBean.getSubscribeAmount())
                );
                mChadHolder.d0(R.id.tv_order_currency, CurrencyUtils.getCurrencyName(dataBean.getCurrency()));
                mChadHolder.a0(R.id.iv_order_flag, R.drawable.fund_flag_apply);
                mChadHolder.f0(R.id.iv_goto, true);
                break;
            case "2" :
                //赎回
                mChadHolder.d0(R.id.tv_order_value, NumberFormatUtils.formatShares(mChadHolder.a.getContext(), dataBean.getRedemptionShare())
                );
                mChadHolder.c0(R.id.tv_order_currency, R.string.financial_unit);
                mChadHolder.a0(R.id.iv_order_flag, R.drawable.fund_flag_redeem);
                mChadHolder.f0(R.id.iv_goto, true);
                break;
            // Uses getAmount, not getSubscribeAmount, and hides the arrow.
            case "3" :
                mChadHolder.d0(R.id.tv_order_value, NumberFormatUtils.formatAmount(dataBean.getAmount())
                );
                mChadHolder.d0(R.id.tv_order_currency, CurrencyUtils.getCurrencyName(dataBean.getCurrency()));
                mChadHolder.a0(R.id.iv_order_flag, R.drawable.fund_flag_bouns);
                mChadHolder.f0(R.id.iv_goto, false);
                break;
            case "4" :
                mChadHolder.d0(R.id.tv_order_value, NumberFormatUtils.formatShares(mChadHolder.a.getContext(), dataBean.getUnits())
                );
                mChadHolder.c0(R.id.tv_order_currency, R.string.financial_unit);
                mChadHolder.a0(R.id.iv_order_flag, R.drawable.fund_flag_bouns);
                mChadHolder.f0(R.id.iv_goto, false);
                break;
            case "5" :
                mChadHolder.d0(R.id.tv_order_value, NumberFormatUtils.formatShares(mChadHolder.a.getContext(), dataBean.getUnits())
                );
                mChadHolder.c0(R.id.tv_order_currency, R.string.financial_unit);
                mChadHolder.a0(R.id.iv_order_flag, R.drawable.fund_flag_give);
                mChadHolder.f0(R.id.iv_goto, false);
                break;
        }
    }
}
