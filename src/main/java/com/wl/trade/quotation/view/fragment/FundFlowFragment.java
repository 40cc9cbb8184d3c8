/*
 * Container for one asset's fund flow that places a today child and a five-day child in its
 * layout's fl_today and fl_five_day slots. newInstance writes the arguments and initLayout reads
 * them back, then creates both children. refreshData therefore reaches the children only after
 * initLayout has run.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.constant.MarketType;

public class FundFlowFragment extends BaseFragment {

    TodayFundFlowFragment todayFragment;
    FiveDayFundFlowFragment fiveDayFragment;

    private MarketType marketType;
    private String assetId;
    private String assetType;

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Keys must match those written in newInstance. A fragment built without newInstance has
        // no arguments, and getArguments() then returns null here.
        assetId = getArguments().getString("asset_id");
        marketType = (MarketType) getArguments().getSerializable("market_type");
        assetType=getArguments().getString("ASSET_TYPE");
        // Runs after the three fields are filled, because both children are built from them.
        addChildFragments();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_flow;
    }

    private void addChildFragments() {
        todayFragment = TodayFundFlowFragment.newInstance(marketType, assetId,assetType);
        loadChildFragment(R.id.fl_today, todayFragment);
        fiveDayFragment = FiveDayFundFlowFragment.newInstance(marketType, assetId,assetType);
        loadChildFragment(R.id.fl_five_day, fiveDayFragment);
    }

    public static FundFlowFragment newInstance(MarketType marketType, String assetId, String assetType) {
        FundFlowFragment fragment = new FundFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("asset_id", assetId);
        bundle.putSerializable("market_type", marketType);
        bundle.putString("ASSET_TYPE",assetType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The same, with the asset type given as the numeric sec type the fund flow service takes. */
    public static FundFlowFragment newInstance(MarketType marketType, String assetId, int assetType) {
        return newInstance(marketType, assetId, String.valueOf(assetType));
    }

    public void refreshData() {
        // The five-day list reloads every time, while the today list reloads only if it is
        // visible. The null checks cover a call made before initLayout created the children.
        if (fiveDayFragment != null)
            fiveDayFragment.refreshData();
        if (todayFragment != null)
            todayFragment.loadDataIfVisible();
    }
}
