/*
 * Shows one private fund position and lets the user redeem part of it, with three presenters each
 * feeding one part of the screen. The base FundPositionPresenter loads the detail and the revenue
 * history in onLoadData, and every IntPair event repeats that. FinancialRedeemPresenter loads the
 * fund account and sends a redemption; its answer reaches onRedeemSuccess, onRedeemTimeOut or
 * onRedeemOtherError, each of which closes the waiting dialog. PrivateFundRefreshPresenter loads
 * the fund's order records into onLoadData(Object). Both of these side presenters are attached in
 * initLayout and detached in onDestroy.
 */
package com.wl.trade.financial.view.activity.privatefund;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.westock.common.baseclass.BaseListView;
import com.wl.trade.financial.adapter.FundPrivateOrderAdapter;
import com.wl.trade.financial.adapter.PositionRevenueAdapter;
import com.wl.trade.financial.model.bean.FinancialRedeemOrder;
import com.wl.trade.financial.model.bean.FundPrivateOrderListBean;
import com.wl.trade.financial.presenter.FinancialRedeemPresenter;
import com.wl.trade.financial.view.FinancialRedeemView;
import com.wl.trade.financial.view.fragment.privatefund.PrivateFundRefreshPresenter;
import com.wl.trade.financial.model.bean.FinancialPositionDetail;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.wl.trade.financial.presenter.FundPositionPresenter;
import com.wl.trade.financial.view.PositionDetailView;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.ToastUtils;
import com.westock.common.utils.NumberUtils2;

import java.util.List;

/**
 * One private fund position: the fund, shares, latest unit net value, market value and profit, a
 * redemption of some of its units, the fund's order records (a tap on a subscription or redemption
 * opens that order), then the position's revenue on each net-value date.
 */
public class FinancialPositionDetailActivity extends BaseActivity<FundPositionPresenter>
        implements PositionDetailView, FinancialRedeemView, BaseListView {

    /**
     * Used only to load the fund's order records; the position id drives the detail, the revenue
     * history and the redemption.
     */
    private static final String EXTRA_FUND_ID = "fund_id";
    private static final String EXTRA_POSITION_ID = "position_id";

    private String positionId;
    private TextView tvName;
    private TextView tvShare;
    private TextView tvNav;
    private TextView tvValue;
    private TextView tvProfit;
    private PositionRevenueAdapter revenueAdapter;
    private android.widget.EditText etRedeemShare;
    private FundPrivateOrderAdapter orderAdapter;
    /**
     * Created with the activity, attached in initLayout and detached in onDestroy.
     */
    private final FinancialRedeemPresenter redeemPresenter = new FinancialRedeemPresenter();
    /**
     * Built in initLayout because it needs the fund id from the intent; onDestroy detaches it, so
     * initLayout must have run first.
     */
    private PrivateFundRefreshPresenter ordersPresenter;

    public static void startActivity(Activity activity, String fundId, String positionId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FinancialPositionDetailActivity.class);
        intent.putExtra(EXTRA_FUND_ID, fundId);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        activity.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_funds_private_position_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        positionId = getIntent().getStringExtra(EXTRA_POSITION_ID);
        appNavBar.setTitle(getString(R.string.funds_private_position_title));
        tvName = view.findViewById(R.id.tvFundsPositionDetailName);
        tvShare = view.findViewById(R.id.tvFundsPositionDetailShare);
        tvNav = view.findViewById(R.id.tvFundsPositionDetailNav);
        tvValue = view.findViewById(R.id.tvFundsPositionDetailValue);
        tvProfit = view.findViewById(R.id.tvFundsPositionDetailProfit);
        RecyclerView rvRevenue = view.findViewById(R.id.rvFundsPositionRevenue);
        rvRevenue.setLayoutManager(new LinearLayoutManager(this));
        revenueAdapter = new PositionRevenueAdapter();
        rvRevenue.setAdapter(revenueAdapter);

        etRedeemShare = view.findViewById(R.id.etFundsPositionRedeemShare);
        // Attached before loadFundAccount is called.
        redeemPresenter.attachView(this);
        redeemPresenter.loadFundAccount(this);
        view.findViewById(R.id.tvFundsPositionRedeem).setOnClickListener(v -> {
            String share = etRedeemShare.getText().toString().trim();
            // A blank or whitespace-only share stops here, before the waiting dialog, so no redeem
            // callback is needed to close it.
            if (TextUtils.isEmpty(share)) {
                ToastUtils.show(getString(R.string.privfund_redeem_hint));
                return;
            }
            showWaiting("", false);
            // The trimmed text is passed as entered; it is not parsed or checked against the held
            // share here.
            redeemPresenter.confirmRedeemOrder(this, positionId, share, false);
        });

        RecyclerView rvOrders = view.findViewById(R.id.rvFundsPositionOrders);
        rvOrders.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new FundPrivateOrderAdapter();
        orderAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            FundPrivateOrderListBean.DataBean order = orderAdapter.getItem(position);
            // Bonus records ("3") are no order and open nothing, as their row shows no arrow.
            if (order != null && ("1".equals(order.getOrderType()) || "2".equals(order.getOrderType()))) {
                // Integer.parseInt only ever sees "1" or "2" here, because of the check above.
                PrivateFundOrderDetailActivity.startActivity(this, order.getOrderNo(), Integer.parseInt(order.getOrderType()));
            }
        });
        rvOrders.setAdapter(orderAdapter);
        // "1,2,3" asks for subscriptions, redemptions and bonus records, so the list shows all
        // three while only the first two open a detail.
        ordersPresenter = new PrivateFundRefreshPresenter(this, getIntent().getStringExtra(EXTRA_FUND_ID), "1,2,3");
        ordersPresenter.attachView(this);
        // Loaded once here; the presenter loads them again when an order changes.
        ordersPresenter.loadOrders();
    }

    @Override
    protected void onDestroy() {
        redeemPresenter.detachView();
        ordersPresenter.detachView();
        super.onDestroy();
    }

    /** A page of the fund's order records (null: none, e.g. signed out). */
    @Override
    @SuppressWarnings("unchecked")
    public void onLoadData(Object page) {
        // Any page that is not a List, null included, replaces the rows with null.
        orderAdapter.replaceAll(page instanceof List ? (List<FundPrivateOrderListBean.DataBean>) page : null);
    }

    @Override
    public void onLoadError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onRedeemSuccess(FinancialRedeemOrder order) {
        dismissWaiting();
        // The field is cleared only on success, so after a failure the same share can be sent
        // again with one tap.
        etRedeemShare.setText("");
        ToastUtils.show(getString(R.string.privfund_redeem_sent));
    }

    /** The redemption may have gone through: the position is loaded again (the presenter posts IntPair) and the user is told. */
    @Override
    public void onRedeemTimeOut() {
        dismissWaiting();
        ToastUtils.show(getString(R.string.order_time_out_des));
    }

    @Override
    public void onRedeemOtherError() {
        // Only the dialog is closed; this screen shows no message of its own for this case.
        dismissWaiting();
    }

    @Override
    public void onLoadData() {
        // Without a position id neither the detail nor the revenue is loaded.
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        presenter.fetchPositionDetail(this, positionId);
        // Only page 1 of the revenue history is asked for, and it replaces the list.
        presenter.fetchHistoryRevenue(this, 1, positionId);
    }

    @Override
    public void onPositionDetailSuccess(FinancialPositionDetail detail) {
        // The name is followed by the currency's name in parentheses.
        tvName.setText(detail.fundChName + "(" + CurrencyUtils.getCurrencyName(detail.currency) + ")");
        tvShare.setText(NumberFormatUtils.formatShare(detail.holdShare));
        tvNav.setText(NumberFormatUtils.formatNavPrice(detail.currentUnitNav));
        tvValue.setText(NumberFormatUtils.formatAmount(this, detail.marketValue));
        tvProfit.setText(NumberFormatUtils.formatAmount(this, detail.profit));
        // The profit text is parsed back to a double so ProfitColorUtils can colour it.
        ProfitColorUtils.setProfitColor(tvProfit, NumberUtils2.toDouble(detail.profit), true);
    }

    @Override
    public void onPositionDetailFailed() {
        ToastUtils.show(getString(R.string.server_error));
    }

    @Override
    public void requestHistoryValueSuccess(List<PositionRevenue.DataBean> revenues) {
        revenueAdapter.replaceAll(revenues);
    }

    @Override
    public void requestHistoryValueError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /** A fund order went through (IntPair, posted by the fund order and redeem screens): the position is loaded again. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(com.wl.trade.financial.event.IntPair event) {
        onLoadData();
    }
}
