/*
 * Lists the frozen stocks of the market passed in the Intent. initLayout builds the adapter with
 * an empty-state view and a click-through to a stock's details, then calls onLoadData. onLoadData
 * fetches the list and hands it to the adapter. The activity has no presenter and subscribes to
 * the request itself.
 */
package com.wl.trade.trade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.adapter.FrozenListAdapter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.FrozenBean;
import com.wl.trade.main.view.widget.PageStateView;
import com.wl.trade.network.http.retrofit.WeStockRetrofit;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The frozen holdings of one market ("HK" or "US", from the asset details screen): each stock
 * with its market value, profit and frozen shares; a tap opens that stock's allocation records
 * (FreezeListDetailsActivity).
 */
public class FreezeListActivity extends BaseActivity {

    /**
     * Intent extra key for the market.
     */
    private static final String MARKET = "MARKET";

    private FrozenListAdapter adapter;

    public static void startActivity(Context context, String market) {
        Intent intent = new Intent(context, FreezeListActivity.class);
        // The market is passed on as given; onLoadData reads it back from the Intent on every
        // load.
        intent.putExtra(MARKET, market);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_freeze_list;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        appNavBar.setTitle(getString(R.string.assets_freeze_list_title));
        adapter = new FrozenListAdapter();
        PageStateView empty = new PageStateView(this);
        empty.setText(getString(R.string.common_blank_tip));
        empty.setIcon(R.drawable.no_message_z);
        empty.setTextColor(R.color.light_text_4);
        // Shown by the adapter whenever it holds no rows, e.g. before the reply arrives or after a
        // reply with no frozen stocks.
        adapter.setEmptyView(empty);
        adapter.setOnItemClickListener((a, v, position) -> {
            FrozenBean item = adapter.getItem(position);
            if (item != null) {
                // Only the tapped row's stock code is passed to the details screen.
                FreezeListDetailsActivity.newInstance(this, item.getStockCode());
            }
        });
        RecyclerView list = rootView.findViewById(R.id.rvFreezeList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Loaded only after the adapter is attached, so the reply always has a list to fill.
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // The market is read from the Intent on each call, so every reload repeats the same query.
        addSubscription(WeStockRetrofit.getInstance().queryFrozenStocks(getIntent().getStringExtra(MARKET))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<FrozenBean>>(this) {
                    @Override
                    public void onSuccess(List<FrozenBean> data) {
                        // Each reply replaces all rows; only onSuccess is overridden here, so a
                        // failure leaves the rows untouched.
                        adapter.setNewData(data);
                    }
                }));
    }
}
