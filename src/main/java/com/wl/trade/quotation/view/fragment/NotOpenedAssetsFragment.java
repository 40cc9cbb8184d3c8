/*
 * Shows a fixed prompt whose only behaviour is its button, which opens the account-opening web
 * page; the fragment loads no data and keeps no state.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;

import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.help.WebPageLauncher;

/**
 * The top of the trade assets page for an account that may not trade yet: a prompt to open
 * (complete) the securities account, which opens the account-opening page.
 */
public class NotOpenedAssetsFragment extends BaseFragment {

    public static NotOpenedAssetsFragment newInstance() {
        return new NotOpenedAssetsFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_not_opened_assets;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        view.findViewById(R.id.tv_not_opened_assets_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is read when the click happens, from the fragment's host at that
                // moment.
                WebPageLauncher.openAccountPage(getContext());
            }
        });
    }
}
