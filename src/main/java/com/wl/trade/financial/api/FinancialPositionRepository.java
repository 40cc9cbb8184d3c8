/*
 * Reads one position's detail and pages through its revenue records, unwrapping each response with
 * JsonResultMapper before applying defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialPositionDetail;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FinancialPositionRepository extends BaseRepository {

    public Observable<FinancialPositionDetail> getFinancialPositionDetail(String positionId){
        return FinancialRetrofit.SINGLETON.getService().getPositionDetail(positionId)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }

    public Observable<PositionRevenue> getPositionRevenues(int page, String positionId){
        // Issues the same call, with the same fixed page size of 20, as
        // PositionRevenueRepository.getPositionRevenue.
        return FinancialRetrofit.SINGLETON.getService().getPositionProfitList(page, 20, positionId)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
