/*
 * Puts an EtfListFragment for US ETFs into flRoot on open, and puts a fresh one in again whenever
 * a QuoteHolder with code 101 or 102 arrives on the main thread. useEventBus returning true goes
 * with that subscription.
 */
package com.wl.trade.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.quotation.view.fragment.EtfListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The US ETF list (ETF type 201), opened from the US market panel; the list is rebuilt when the
 * login or account changes (quote codes 101 and 102).
 */
public class UsEtfListActivity extends BaseActivity<BasePresenter<?>> {

    private static final int US_ETF_TYPE = 201;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, UsEtfListActivity.class));
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.label_etf));
        showList();
    }

    /**
     * Each call builds a new fragment, so the list loads from scratch instead of keeping the old
     * page's data.
     */
    private void showList() {
        replaceFragment(R.id.flRoot, EtfListFragment.newInstance(US_ETF_TYPE, MarketType.US));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        if (event.getCode() == 101 || event.getCode() == 102) {
            showList();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.g6_activity_list_host;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
