/*
 * Shows one cash fund order from an order number and a type passed in the intent: the type sets a
 * provisional title, then the loaded order overwrites type, amount, currency, state and number.
 * The cancel button stays hidden until the order says it can be cancelled; a cancel shows a
 * waiting dialog, then posts an IntPair that this screen itself receives, which reloads the order
 * and so refreshes the button.
 */
package com.wl.trade.financial.view.activity.cash;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundCashOrderBean;
import com.wl.trade.financial.presenter.FundCashOrderPresenter;
import com.wl.trade.financial.view.FundCashOrderView;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One cash fund (cash treasure) order: its type, amount, currency and state, with a cancel button
 * while the server still allows cancelling it. Opened after a purchase or a redemption and from the
 * order records.
 */
public class FundCashOrderDetailActivity extends BaseActivity<FundCashOrderPresenter> implements FundCashOrderView {

    private static final String EXTRA_ORDER_NO = "order_no";
    private static final String EXTRA_ORDER_TYPE = "order_type";

    private String orderNo;
    private TextView tvOrderType;
    private TextView tvOrderAmount;
    private TextView tvOrderCurrency;
    private TextView tvOrderState;
    private TextView tvOrderNo;
    private TextView tvCancel;

    /**
     * @param orderType 1 purchase, 2 redemption: the title shown until the order itself is loaded
     */
    public static void startRedeemActivity(Context context, String orderNo, int orderType) {
        // Opens purchase orders as well; FundCashBuyActivity passes type 1 after a purchase.
        Intent intent = new Intent(context, FundCashOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        context.startActivity(intent);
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
        return R.layout.activity_fund_cash_order_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        // A missing type defaults to 1, the purchase title.
        int orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 1);
        appNavBar.setTitle(getString(R.string.funds_cash_order_detail_title));
        tvOrderType = view.findViewById(R.id.tvFundsOrderType);
        tvOrderAmount = view.findViewById(R.id.tvFundsOrderAmount);
        tvOrderCurrency = view.findViewById(R.id.tvFundsOrderCurrency);
        tvOrderState = view.findViewById(R.id.tvFundsOrderState);
        tvOrderNo = view.findViewById(R.id.tvFundsOrderNo);
        tvCancel = view.findViewById(R.id.tvFundsOrderCancel);
        tvOrderType.setText(orderType == 2 ? R.string.funds_cash_order_redeem : R.string.funds_cash_order_buy);
        tvOrderNo.setText(orderNo);
        // Hidden until onOrderDetailSuccess reads a true cancel state, so an order that never
        // loads cannot be cancelled here.
        tvCancel.setVisibility(View.GONE);
        tvCancel.setOnClickListener(v -> {
            showWaiting("", false);
            presenter.cancelOrder(this, orderNo);
        });
    }

    @Override
    public void onLoadData() {
        // Without an order number nothing loads, and only the provisional title and an empty
        // number show.
        if (!TextUtils.isEmpty(orderNo)) {
            presenter.loadOrderDetail(this, orderNo);
        }
    }

    @Override
    public void onOrderDetailSuccess(FundCashOrderBean order) {
        // Only the string "2" means redemption; any other value, null included, shows the purchase
        // label.
        tvOrderType.setText("2".equals(order.getOrderType()) ? R.string.funds_cash_order_redeem : R.string.funds_cash_order_buy);
        tvOrderAmount.setText(NumberFormatUtils.formatAmount(this, order.getAmount()));
        tvOrderCurrency.setText(CurrencyUtils.getCurrencyName(order.getCurrency()));
        tvOrderState.setText(order.getResultStatusDesc());
        // The server's number replaces the intent's only when present, so an empty one keeps the
        // number already shown.
        if (!TextUtils.isEmpty(order.getOrderNo())) {
            tvOrderNo.setText(order.getOrderNo());
        }
        // Evaluated again on every load, so after a cancel the reload hides the button once the
        // server no longer reports the order as cancellable.
        tvCancel.setVisibility(order.getCancelStatus() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOrderDetailError(String error) {
        ToastUtils.show(error);
    }

    @Override
    public void cancelOrderSuccess(String message) {
        // Both outcomes dismiss the waiting dialog shown by the cancel click.
        dismissWaiting();
        ToastUtils.show(message);
        // this order and the cash fund pages load again (IntPair of kind 13)
        EventBus.getDefault().post(new IntPair(13, 2));
    }

    @Override
    public void cancelOrderError(String msg) {
        dismissWaiting();
        ToastUtils.show(msg);
    }

    /** A fund order changed somewhere: the order is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        // Reacts to every IntPair whatever its values, including the one cancelOrderSuccess posts;
        // not being sticky, it receives only pairs posted while this screen is registered.
        onLoadData();
    }
}
