/*
 * Pages through the revenue records of one position, twenty per page;
 * FinancialPositionRepository.getPositionRevenues issues the identical call.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class PositionRevenueRepository extends BaseRepository {

    public Observable<PositionRevenue> getPositionRevenue(int page, String positionId){
        // Only page and positionId vary; page size is fixed at 20.
        return FinancialRetrofit.SINGLETON.getService().getPositionProfitList(page, 20, positionId)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
