package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundPublicPositionDetail;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;

import rx.c;

public class FundPublicPositionDetailRepository extends BaseRepository {

    /**
     * Gets one public-fund position by code, with the JSON result mapped.
     */
    public c<FundPublicPositionDetail> getFundPublicPositionDetail(String positionCode) {
        return FinancialRetrofit.SINGLETON.getService().getFundPublicPositionDetail(positionCode)
                .M(new ApiTransformers.JsonResultMapper())
                .a(ApiTransformers.defaultTransformer());
    }
}
