/*
 * Places a trade order: it loads the fund account, takes the cash account from it for
 * TradeApi.placeOrder, and delivers the result on the Android main thread.
 */
package com.wl.trade.ipo.net;

import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.trade.net.TradeApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class FundCashOrderApi {
    public Observable submitOrder(final String market, final String productCode, final String price, final String quantity, final String orderType) {
        return FundAccountLoader.loadFundAccount().flatMap(new Func1<FundAccountBean, Observable<Object>>() {
            @Override
            public Observable<Object> call(FundAccountBean bean) {
                // Runs only once loadFundAccount emits, and each emitted account triggers one
                // placeOrder call.
                return TradeApi.getInstance().placeOrder(market, bean.getCash_account(), productCode, price, quantity, orderType);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
