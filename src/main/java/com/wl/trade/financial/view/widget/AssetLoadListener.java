/*
 * Holds the callbacks of two flows on one view: the notice that assets were reloaded, and the
 * cash-fund purchase together with its balance and product list. The purchase is reported through
 * buyFundCashSuccess, onTimeOutException or onOtherException.
 */
package com.wl.trade.financial.view.widget;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.BuyFundCashResult;
import com.wl.trade.financial.model.bean.FundCashListResult;

/**
 * Told by AssetManager that the account's assets were loaded again; also the view of
 * FundTradePresenter (the cash-fund purchase): the purchase's outcome, the balance and the
 * cash-fund list.
 */
public interface AssetLoadListener extends IBaseView {

    void onAssetDataLoadSuccess();

    /** The purchase's outcome is unknown: it timed out (or the server answered 100007). */
    void onTimeOutException();

    /** The purchase failed with this message. */
    void onOtherException(String message);

    void buyFundCashSuccess(BuyFundCashResult result);

    /** The available balance of the currency, as formatted by AssetHelper. */
    void onBalanceInfoSuccess(String balance);

    /**
     * The balance could not be loaded; no message comes with it.
     */
    void onBalanceInfoFailed();

    /** The cash-fund products loaded. */
    void getFundCashList(FundCashListResult result);
}
