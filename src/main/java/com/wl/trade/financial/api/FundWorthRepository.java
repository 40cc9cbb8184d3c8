/*
 * Loads one product's net-worth line data through getFundKLine, unwrapping with JsonResultMapper
 * and then applying defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundWorthInfo;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FundWorthRepository extends BaseRepository {

    public Observable<FundWorthInfo> getFundWorthInfo(String productCode) {
        // productCode is forwarded unchanged.
        return FinancialRetrofit.SINGLETON.getService().getFundKLine(productCode)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
