/*
 * Asks the AssetManager singleton to reload account assets, and only when the user is logged in;
 * it never calls its view.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.financial.view.CurrencyInfoView;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.trade.net.asset.AssetManager;

public class TradeSyncPresenter extends BasePresenter<CurrencyInfoView> {

    public void refreshAccount(Context context) {
        if (!TradeTimeUtils.isLogin()) {
            return;
        }

        AssetManager.getInstance().loadAssets(false);
    }
}
