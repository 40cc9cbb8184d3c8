package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;

import com.wl.trade.main.constant.MarketType;

/**
 * The fund overview of the stock chart module: the today and five-day fund flow panels of one
 * asset, for an asset type given as its sec type number.
 */
public class FundOverviewFragment extends FundFlowFragment {

    public static FundOverviewFragment newInstance(MarketType marketType, String assetId, int assetType) {
        FundOverviewFragment fragment = new FundOverviewFragment();
        Bundle bundle = new Bundle();
        // the keys FundFlowFragment reads back
        bundle.putString("asset_id", assetId);
        bundle.putSerializable("market_type", marketType);
        bundle.putString("ASSET_TYPE", String.valueOf(assetType));
        fragment.setArguments(bundle);
        return fragment;
    }
}
