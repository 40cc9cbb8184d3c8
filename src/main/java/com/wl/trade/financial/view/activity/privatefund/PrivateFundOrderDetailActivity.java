/*
 * Shows one private fund order record without any actions. initLayout reads the order number and
 * the integer order type, and shows the number at once. onLoadData asks
 * PrivateOrderDetailPresenter for the detail, and onPrivateOrderDetailSuccess fills the views. Any
 * IntPair event loads the record again, so a change made elsewhere shows up while the screen is
 * open. Unlike FinancialOrderDetailActivity, this screen has no cancel button.
 */
package com.wl.trade.financial.view.activity.privatefund;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundPrivateOrderDetailBean;
import com.wl.trade.financial.presenter.PrivateOrderDetailPresenter;
import com.wl.trade.financial.view.FundPrivateOrderDetailView;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One private fund order record (a subscription or a redemption of a position's fund): the
 * product, the kind of order, its state, the amount subscribed or units redeemed and the time.
 */
public class PrivateFundOrderDetailActivity extends BaseActivity<PrivateOrderDetailPresenter> implements FundPrivateOrderDetailView {

    private static final String EXTRA_ORDER_NO = "order_no";
    private static final String EXTRA_ORDER_TYPE = "order_type";

    private String orderNo;
    /**
     * Passed to the presenter with the order number; the value shown is chosen by the loaded
     * detail's own orderType.
     */
    private int orderType;
    private TextView tvName;
    private TextView tvKind;
    private TextView tvStatus;
    private TextView tvValue;
    private TextView tvTime;

    /** @param orderType 1 a subscription, 2 a redemption, as the record's orderType */
    public static void startActivity(Activity activity, String orderNo, int orderType) {
        // Without an order number the screen is not started at all.
        if (activity == null || TextUtils.isEmpty(orderNo)) {
            return;
        }
        Intent intent = new Intent(activity, PrivateFundOrderDetailActivity.class);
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
        return R.layout.activity_privfund_private_order_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        // A missing extra defaults to 1, a subscription.
        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 1);
        appNavBar.setTitle(getString(R.string.privfund_order_detail_title));
        tvName = view.findViewById(R.id.tvPrivateOrderName);
        tvKind = view.findViewById(R.id.tvPrivateOrderKind);
        tvStatus = view.findViewById(R.id.tvPrivateOrderStatus);
        tvValue = view.findViewById(R.id.tvPrivateOrderValue);
        tvTime = view.findViewById(R.id.tvPrivateOrderTime);
        ((TextView) view.findViewById(R.id.tvPrivateOrderNo)).setText(orderNo);
    }

    @Override
    public void onLoadData() {
        // An empty order number loads nothing, so the other views keep the layout's text.
        if (!TextUtils.isEmpty(orderNo)) {
            presenter.loadPrivateOrderDetail(this, orderNo, orderType);
        }
    }

    @Override
    public void onPrivateOrderDetailSuccess(FundPrivateOrderDetailBean detail) {
        tvName.setText(detail.productName);
        tvKind.setText(detail.orderTypeName);
        tvStatus.setText(detail.statusName);
        // A detail orderType of "2" shows the redeemed units with the units label; any other value
        // shows the subscribed amount with the currency's name.
        tvValue.setText("2".equals(detail.orderType)
                ? NumberFormatUtils.formatAmount(this, detail.redemptionShare) + " " + getString(R.string.privfund_units)
                : NumberFormatUtils.formatAmount(this, detail.subscribeAmount) + " " + CurrencyUtils.getCurrencyName(detail.currency));
        tvTime.setText(detail.createTime);
    }

    @Override
    public void onPrivateOrderDetailError(String msg) {
        // A failed load only shows a toast; the views keep whatever the last successful load put
        // there.
        ToastUtils.show(msg);
    }

    /** A fund order changed (cancelled, a redemption placed): the order is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        onLoadData();
    }
}
