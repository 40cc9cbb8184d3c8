/*
 * Loads the detail of one financial product by its code, unwrapping with JsonResultMapper and then
 * applying defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialDetailResultNew;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FinancialDetailRepository extends BaseRepository {

    public Observable<FinancialDetailResultNew> getFinancialDetail(String productCode) {
        // The second argument is the literal "1" on every call, so callers vary only the product
        // code.
        return FinancialRetrofit.SINGLETON.getService().getInfoDetail(productCode, "1")
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
