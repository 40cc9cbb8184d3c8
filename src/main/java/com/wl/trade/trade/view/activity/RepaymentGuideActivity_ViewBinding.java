/*
 * Wires RepaymentGuideActivity to its layout: the constructor finds seven views by id in source,
 * stores them in the activity's fields, and routes clicks on four of them to the activity's single
 * onViewClicked handler. The four clickable views are also kept in this object so that unbind can
 * detach their listeners after the activity's fields are cleared. unbind reverses the constructor
 * and may run only once per binding.
 */
package com.wl.trade.trade.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.mine.view.widget.SettingItem;

public class RepaymentGuideActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private RepaymentGuideActivity target;

    /**
     * Kept separately from the activity's field so unbind can still reach the view and remove its
     * listener after nulling that field.
     */
    private View tvRepaymentQuestionView;
    private View siRepaymentFundSaveView;
    private View siRepaymentFundExchangeView;
    private View siRepaymentStockSellView;

    public RepaymentGuideActivity_ViewBinding(final RepaymentGuideActivity target, View source) {
        this.target = target;

        // Reused as scratch for each clickable view, because both the typed field and the raw View
        // for the listener are needed.
        View view;
        target.tvRepaymentLabel = Utils.findRequiredViewAsType(source, R.id.tv_repayment_label, "field 'tvRepaymentLabel'", TextView.class);
        target.tvRepaymentValue = Utils.findRequiredViewAsType(source, R.id.tv_repayment_value, "field 'tvRepaymentValue'", TextView.class);
        target.tvRepaymentDesc = Utils.findRequiredViewAsType(source, R.id.tv_repayment_desc, "field 'tvRepaymentDesc'", TextView.class);
        // The description names both the field and the method so that a missing view produces an
        // error naming both.
        view = Utils.findRequiredView(source, R.id.tv_repayment_question, "field 'tvRepaymentQuestion' and method 'onViewClicked'");
        target.tvRepaymentQuestion = Utils.castView(view, R.id.tv_repayment_question, "field 'tvRepaymentQuestion'", TextView.class);
        tvRepaymentQuestionView = view;
        // The debouncing listener drops a rapid repeat click, so a double tap should not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four views share this handler, which receives the clicked view so it can
                // tell them apart.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_repayment_fund_save, "field 'siRepaymentFundSave' and method 'onViewClicked'");
        target.siRepaymentFundSave = Utils.castView(view, R.id.si_repayment_fund_save, "field 'siRepaymentFundSave'", SettingItem.class);
        siRepaymentFundSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_repayment_fund_exchange, "field 'siRepaymentFundExchange' and method 'onViewClicked'");
        target.siRepaymentFundExchange = Utils.castView(view, R.id.si_repayment_fund_exchange, "field 'siRepaymentFundExchange'", SettingItem.class);
        siRepaymentFundExchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_repayment_stock_sell, "field 'siRepaymentStockSell' and method 'onViewClicked'");
        target.siRepaymentStockSell = Utils.castView(view, R.id.si_repayment_stock_sell, "field 'siRepaymentStockSell'", SettingItem.class);
        siRepaymentStockSellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so this.target can be nulled before the fields are cleared.
        RepaymentGuideActivity target = this.target;
        // A second unbind fails here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRepaymentLabel = null;
        target.tvRepaymentValue = null;
        target.tvRepaymentDesc = null;
        target.tvRepaymentQuestion = null;
        target.siRepaymentFundSave = null;
        target.siRepaymentFundExchange = null;
        target.siRepaymentStockSell = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer keep it reachable.
        tvRepaymentQuestionView.setOnClickListener(null);
        tvRepaymentQuestionView = null;
        siRepaymentFundSaveView.setOnClickListener(null);
        siRepaymentFundSaveView = null;
        siRepaymentFundExchangeView.setOnClickListener(null);
        siRepaymentFundExchangeView = null;
        siRepaymentStockSellView.setOnClickListener(null);
        siRepaymentStockSellView = null;
    }
}
