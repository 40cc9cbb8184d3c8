/*
 * Wraps three remote account queries, each taken from a different client singleton. The
 * observables are returned unchanged, so threading and error handling are left to the subscriber.
 */
package com.wl.trade.n.remote;

import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.main.bean.HkPowerDiscremBody;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.trade.model.bean.AccountInfoBean;
import com.wl.trade.trade.net.TradeApi;

import rx.Observable;

public class AccountRemoteSource {

    public Observable<AccountInfoBean> queryAccountInfo() {
        return SecurityRetrofit.getInstance().queryAccountInfo();
    }

    public Observable<HkPowerDiscremBody> queryHkPowerDiscount() {
        return BariteRetrofit.getInstance().queryHkPowerDiscrem();
    }

    /**
     * The cash sequence is passed straight through to TradeApi.
     */
    public Observable<MineAssetResult> queryMineAsset(String cashSequence) {
        return TradeApi.getInstance().queryMineAsset(cashSequence);
    }

}
