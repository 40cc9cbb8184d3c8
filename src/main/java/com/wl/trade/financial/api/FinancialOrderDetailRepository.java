/*
 * Loads one order's detail through either of two service calls: fetchIfastOrder, or
 * fetchPrivateOrder for private-fund orders. Both pass the order code and status straight through,
 * unwrap with JsonResultMapper and then apply defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialOrderDetailBean;
import com.wl.trade.financial.model.bean.FundPrivateOrderDetailBean;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FinancialOrderDetailRepository extends BaseRepository {

    public Observable<FinancialOrderDetailBean> getFinancialOrderDetail(String orderCode, int status) {
        return FinancialRetrofit.SINGLETON.getService().fetchIfastOrder(orderCode, status)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }

    /**
     * Same pipeline as the method above, but it targets fetchPrivateOrder and yields the
     * private-fund bean.
     */
    public Observable<FundPrivateOrderDetailBean> getFundPrivateOrderDetail(String orderCode, int status) {
        return FinancialRetrofit.SINGLETON.getService().fetchPrivateOrder(orderCode, status)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
