/*
 * Supplies the current fund account cache-first. concat subscribes to the remote load only after
 * the cached observable completes, and first() keeps whichever value comes out first. The remote
 * load stores its result in preferences under the key that the cache reads, so later calls can
 * skip the network.
 */
package com.wl.trade.account.manager;

import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.util.PreferenceUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FundAccountLoader {

    public static Observable<FundAccountBean> loadFundAccount() {
        // The cache is read when this method is called, not when the result is subscribed. An
        // empty remote list passes null downstream rather than an error.
        return Observable.concat(loadCachedFundAccount(), loadRemoteFundAccount()).first();
    }

    private static Observable<FundAccountBean> loadRemoteFundAccount() {
        return BariteRetrofit.getInstance().queryFundAccounts()
                .map(new Func1<List<FundAccountBean>, FundAccountBean>() {
                    @Override
                    public FundAccountBean call(List<FundAccountBean> data) {
                        // Only the first account in the returned list is used.
                        if (CollectionUtils.isNotEmpty(data)) {
                            return data.get(0);
                        }
                        return null;
                    }
                })
                .doOnNext(new Action1<FundAccountBean>() {
                    @Override
                    public void call(FundAccountBean data) {
                        // A null result is not written, so any earlier cached JSON stays in place.
                        if (data != null) {
                            PreferenceUtils.put(
                                    "GLOBAL_FUND_ACCOUNT",
                                    JsonUtils.toJson(data)
                            );
                        }
                    }
                });
    }

    private static Observable<FundAccountBean> loadCachedFundAccount() {
        final String json = PreferenceUtils.get("GLOBAL_FUND_ACCOUNT");
        return Observable.just((FundAccountBean) JsonUtils.fromJson(json, FundAccountBean.class))
                .filter(new Func1<FundAccountBean, Boolean>() {
                    @Override
                    public Boolean call(FundAccountBean fundAccount) {
                        // A cached account without a cash account counts as missing, which lets
                        // concat fall through to the network.
                        return fundAccount != null && fundAccount.getCash_account() != null;
                    }
                });

    }
}
