/*
 * Loads the detail of one public-fund position by its code, unwrapping with JsonResultMapper and
 * then applying defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundPublicPositionDetail;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FundPublicPositionDetailRepository extends BaseRepository {

    public Observable<FundPublicPositionDetail> getFundPublicPositionDetail(String positionCode) {
        // positionCode goes to the service unchanged; null is not checked here.
        return FinancialRetrofit.SINGLETON.getService().getPublicPositionDetail(positionCode)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
