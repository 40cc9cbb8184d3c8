/*
 * Shows the history query's orders for one trade account, filtered in the client. All start
 * overloads lead to the six-argument one, which puts every value into the intent. initLayout reads
 * the values back and builds the adapter and TradeOrderPresenter. onLoadData picks one of three
 * queries, or shows the empty text at once. The presenter answers through showOrders, which
 * filters by market and stock and then shows either the list or the empty text. The paging,
 * refresh and loading callbacks do nothing here.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.wl.trade.adapter.CompletedOrderAdapter;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.mine.presenter.TradeOrderPresenter;
import com.wl.trade.mine.view.OrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史成交: the account's orders of the last days (the trade history query), for one stock when
 * an asset id is given and for one market by money type ("2" HK, "1" US, "" all); in dark mode
 * the grey-market orders. A row opens the order's details.
 */
public class TradeHistoryActivity extends BaseActivity implements OrderView {

    /**
     * Each key is written in startActivity and read back in initLayout.
     */
    private static final String EXTRA_CASH_ACCOUNT = "cash_account";
    private static final String EXTRA_CASH_ACCOUNT_TYPE = "cash_account_type";
    private static final String EXTRA_ASSET_ID = "asset_id";
    private static final String EXTRA_TRADE_DARK = "trade_dark";
    private static final String EXTRA_MONEY_TYPE = "money_type";

    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private CompletedOrderAdapter adapter;
    private TradeOrderPresenter orderPresenter;
    private String cashAccount;
    private String assetId;
    private boolean tradeDark;
    /**
     * Never null once initLayout has run; "" means no market filter.
     */
    private String moneyType = "";

    public static void startActivity(Context context, String cashAccount, String cashAccountType, boolean tradeDark) {
        // The shorter overloads pass a null asset id, so no stock filter applies.
        startActivity(context, cashAccount, null, cashAccountType, tradeDark, "");
    }

    public static void startActivity(Context context, String cashAccount, String cashAccountType, boolean tradeDark,
                                     String moneyType) {
        startActivity(context, cashAccount, null, cashAccountType, tradeDark, moneyType);
    }

    public static void startActivity(Context context, String cashAccount, String assetId, String cashAccountType,
                                     boolean tradeDark, String moneyType) {
        Intent intent = new Intent(context, TradeHistoryActivity.class);
        intent.putExtra(EXTRA_CASH_ACCOUNT, cashAccount);
        intent.putExtra(EXTRA_CASH_ACCOUNT_TYPE, cashAccountType);
        intent.putExtra(EXTRA_ASSET_ID, assetId);
        intent.putExtra(EXTRA_TRADE_DARK, tradeDark);
        intent.putExtra(EXTRA_MONEY_TYPE, moneyType);
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_orders_trade_history;
    }

    @Override
    public void initLayout(View view) {
        // The intent values are read before the adapter and presenter are built, since both use
        // the cash account.
        cashAccount = getIntent().getStringExtra(EXTRA_CASH_ACCOUNT);
        assetId = getIntent().getStringExtra(EXTRA_ASSET_ID);
        tradeDark = getIntent().getBooleanExtra(EXTRA_TRADE_DARK, false);
        String type = getIntent().getStringExtra(EXTRA_MONEY_TYPE);
        // A missing extra becomes "", meaning all markets.
        moneyType = type == null ? "" : type;
        // appNavBar is checked for null before the title is set.
        if (appNavBar != null) {
            appNavBar.setTitle(getString(R.string.orders_history_title));
        }
        rvHistory = view.findViewById(R.id.rvOrdersHistory);
        tvEmpty = view.findViewById(R.id.tvOrdersHistoryEmpty);
        adapter = new CompletedOrderAdapter(this);
        adapter.setTradeAccount(cashAccount);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(adapter);
        // The activity is passed as both context and OrderView, so answers come back to
        // showOrders.
        orderPresenter = new TradeOrderPresenter(this, this);
    }

    @Override
    public void onLoadData() {
        // Dark mode is checked first and does not use the cash account or asset id in its request.
        if (tradeDark) {
            orderPresenter.loadDarkOrders("1");
        } else if (!TextUtils.isEmpty(cashAccount)) {
            if (TextUtils.isEmpty(assetId)) {
                orderPresenter.loadHisEntrust(cashAccount);
            } else {
                // The code is normalised with formatStockCode, the same form the filter in
                // showOrders compares against.
                orderPresenter.loadHisEntrustByStock(cashAccount, NumberFormatUtils.formatStockCode(assetId));
            }
        } else {
            // Without a cash account no request is made.
            showEmpty();
        }
    }

    @Override
    public void showOrders(String type, List<Order> data) {
        // A new list is built on every answer; null data gives no rows.
        List<Order> rows = new ArrayList<>();
        if (data != null) {
            for (Order order : data) {
                // Money type "2" keeps only exchange type "K", and "1" keeps only "P"; any other
                // value applies no market filter. For example, with "2" and orders on K, P and K,
                // two rows remain.
                if ("2".equals(moneyType) && !"K".equals(order.getExchange_type())) {
                    continue;
                }
                if ("1".equals(moneyType) && !"P".equals(order.getExchange_type())) {
                    continue;
                }
                // With an asset id, every answer, dark ones included, is cut to orders whose
                // stock_code equals the normalised id.
                if (!TextUtils.isEmpty(assetId)
                        && !TextUtils.equals(NumberFormatUtils.formatStockCode(assetId), order.getStock_code())) {
                    continue;
                }
                rows.add(order);
            }
        }
        adapter.setNewData(rows);
        // The list and the empty text are switched together, so exactly one of them shows.
        rvHistory.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        // The empty case goes through the same path with no data, so the adapter is cleared and
        // the empty text shown.
        showOrders("1", null);
    }

    /**
     * Paging, refresh and loading callbacks have no effect on this page.
     */
    @Override
    public void showPage(int offset, int total) {
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    protected void onDestroy() {
        // The presenter is null if initLayout never ran.
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }
        super.onDestroy();
    }
}
