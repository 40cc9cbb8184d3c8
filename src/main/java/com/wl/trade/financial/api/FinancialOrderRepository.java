/*
 * Lists orders page by page, with one call for the general order list and one for the private-fund
 * order list; each unwraps with JsonResultMapper and then applies defaultTransformer.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialOrder;
import com.wl.trade.financial.model.bean.FundPrivateOrderListBean;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.Observable;

public class FinancialOrderRepository extends BaseRepository {

    public Observable<FinancialOrder> getFinancialOrders(int page){
        // Page size is fixed at 20 here.
        return FinancialRetrofit.SINGLETON.getService().getOrderList(page, 20)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }

    /**
     * Page size and the date range come from the caller and pass through as given; the date
     * strings are not checked here.
     */
    public Observable<FundPrivateOrderListBean> getFundPrivateOrderList(int page, int pageSize, String beginDate, String endDate) {
        return FinancialRetrofit.SINGLETON.getService().getPrivateOrderList(page, pageSize, beginDate, endDate)
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }
}
