/*
 * Keeps no state: each call derives its first-page flag from lastAssetId and captures it in its
 * subscriber. The reply arrives through the onResult and onFailure overrides of
 * BaseQuotationRequest, observed on the main thread.
 */
package com.wl.trade.quotation.presenter;

import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.main.bean.StkBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.view.StockListView;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the stocks in an index, board or fund (StkListFragment) page by page: the first page
 * (no last asset id) replaces the list, later pages, asked after the last shown stock, are added.
 */
public class StkListPresenter extends BasePresenter<StockListView> {

    public void loadStocks(MarketType marketType, int secType, String assetId, final String lastAssetId) {
        final boolean firstPage = TextUtils.isEmpty(lastAssetId);
        // A null lastAssetId is sent as "", so the request never carries null.
        addSubscription(QuotationApi.getInstance()
                .getConstituents(marketType, assetId, secType, lastAssetId == null ? "" : lastAssetId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<List<StkBean>>(true) {
                    @Override
                    public void onResult(List<StkBean> stocks) {
                        if (view == null) {
                            return;
                        }
                        // Null is treated as an empty page.
                        boolean empty = stocks == null || stocks.isEmpty();
                        if (firstPage) {
                            if (empty) {
                                // Only a first page can show the empty state; an empty later page
                                // keeps the rows already shown.
                                view.showStockEmpty();
                            } else {
                                view.showStocks(stocks);
                            }
                        } else if (empty) {
                            view.hideStockLoading();
                        } else {
                            view.appendStocks(stocks);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The base handling runs first; then the same load-more error is shown
                        // whether the failed page was the first or a later one.
                        super.onFailure(e);
                        if (view != null) {
                            view.showStockLoadMoreError();
                        }
                    }
                }));
    }
}
