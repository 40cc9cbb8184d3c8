/*
 * Fetches one page of bonus interest records, unwrapping the response with JsonResultMapper before
 * applying defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialBonus;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FinancialBonusRepository extends BaseRepository {

    public Observable<FinancialBonus> getFinancialBonus(int page){
        // Page size is fixed at 20; callers pick only the page number.
        return FinancialRetrofit.SINGLETON.getService().getInterestList(page, 20)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
