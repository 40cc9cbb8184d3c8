/*
 * Fetches repayment records for one cash account within a from/to date range through the Barite
 * trade service.
 */
package com.wl.trade.n.remote;

import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.trade.model.bean.RepaymentInfoResult;

import rx.Observable;

public class RepaymentRemoteSource extends BaseRepository {
    public Observable<RepaymentInfoResult> queryRepaymentInfo(String bs_session, String repayCashAccount, String fromDate, String toDate) {
        // compose runs the shared response transformer on the raw service stream before any
        // subscriber sees the result.
        return BariteRetrofit.getInstance().getTradeService()
                .queryRepaymentInfo(bs_session, repayCashAccount, fromDate, toDate)
                .compose(ApiTransformers.<RepaymentInfoResult>responseTransformer());
    }
}
