/*
 * Hosts one list fragment in flRoot, chosen by the list code and market that startActivity puts
 * into the intent. Code 1 also sets the bar title here; other codes set no title in this class.
 */
package com.wl.trade.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.view.fragment.ConceptListFragment;
import com.wl.trade.quotation.view.fragment.QuotationListFragment;

/**
 * The full list behind a market panel's "more" button: list code 1 is the concept/industry
 * boards (ConceptListFragment), any other code the stock ranking of that code
 * (QuotationListFragment, highest first).
 */
public class QuotationListActivity extends BaseActivity<BasePresenter<?>> {

    private static final String EXTRA_TYPE = "TYPE";
    private static final String EXTRA_MARKET = "MARKET_TYPE";
    private static final int TYPE_CONCEPT = 1;

    public static void startActivity(Context context, int type, MarketType marketType) {
        Intent intent = new Intent(context, QuotationListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MARKET, marketType);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // A missing code reads as 0 and so opens a stock ranking of code 0.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        MarketType marketType = (MarketType) getIntent().getSerializableExtra(EXTRA_MARKET);
        // A missing market falls back to HK.
        if (marketType == null) {
            marketType = MarketType.HK;
        }
        Fragment fragment;
        // Only TYPE_CONCEPT is singled out; every other value, unknown ones included, becomes a
        // ranking.
        if (type == TYPE_CONCEPT) {
            appNavBar.setTitle(getString(R.string.label_concept_industry));
            fragment = ConceptListFragment.newInstance(marketType);
        } else {
            // The code passes straight through as the ranking's list code, together with the
            // market.
            fragment = QuotationListFragment.newInstance(type, marketType, true);
        }
        replaceFragment(R.id.flRoot, fragment);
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
