/*
 * Pages through public-fund trade records filtered by fund code, time range and transaction type,
 * unwrapping with JsonResultMapper and then applying defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundPublicPositionTradeBean;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FundPublicPositionTradeRepository extends BaseRepository {

    public Observable<FundPublicPositionTradeBean> getFundPublicPositionTrades(int page, int pageSize, String fundCode, String startTime, String endTime, String transactionType) {
        // All six arguments reach the service unchanged and in the same order; the filters are not
        // validated here.
        return FinancialRetrofit.SINGLETON.getService().getPublicOrderList(page, pageSize, fundCode, startTime, endTime, transactionType)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }

}
