/*
 * Retrofit declarations for company info, executives, exchange rates, and the f10 finance and
 * trade-statistics data, resolved against whatever base URL the owning Retrofit instance uses.
 * Most features come as a Hong Kong and US pair that differ only in the hk or us path segment and
 * share the same form fields, so a caller chooses the market by picking the method. Responses
 * arrive in one of three wrappers (BaseResponse, QuotationHttpResult or
 * QuotationHttpNoDataResult), and each caller must unwrap with the matching logic. All methods
 * return RxJava 1 Observables, and the interface keeps no state of its own.
 */
package com.wl.trade.quotation.net.finance;

import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.TradeStatisticTypeBody;
import com.wl.trade.main.bean.TradeStatisticsDetailBody;
import com.wl.trade.main.bean.TransStatisticsBody;
import com.wl.trade.quotation.net.QuotationHttpNoDataResult;
import com.wl.trade.quotation.net.QuotationHttpResult;
import com.wl.trade.quotation.repo.bean.CompanyInfoBean;
import com.wl.trade.quotation.repo.bean.CorporateActionsStockSplitsBean;
import com.wl.trade.quotation.repo.bean.CurrencyBean;
import com.wl.trade.quotation.repo.bean.ExecutiveListBean;
import com.wl.trade.quotation.repo.bean.ExecutiveProfileBean;
import com.wl.trade.quotation.repo.bean.FinancialKeyIndicatorsBean;
import com.wl.trade.quotation.repo.bean.FinancialReportAnnualReportStageBean;
import com.wl.trade.quotation.repo.bean.FinancialReportTypeBean;
import com.wl.trade.quotation.repo.bean.MainCompositionBean;
import com.wl.trade.quotation.repo.bean.MainCompositionProfitProfileBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Request encodings differ by method. The GET methods send their argument as a query parameter,
 * and the form POSTs send a field map that Retrofit rejects if any key or value is null.
 * getExecutiveDetail posts a caller-built RequestBody as it is. getTradeStatisticConditions places
 * assetId in the URL path, where Retrofit percent-encodes it, and declares a JSON content type
 * while having no body parameter. Paths have no leading slash, so Retrofit appends them to the
 * base URL's path instead of replacing that path.
 */
public interface FinanceApi {


    //企业概况商详_获取
    @GET("stocknews/app/api/us/companyinfo")
    Observable<BaseResponse<CompanyInfoBean>> getUsCompanyInfo(
            @Query("stockCode") String stockCode);

    //企业概况商详_获取
    @GET("stocknews/app/api/hk/companyinfo")
    Observable<BaseResponse<CompanyInfoBean>> getHkCompanyInfo(
            @Query("stockCode") String stockCode);

    //分红配股_拆股合股
    @FormUrlEncoded
    @POST("f10/hk/finance/ca-splits")
    Observable<QuotationHttpResult<List<CorporateActionsStockSplitsBean>>> getHkStockSplits(
            @FieldMap Map<String, String> map
    );

    //分红配股_拆股合股
    @FormUrlEncoded
    @POST("f10/us/finance/ca-splits")
    Observable<QuotationHttpResult<List<CorporateActionsStockSplitsBean>>> getUsStockSplits(
            @FieldMap Map<String, String> map
    );


    //高管信息列表
    @GET("stocknews/app/api/executives")
    Observable<BaseResponse<ExecutiveListBean>> getExecutives(@Query("stockCode") String stockCode);

    //高管信息详情
    @POST("stocknews/app/api/executive/detail")
    Observable<BaseResponse<ExecutiveProfileBean>> getExecutiveDetail(@Body RequestBody requestBody);

    //汇率_获取
    @GET("barite/app/exchangeRateInfoPo")
    Observable<BaseResponse<CurrencyBean>> getExchangeRate(@Query("from") String from);

    //财务分析_主要指标
    @FormUrlEncoded
    @POST("f10/hk/finance/key-indicator")
    Observable<QuotationHttpResult<FinancialKeyIndicatorsBean>> getHkKeyIndicators(
            @FieldMap Map<String, String> map
    );

    //财务分析_主要指标
    @FormUrlEncoded
    @POST("f10/us/finance/key-indicator")
    Observable<QuotationHttpResult<FinancialKeyIndicatorsBean>> getUsKeyIndicators(
            @FieldMap Map<String, String> map
    );

    //财务分析_主要指标_年报阶段
    @FormUrlEncoded
    @POST("f10/hk/finance/segment-type")
    Observable<QuotationHttpNoDataResult<FinancialReportAnnualReportStageBean>> getHkSegmentTypes(
            @FieldMap Map<String, String> map
    );

    //财务分析_主要指标_年报阶段
    @FormUrlEncoded
    @POST("f10/us/finance/segment-type")
    Observable<QuotationHttpNoDataResult<FinancialReportAnnualReportStageBean>> getUsSegmentTypes(
            @FieldMap Map<String, String> map
    );

    //财务分析_报告类型
    @FormUrlEncoded
    @POST("f10/hk/finance/report-type")
    Observable<QuotationHttpResult<List<FinancialReportTypeBean>>> getHkReportTypes(
            @FieldMap Map<String, String> map
    );

    //财务分析_报告类型
    @FormUrlEncoded
    @POST("f10/us/finance/report-type")
    Observable<QuotationHttpResult<List<FinancialReportTypeBean>>> getUsReportTypes(
            @FieldMap Map<String, String> map
    );

    //主营构成
    @FormUrlEncoded
    @POST("f10/hk/finance/segment")
    Observable<QuotationHttpNoDataResult<MainCompositionBean>> getHkSegments(
            @FieldMap Map<String, String> map
    );

    //主营构成
    @FormUrlEncoded
    @POST("f10/us/finance/segment")
    Observable<QuotationHttpNoDataResult<MainCompositionBean>> getUsSegments(
            @FieldMap Map<String, String> map
    );

    //主营构成_利润构成
    @FormUrlEncoded
    @POST("f10/hk/finance/income-resume")
    Observable<QuotationHttpNoDataResult<MainCompositionProfitProfileBean>> getHkProfitProfile(
            @FieldMap Map<String, String> map
    );

    //主营构成_利润构成
    @FormUrlEncoded
    @POST("f10/us/finance/income-resume")
    Observable<QuotationHttpNoDataResult<MainCompositionProfitProfileBean>> getUsProfitProfile(
            @FieldMap Map<String, String> map
    );

    // 获取成交统计概览
    @FormUrlEncoded
    @POST("f10/tradeStatistics/queryTradeStatisticsOverview")
    Observable<QuotationHttpNoDataResult<TransStatisticsBody>>getTradeStatisticsOverview(
            @FieldMap Map<String, String> map
    );

    // 获取成交统计条件类型
    @Headers("Content-Type: application/json")
    @POST("f10/tradeStatistics/queryCondition/{assetId}")
    Observable<QuotationHttpNoDataResult<TradeStatisticTypeBody>>getTradeStatisticConditions(
            @Path("assetId") String assetId
    );

    // 获取成交明细
    @FormUrlEncoded
    @POST("f10/tradeStatistics/queryTradeDetails")
    Observable<QuotationHttpNoDataResult<TradeStatisticsDetailBody>>getTradeDetails(
            @FieldMap Map<String, String> map
    );
}
