/*
 * Forwards asset queries for a cash sequence to TradeApi and returns its observable unchanged.
 */
package com.wl.trade.n.remote;

import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.TradeApi;

import rx.Observable;

public class AssetRemoteDataSource {

    public Observable<AssetBean> queryAsset(String cashSequence) {
        return TradeApi.getInstance().queryAsset(cashSequence);
    }
}
