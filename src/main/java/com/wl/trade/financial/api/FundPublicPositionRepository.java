/*
 * Pages through public-fund positions, unwrapping each page with JsonResultMapper and then
 * applying defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundPublicPosition;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FundPublicPositionRepository extends BaseRepository{

    public Observable<FundPublicPosition> getFundPublicPositions(int pageIndex, int pageSize) {
        // Unlike the fixed-size lists in this package, the caller chooses the page size.
        return FinancialRetrofit.SINGLETON.getService().getPublicPositionList(pageIndex, pageSize)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
