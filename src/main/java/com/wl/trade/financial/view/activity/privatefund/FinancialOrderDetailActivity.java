/*
 * Shows one fund order and lets the user cancel it while it can still be cancelled. initLayout
 * reads the order number and type, shows the number at once and hides the cancel button.
 * onLoadData asks FinancialOrderDetailPresenter for the detail, and onFinancialOrderDetailSuccess
 * fills the views and decides whether cancel is visible. A cancel shows a waiting dialog; success
 * posts an IntPair, and this screen's own subscriber reloads on it, so the cancel button follows
 * the order's new state.
 */
package com.wl.trade.financial.view.activity.privatefund;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FinancialOrderDetailBean;
import com.wl.trade.financial.presenter.FinancialOrderDetailPresenter;
import com.wl.trade.financial.view.OrderDetailView;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One fund order of the order list (PrivateFundOrderFragment): the fund, the kind of order, its
 * state, the amount or units and the time, with a cancel button while the order is in progress.
 */
public class FinancialOrderDetailActivity extends BaseActivity<FinancialOrderDetailPresenter> implements OrderDetailView {

    private static final String EXTRA_ORDER_NO = "order_no";
    private static final String EXTRA_ORDER_TYPE = "order_type";

    private String orderNo;
    /**
     * Kept as the raw string extra; it picks the detail request and is passed unchanged to the
     * cancel call.
     */
    private String orderType;
    private TextView tvName;
    private TextView tvKind;
    private TextView tvStatus;
    private TextView tvValue;
    private TextView tvTime;
    private TextView tvCancel;

    /** @param orderType "1" a subscription, "2" a redemption */
    public static void startActivity(Activity activity, String orderNo, String orderType) {
        // Without an order number the screen is not started at all.
        if (activity == null || TextUtils.isEmpty(orderNo)) {
            return;
        }
        Intent intent = new Intent(activity, FinancialOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        activity.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_privfund_financial_order_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        orderType = getIntent().getStringExtra(EXTRA_ORDER_TYPE);
        appNavBar.setTitle(getString(R.string.privfund_order_detail_title));
        tvName = view.findViewById(R.id.tvFinancialOrderName);
        tvKind = view.findViewById(R.id.tvFinancialOrderKind);
        tvStatus = view.findViewById(R.id.tvFinancialOrderStatus);
        tvValue = view.findViewById(R.id.tvFinancialOrderValue);
        tvTime = view.findViewById(R.id.tvFinancialOrderTime);
        ((TextView) view.findViewById(R.id.tvFinancialOrderNo)).setText(orderNo);
        tvCancel = view.findViewById(R.id.tvFinancialOrderCancel);
        // Hidden until a loaded detail says the order is cancelable, so a failed load never offers
        // a cancel.
        tvCancel.setVisibility(View.GONE);
        tvCancel.setOnClickListener(v -> {
            // The waiting dialog cannot be cancelled by the user and stays until one of the two
            // cancel callbacks closes it.
            showWaiting("", false);
            presenter.cancelPublicOrder(this, orderType, orderNo);
        });
    }

    @Override
    public void onLoadData() {
        if (!TextUtils.isEmpty(orderNo)) {
            // "2" asks for the order as a redemption (2); any other type, null included, asks for
            // it as 1.
            presenter.fetchOrderDetail(this, orderNo, "2".equals(orderType) ? 2 : 1);
        }
    }

    @Override
    public void onFinancialOrderDetailSuccess(FinancialOrderDetailBean detail) {
        tvName.setText(detail.fundChName);
        tvKind.setText(detail.orderTypeName);
        tvStatus.setText(detail.statusName);
        // A subscription shows its amount in the fund's currency, a redemption its units.
        tvValue.setText("2".equals(detail.orderType)
                ? NumberFormatUtils.formatAmount(this, detail.share) + " " + getString(R.string.privfund_units)
                : NumberFormatUtils.formatAmount(this, detail.amount) + " " + CurrencyUtils.getCurrencyName(detail.currency));
        tvTime.setText(detail.createTime);
        // Set again on every load, so a reload after a cancel hides the button once the order
        // stops being cancelable.
        tvCancel.setVisibility(detail.cancelable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinancialOrderDetailError(String message) {
        ToastUtils.show(message);
    }

    /** The order is cancelled: every fund screen that shows orders, positions or cash loads again (this one too). */
    @Override
    public void cancelFundPublicOrderSuccess(String message) {
        dismissWaiting();
        ToastUtils.show(message);
        EventBus.getDefault().post(new IntPair(11, 2));
    }

    @Override
    public void cancelFundPublicOrderError(String message) {
        // On failure the cancel button stays as it was, so the user can try again.
        dismissWaiting();
        ToastUtils.show(message);
    }

    /** A fund order changed (cancelled here or elsewhere, a redemption placed): the order is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        onLoadData();
    }
}
