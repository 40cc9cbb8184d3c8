/*
 * Retrofit declarations for the quotation server. Each method sends a form-encoded POST to "./",
 * which resolves to the configured base URL itself, so every call reaches the same endpoint and
 * only the fields in the map tell the operations apart. Each method returns an RxJava 1 Observable
 * holding one of two wrappers: QuotationHttpResult, whose payload sits under result.data, or
 * QuotationHttpNoDataResult. Callers build the field map, pick the method whose type matches the
 * payload they expect, and unwrap the wrapper themselves. The interface holds no state.
 */
package com.wl.trade.quotation.net;

import com.wl.trade.main.bean.BOLLBean;
import com.wl.trade.main.bean.BuyAndSellBean;
import com.wl.trade.main.bean.CapitalFlowBean;
import com.wl.trade.main.bean.ConstituentBean;
import com.wl.trade.main.bean.Etf;
import com.wl.trade.main.bean.HistoryProfitBody;
import com.wl.trade.main.bean.IndexObjBean;
import com.wl.trade.main.bean.IndustryBean;
import com.wl.trade.main.bean.KDJBean;
import com.wl.trade.main.bean.KQuotationBean;
import com.wl.trade.main.bean.LabBean;
import com.wl.trade.main.bean.MACDBean;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.MarketRankHKBean;
import com.wl.trade.main.bean.MarketRankUSBean;
import com.wl.trade.main.bean.NewPanelBean;
import com.wl.trade.main.bean.News;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.RSIBean;
import com.wl.trade.main.bean.SearchBody;
import com.wl.trade.main.bean.StockBean;
import com.wl.trade.main.bean.TimeSharingApiBean;
import com.wl.trade.main.bean.TodayCapitalFlowBean;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.bean.WarrantBean;
import com.wl.trade.main.model.FiveDayTimeSharing;
import com.wl.trade.mine.model.bean.ChipDistributionBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QuotationApi2 {

    /**
     * The field map carries every request parameter. Retrofit rejects a null map, a null key or a
     * null value, so callers must drop or fill in absent parameters before calling.
     */
    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<Etf>>> getEtfList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<BOLLBean>>> getBollList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<BuyAndSellBean>> getBuyAndSell(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<IndexObjBean>>> getIndexObjList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<TradeByTradeApiBean>> getTradeByTrade(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<IndustryBean>> getIndustry(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<StockBean>>> getStockList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<KDJBean>>> getKdj(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<RSIBean>>> getRsi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<News>>> getNewsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<WarrantBean>> getWarrant(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<PanelBean>>> getPanelList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<ConstituentBean>> getConstituents(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<News>> getNews(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<MACDBean>>> getMacd(@FieldMap Map<String, String> params);

    /**
     * Declared with the raw wrapper type, so the payload has no compile-time type and callers must
     * cast what getData returns to the type they expect.
     */
    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult> getRawResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<NewPanelBean>> getNewPanel(@FieldMap Map<String, String> params);

    /**
     * This method and the other methods returning QuotationHttpNoDataResult expect the second
     * wrapper shape. The declared wrapper must match what the server sends for the given form,
     * since the form fields, not the path, select the operation.
     */
    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpNoDataResult<HistoryProfitBody>> getHistoryProfit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<SearchBody>> search(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<MarketIndexBean>> getMarketIndex(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpNoDataResult<HistoryProfitBody>> getHistoryProfitDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<KQuotationBean>>> getKQuotations(@FieldMap Map<String, String> params);

    /**
     * Uses the same form endpoint as getIndustry but is typed as a list, so which method applies
     * depends on whether the submitted fields make the server return one item or several.
     */
    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<IndustryBean>>> getIndustryList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpNoDataResult<MarketRankHKBean>> getMarketRankHk(@FieldMap Map<String, String> params);

    /**
     * The time-sharing, five-day time-sharing, market-rank and chip-distribution calls all use the
     * no-data wrapper, so their payload is read directly from the wrapper's result rather than
     * from a nested data field.
     */
    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpNoDataResult<TimeSharingApiBean>> getTimeSharing(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpNoDataResult<FiveDayTimeSharing>> getFiveDayTimeSharing(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpNoDataResult<MarketRankUSBean>> getMarketRankUs(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<LabBean>>> getLabList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<List<CapitalFlowBean>>> getCapitalFlows(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpNoDataResult<ChipDistributionBean>> getChipDistribution(@FieldMap Map<String, String> params);

    /**
     * Identical in signature and wrapper to getRawResult; only the parameter name differs.
     */
    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult> getRawResultAlt(@FieldMap Map<String, String> maps);

    /**
     * Typed for a single LabBean, whereas getLabList expects a list of them from the same
     * endpoint.
     */
    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<LabBean>> getLab(@FieldMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("./")
    rx.Observable<QuotationHttpResult<TodayCapitalFlowBean>> getTodayCapitalFlow(@FieldMap Map<String, String> maps);

}
