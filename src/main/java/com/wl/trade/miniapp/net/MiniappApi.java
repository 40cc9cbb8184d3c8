/*
 * Retrofit declaration of two form-encoded POST endpoints, resolved against the base URL set in
 * MiniappRetrofit. Each returns an Rx observable of a BaseResponse wrapper.
 */
package com.wl.trade.miniapp.net;

import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.mine.model.bean.GradeDetail;
import com.wl.trade.mine.model.bean.InvestmentBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MiniappApi {

    @FormUrlEncoded
    @POST("wx/api/v1.0/sc/getStockDetail")
    Observable<BaseResponse<GradeDetail>> getStockDetail(
            @Field("stockCode") String stockCode
    );

    /**
     * The stock code and both paging values are sent as form fields of a single POST.
     */
    @FormUrlEncoded
    @POST("wx/api/v1.0/sc/getInvestmentBankLists")
    Observable<BaseResponse<InvestmentBody>> getInvestmentBankLists(
            @Field("stockCode") String stockCode,
            @Field("pageSize") int pageSize,
            @Field("pageNum") int pageNum
    );


}
