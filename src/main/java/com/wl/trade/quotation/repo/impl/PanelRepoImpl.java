/*
 * Puts one asset id into a one-element list and passes it to the shared QuotationApi instance,
 * returning that call's observable untouched; the caller subscribes and reads the result code
 * itself.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.net.QuotationHttpResult;

import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * Quote panels of one stock with the server's result code, for screens that read the code and
 * the panel list themselves (the time-share module reads the best buy and sell queues).
 */
public class PanelRepoImpl {

    /** GET panels for one asset: market, number of gears and the asset id. */
    public Observable<QuotationHttpResult<List<PanelBean>>> getQuotationPanel(MarketType marketType, int gearCount, String assetId) {
        // singletonList is fixed-size, so each call asks for exactly one asset.
        return QuotationApi.getInstance().getPanelsResult(marketType, gearCount, Collections.singletonList(assetId));
    }
}
