/*
 * Fetches one page of financial positions, twenty per page, unwrapping with JsonResultMapper
 * before applying defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialPosition;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FinancialPositionListRepository extends BaseRepository {

    public Observable<FinancialPosition> getFinancialPositions(int page){
        // Only the page number varies; page size is the literal 20.
        return FinancialRetrofit.SINGLETON.getService().getPositionList(page, 20)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
