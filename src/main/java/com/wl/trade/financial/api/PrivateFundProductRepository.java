/*
 * Serves two private-fund reads: the PI legalize status, delegated to SecurityRetrofit, and a page
 * of private-fund products from the financial service.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.PiLegalizeStatusBean;
import com.wl.trade.financial.model.bean.PrivateFundProductResult;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.net.header.SecurityRetrofit;

import rx.Observable;

public class PrivateFundProductRepository extends BaseRepository {

    public Observable<PiLegalizeStatusBean> getPiLegalizeStatus() {
        // Returned as SecurityRetrofit gives it; no JsonResultMapper or defaultTransformer is
        // applied, unlike the product list below.
        return SecurityRetrofit.getInstance().getPiLegalizeStatus();
    }

    public Observable<PrivateFundProductResult> getPrivateFundProducts(int page) {
        return FinancialRetrofit.SINGLETON.getService().getPrivateFundList(page, 20)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
