package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialOrderDetailBean;
import com.wl.trade.financial.model.bean.FundPrivateOrderDetailBean;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.c;

public class FinancialOrderDetailRepository extends BaseRepository {

    /**
     * Public and private orders use separate endpoints, and both take the order code and a numeric
     * status.
     */
    public c<FinancialOrderDetailBean> getFinancialOrderDetail(String orderCode, int status) {
        return FinancialRetrofit.SINGLETON.getService().getFinancialOrderDetail(orderCode, status)
                .M(new ApiTransformers.JsonResultMapper())
                .a(ApiTransformers.defaultTransformer());
    }

    public c<FundPrivateOrderDetailBean> getFundPrivateOrderDetail(String orderCode, int status) {
        return FinancialRetrofit.SINGLETON.getService().getFundPrivateOrderDetail(orderCode, status)
                .M(new ApiTransformers.JsonResultMapper())
                .a(ApiTransformers.defaultTransformer());
    }
}
