/*
 * Fetches two summaries that take no arguments: the general position summary and the private-fund
 * position summary. Each is unwrapped by JsonResultMapper and then passed through
 * defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialPositionMainInfo;
import com.wl.trade.financial.model.bean.FundPrivateSummaryBean;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FinancialPositionSummaryRepository extends BaseRepository {

    public Observable<FinancialPositionMainInfo> getFinancialPositionSummary() {
        return FinancialRetrofit.SINGLETON.getService().getPositionSummary()
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }

    public Observable<FundPrivateSummaryBean> getFundPrivateSummary() {
        // Private-fund counterpart of the call above, with an identical pipeline.
        return FinancialRetrofit.SINGLETON.getService().getPrivatePositionSummary()
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
