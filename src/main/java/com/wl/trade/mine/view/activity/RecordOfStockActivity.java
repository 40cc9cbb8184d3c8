/*
 * Shows the trade account's stock movements. The public start method opens the page only after the
 * login and trade-login checks. initLayout builds the list, its empty view and the pull-to-refresh
 * header, then starts the first load. onLoadData loads the fund account and then runs loadRecords.
 * A pull to refresh runs only loadRecords and reuses the stored account. Every path through
 * loadRecords ends with the refresh spinner stopped.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.DateUtils;
import com.wl.trade.R;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.adapter.StockRecordAdapter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.StockRecord;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.widget.PageStateView;
import com.wl.trade.main.view.widget.RefreshHeaderView;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.TradeRequestBase;

import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The stock record: the trade account's stock movements (shares in and out, with the holding
 * after each) of the last month, newest as the server sends them; pull down to reload. Opened
 * from the trade page's function grid and the "all functions" screen, after the app and trade
 * logins.
 */
public class RecordOfStockActivity extends BaseActivity {

    private RecyclerRefreshLayout refreshLayout;
    private StockRecordAdapter adapter;
    /**
     * Set only when a non-null account arrives; every records query reads its cash account and
     * type.
     */
    private FundAccountBean account;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_record_of_stock;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter; the two requests are made in this class.
        return null;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        appNavBar.setTitle(getString(R.string.assets_stock_record_title));
        adapter = new StockRecordAdapter();
        // The adapter shows this view whenever it has no rows, so an empty answer needs no
        // separate handling.
        PageStateView empty = new PageStateView(this);
        empty.setText(getString(R.string.common_blank_tip));
        empty.setIcon(R.drawable.no_message_z);
        empty.setTextColor(R.color.light_text_4);
        adapter.setEmptyView(empty);
        RecyclerView list = rootView.findViewById(R.id.rvStockRecord);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.refreshLayoutStockRecord);
        // The header's height is 150 pixels, since LayoutParams sizes are in pixels.
        refreshLayout.setRefreshView(new RefreshHeaderView(this, null, true),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh queries again with the stored account, without loading the account
                // again.
                loadRecords();
            }
        });
        // initLayout starts the first load itself.
        onLoadData();
    }

    @Override
    public void onLoadData() {
        FundAccountLoader.loadFundAccount().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FundAccountBean>(this) {
                    @Override
                    public void onSuccess(FundAccountBean fundAccount) {
                        // With no account, no records query is made and the list stays empty.
                        if (fundAccount != null) {
                            account = fundAccount;
                            loadRecords();
                        }
                    }
                });
    }

    /** Queries the movements from a month ago to today (yyyyMMdd) for the loaded account. */
    private void loadRecords() {
        if (account == null) {
            // A pull before the account has arrived only stops the spinner.
            refreshLayout.setRefreshing(false);
            return;
        }
        // Both ends are eight-digit yyyyMMdd strings, with the start before today.
        String start = DateUtils.format(DateUtils.getPastDate(1), "yyyyMMdd");
        String end = DateUtils.format(new Date(), "yyyyMMdd");
        addSubscription(TradeApi.getInstance()
                .queryStockRecords(account.getCash_account(), account.getCash_account_type(), start, end)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<List<StockRecord>>(this) {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the earlier rows stay; only the spinner stops.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(List<StockRecord> data) {
                        refreshLayout.setRefreshing(false);
                        // The rows are replaced, so an empty list brings up the empty view.
                        adapter.setNewData(data);
                    }
                }));
    }

    /** Opens the screen once the app login and then the trade login have passed. */
    public static void startActivity(final Context context) {
        // A manager is created for each call; the two checks run in order through nested
        // callbacks.
        final TradeLoginManager manager = TradeLoginManager.create(context);
        manager.checkLogin(new LoginCallback() {
            @Override
            public void onResult() {
                manager.checkTradeLogin(new LoginCallback() {
                    @Override
                    public void onResult() {
                        // The page opens only when both checks call back; if either does not,
                        // nothing opens.
                        context.startActivity(new Intent(context, RecordOfStockActivity.class));
                    }
                }, false);
            }
        });
    }
}
