/*
 * Binds each private-fund product row by setting name, label and description text. A single
 * FundApplyStatus helper then turns the row's status and applyStatus into the apply button's text
 * and enabled state, and decides whether the payment-change area is shown. The helper is shared by
 * all rows, so updateState must run in each convert call before its fields are read.
 */
package com.wl.trade.financial.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.fund.config.FundApplyStatus;
import com.wl.trade.financial.model.bean.PrivateFundProductResult;

/**
 * 这个是基于服务器返回状态
 * 是否申请, 申请付款
 */
public class FinancialProductAdapter2 extends BaseQuickAdapter<PrivateFundProductResult.FundDataBean, BaseViewHolder> {
    /**
     * Shared by every row, this helper holds only the state of the row most recently passed to
     * updateState.
     */
    private final FundApplyStatus applyStatusHelper;

    public FinancialProductAdapter2() {
        super(R.layout.adapter_financial_product);
        applyStatusHelper = new FundApplyStatus();
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateFundProductResult.FundDataBean item) {
        //ui绑定
        helper.addOnClickListener(R.id.tv_product_focus);
        helper.addOnClickListener(R.id.rl_apply_change);
        //产品名称
        helper.setText(R.id.tv_product_name, item.fundChName);
        //标签
        helper.setText(R.id.tv_fund_label, item.label);
        //描述
        helper.setText(R.id.tv_fund_des, item.ad);

        // This must come before reading statusText, canApply and finalPayment, or the row would
        // show the previous row's state.
        applyStatusHelper.updateState(item.status, item.applyStatus);
        //申请  状态显示
        TextView mApply = helper.getView(R.id.tv_product_focus);
        mApply.setText(applyStatusHelper.statusText);
        mApply.setEnabled(applyStatusHelper.canApply);


        // In this adapter library, setGone with true makes the view VISIBLE and with false makes
        // it GONE, so the area appears only when finalPayment is true.
        helper.setGone(R.id.rl_apply_change, applyStatusHelper.finalPayment);
    }
}
