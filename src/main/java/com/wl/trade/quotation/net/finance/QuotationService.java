/*
 * Single client for the finance endpoints: it builds one OkHttp client with a header interceptor
 * and a logger, binds FinanceApi to the finance base URL, and wraps each endpoint in a method that
 * builds the form map, picks the HK or US path from the market type, and unwraps the reply.
 * Replies take one of three routes: BaseResponse goes through
 * ApiTransformers.baseResponseTransformer, QuotationHttpResult through DataMapper, and
 * QuotationHttpNoDataResult through NoDataMapper. The network call runs on the io scheduler. On
 * the mapper routes, unwrapping happens on the Android main thread, and a non-zero code reaches
 * subscribers as an ApiException.
 */
package com.wl.trade.quotation.net.finance;

import com.westock.common.net.ApiException;
import com.westock.common.net.BaseRetrofitClient;
import com.westock.common.net.HttpLoggerFactory;
import com.wl.trade.main.bean.TradeStatisticTypeBody;
import com.wl.trade.main.bean.TradeStatisticsDetailBody;
import com.wl.trade.main.bean.TransStatisticsBody;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.quotation.net.QuotationHeaders;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import rx.functions.Func1;

public class QuotationService extends BaseRetrofitClient {

    /**
     * Created eagerly when the class loads, so the client and its interceptors are built once and
     * shared by every caller of getInstance.
     */
    private static QuotationService instance = new QuotationService();
    private final FinanceApi api;
    /**
     * Used as the logging tag; as an instance field initializer it is set before the constructor
     * body reads it.
     */
    private String tag = QuotationService.class.getSimpleName();

    private QuotationService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set explicitly; the read and write timeouts stay at OkHttp's
        // defaults.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        // Interceptors run in the order they are added, so the logger is reached after the header
        // interceptor has handled the request.
        builder.addInterceptor(new QuotationHeaders());
        builder.addInterceptor(HttpLoggerFactory.create(tag));
        api = createRetrofit(builder.build(), TradeConstants.FINANCE_BASE_URL).create(FinanceApi.class);
    }

    /**
     * Returns the shared instance; no lazy creation or locking is needed because it is built at
     * class load.
     */
    public static QuotationService getInstance() {
        return instance;
    }


    //企业概况商详_获取
    public rx.Observable<CompanyInfoBean> getCompanyInfo(MarketType marketType, String stockCode) {
        // Any value other than HK, including a null market type, falls through to the US endpoint.
        if (marketType == MarketType.HK) {
            // The base-response transformer does the unwrapping here instead of DataMapper because
            // these endpoints reply with BaseResponse. subscribeOn moves the HTTP call to the io
            // scheduler.
            return api.getHkCompanyInfo(stockCode).compose(ApiTransformers.baseResponseTransformer())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io());
        }
        return api.getUsCompanyInfo(stockCode).compose(ApiTransformers.baseResponseTransformer())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    //分红配股_拆股合股
    public rx.Observable<List<CorporateActionsStockSplitsBean>> getStockSplits(MarketType marketType, String symbol,
                                                                   String startDate, String endDate,
                                                                   String reportType, String sort) {
        // Each argument goes straight into the form. Retrofit rejects null values, so a null date,
        // type or sort makes the request fail instead of being left out.
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("reportType", reportType);
        map.put("sort", sort);

        if (marketType == MarketType.HK) {
            // observeOn comes before map, so DataMapper, which passes dialog info on and may
            // throw, runs on the main thread. subscribeOn applies to the whole chain wherever it
            // sits, so the HTTP call runs on io.
            return api.getHkStockSplits(map)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new DataMapper<>())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io());
        }
        return api.getUsStockSplits(map)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new DataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }



    //汇率_获取
    public rx.Observable<CurrencyBean> getCurrency(String from) {
        // Takes only the source currency; the transformer unwraps BaseResponse as it does for
        // company info.
        return api.getExchangeRate(from)
                .compose(ApiTransformers.baseResponseTransformer())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    //高管信息列表
    public rx.Observable<ExecutiveListBean> getExecutiveList(String stockCode) {
        return api.getExecutives(stockCode).compose(ApiTransformers.baseResponseTransformer())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }


    //高管信息详情
    public rx.Observable<ExecutiveProfileBean> getExecutiveProfile(String stockCode, String name) {

        // If building the JSON or encrypting it throws, the error is printed and the method
        // returns null instead of an Observable, so callers must check for null before
        // subscribing.
        try {
            JSONObject json = new JSONObject();
            json.put("stockCode", stockCode);
            json.put("name", name);
            return api.getExecutiveDetail(JsonEncryptor.encrypt(json)).compose(ApiTransformers.baseResponseTransformer())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    //财务分析_主要指标
    public rx.Observable<FinancialKeyIndicatorsBean> getFinancialKeyIndicators(MarketType marketType, String symbol,
                                                                   String startDate, String endDate,
                                                                   String reportType, String sort,
                                                                   String pageNumber, String pageSize) {
        // Paging values are sent as the strings given; no range check or default is applied here.
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("reportType", reportType);
        map.put("sort", sort);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);

        if (marketType == MarketType.HK) {
            return api.getHkKeyIndicators(map)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new DataMapper<>())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io());
        }
        // Non-HK market types, including null, use the US endpoint, as in every market branch
        // here.
        return api.getUsKeyIndicators(map)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new DataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());

    }

    //财务分析_主要指标_年报阶段
    public rx.Observable<FinancialReportAnnualReportStageBean> getAnnualReportStage(MarketType marketType, String symbol) {
        // Only the symbol goes into the form; no date range or report type narrows this lookup.
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);

        if (marketType == MarketType.HK) {
            // These endpoints answer with QuotationHttpNoDataResult, so NoDataMapper takes the
            // payload straight from getResult instead of from result.data.
            return api.getHkSegmentTypes(map)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new NoDataMapper<>())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io());
        }
        return api.getUsSegmentTypes(map)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    //财务分析_报告类型
    public rx.Observable<List<FinancialReportTypeBean>> getReportTypes(MarketType marketType, String symbol) {

        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);

        if (marketType == MarketType.HK) {
            // Report types come back as a list inside result.data, which is why DataMapper is used
            // here.
            return api.getHkReportTypes(map)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new DataMapper<>())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io());
        }
        return api.getUsReportTypes(map)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new DataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    //主营构成
    public rx.Observable<MainCompositionBean> getMainComposition(MarketType marketType, String symbol,
                                                     String startDate, String endDate,
                                                     String reportType, String sort, String segmentType) {
        // Same fields as getStockSplits plus segmentType. getProfitProfile below sends exactly the
        // same fields to a different endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("reportType", reportType);
        map.put("sort", sort);
        map.put("segmentType", segmentType);

        if (marketType == MarketType.HK) {
            return api.getHkSegments(map)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new NoDataMapper<>())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io());
        }
        return api.getUsSegments(map)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    //主营构成_利润构成
    public rx.Observable<MainCompositionProfitProfileBean> getProfitProfile(MarketType marketType, String symbol,
                                                                String startDate, String endDate,
                                                                String reportType, String sort, String segmentType) {
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("reportType", reportType);
        map.put("sort", sort);
        map.put("segmentType", segmentType);

        if (marketType == MarketType.HK) {
            return api.getHkProfitProfile(map)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new NoDataMapper<>())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io());
        }
        return api.getUsProfitProfile(map)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());

    }

    // 获取成交统计概览
    public rx.Observable<TransStatisticsBody> getTransStatistics(Map<String, String> param) {
        // The caller builds the whole form map, and there is no HK or US branch, because a single
        // endpoint is called for every market.
        return api.getTradeStatisticsOverview(param)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    // 获取成交统计条件类型
    public rx.Observable<TradeStatisticTypeBody> getTradeStatisticType(String assetId) {
        // assetId becomes part of the URL path rather than a form field.
        return api.getTradeStatisticConditions(assetId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    // 获取成交明细
    public rx.Observable<TradeStatisticsDetailBody> getTradeStatisticsDetail(Map<String, String> param) {
        // As in getTransStatistics, the caller's form map is sent unchanged.
        return api.getTradeDetails(param)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Unwraps QuotationHttpResult. It passes any dialog info to ApiTransformers.showDialog before
     * checking the code, so this happens even for a failing reply. It then treats code 0 as
     * success and returns result.data, which is null when the result object is missing. For
     * example, code 0 with data holding two splits emits that two-item list, while code 5 with
     * message "busy" throws ApiException(5, "busy"), which map delivers to onError.
     */
    private static class DataMapper<T> implements Func1<QuotationHttpResult<T>, T> {
        @Override
        public T call(QuotationHttpResult<T> responseResult) {
            ApiTransformers.showDialog(responseResult.getDialogInfo());
            // A reply without a code field keeps the default of -1 and therefore fails here too.
            if (responseResult.getCode() != 0) {
                throw new ApiException(responseResult.getCode(), responseResult.getMessage());
            }
            return responseResult.getData();
        }
    }

    /**
     * Applies the same dialog and code checks as DataMapper to QuotationHttpNoDataResult, but the
     * payload is the wrapper's result itself, with no nested data level.
     */
    private static class NoDataMapper<T> implements Func1<QuotationHttpNoDataResult<T>, T> {
        @Override
        public T call(QuotationHttpNoDataResult<T> responseResult) {
            ApiTransformers.showDialog(responseResult.getDialogInfo());
            if (responseResult.getCode() != 0) {
                throw new ApiException(responseResult.getCode(), responseResult.getMessage());
            }
            // A null result is emitted as null; RxJava 1 allows null items, so subscribers must
            // handle it.
            return responseResult.getResult();
        }
    }
}
