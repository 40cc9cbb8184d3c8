/*
 * Shows the cash fund order records in one list and lets a row open its order or cancel it.
 * onLoadData asks FundOrderPresenter for the first page of records. The answer reaches
 * onOrderRecordsSuccess, either directly or through onDataLoaded, and that method replaces the
 * adapter's rows and switches the empty view. A cancel tap shows a waiting dialog, and whichever
 * of onFundRateError or onFundInfoError answers closes it. A second presenter, CashFundPresenter,
 * is attached in initLayout and detached in onDestroy; between those calls it reloads the list
 * through onCashOrdersChanged.
 */
package com.wl.trade.financial.view.activity.cash;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.wl.trade.financial.adapter.FundCashRecordAdapter;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundCashOrderBean;
import com.wl.trade.financial.presenter.FundOrderPresenter;
import com.wl.trade.financial.view.FundRateView;
import com.wl.trade.financial.view.fragment.cash.CashFundPresenter;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The cash fund (cash treasure) order records, newest first as the server sends them: a row opens
 * the order, the row's cancel button cancels an order that can still be cancelled. The records are
 * loaded again when a cash fund order changes elsewhere (CashFundPresenter).
 */
public class FundCashRecordActivity extends BaseActivity<FundOrderPresenter> implements FundRateView,
        CashFundPresenter.CashFundView {

    /**
     * Only page 1 is ever asked for, so the list shows at most this many records and no later page
     * is loaded.
     */
    private static final int PAGE_SIZE = 20;

    private FundCashRecordAdapter adapter;
    private TextView tvEmpty;
    /**
     * Created with the activity but attached only in initLayout, after adapter and tvEmpty exist,
     * because its callback ends in onOrderRecordsSuccess, which uses both.
     */
    private final CashFundPresenter cashFundPresenter = new CashFundPresenter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FundCashRecordActivity.class));
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fund_cash_record;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.funds_cash_record_title));
        tvEmpty = view.findViewById(R.id.tvFundsRecordEmpty);
        RecyclerView rvRecords = view.findViewById(R.id.rvFundsRecords);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FundCashRecordAdapter();
        adapter.setOnItemClickListener((a, v, position) -> {
            FundCashOrderBean order = adapter.getItem(position);
            if (order != null) {
                // An order type of "2" opens the detail as a redemption (2); any other type, null
                // included, opens it as 1.
                FundCashOrderDetailActivity.startRedeemActivity(this, order.getOrderNo(),
                        "2".equals(order.getOrderType()) ? 2 : 1);
            }
        });
        adapter.setOnItemChildClickListener((a, v, position) -> {
            FundCashOrderBean order = adapter.getItem(position);
            // The cancel button is a child view of the row, so other child clicks fall through and
            // do nothing.
            if (order != null && v.getId() == R.id.tv_cancel_order) {
                // The waiting dialog cannot be cancelled by the user, so it stays until
                // onFundRateError or onFundInfoError dismisses it.
                showWaiting("", false);
                presenter.cancelOrder(this, order.getOrderNo());
            }
        });
        rvRecords.setAdapter(adapter);
        cashFundPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        cashFundPresenter.detachView();
        super.onDestroy();
    }

    /** A cash fund order changed (a redemption, a cancel that found the order changed). */
    @Override
    public void onCashOrdersChanged() {
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // an empty order type asks for purchases and redemptions alike
        presenter.queryOrderRecords(this, 1, PAGE_SIZE, "");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onOrderRecordsSuccess(Object records) {
        // Unchecked cast of the presenter's result; a null result replaces the rows with null and
        // shows the empty view.
        List<FundCashOrderBean> orders = (List<FundCashOrderBean>) records;
        adapter.replaceAll(orders);
        tvEmpty.setVisibility(orders == null || orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable e) {
        ToastUtils.show(e.getMessage() != null ? e.getMessage() : getString(R.string.server_error));
        // A failed reload keeps the rows from the last success, so the empty view appears only
        // when nothing was loaded before.
        tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataLoaded(Object data) {
        onOrderRecordsSuccess(data);
    }

    @Override
    public void onDataError(Throwable e) {
        showError(e);
    }

    /** FundOrderPresenter reports a successful cancel here: the records and the cash fund pages load again (IntPair of kind 13). */
    @Override
    public void onFundRateError(String msg) {
        dismissWaiting();
        ToastUtils.show(msg);
        EventBus.getDefault().post(new IntPair(13, 2));
    }

    /** The cancel failed. */
    @Override
    public void onFundInfoError(String msg) {
        dismissWaiting();
        ToastUtils.show(msg);
    }
}
