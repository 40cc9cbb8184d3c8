/*
 * Builds one Retrofit client lazily on the quotation base URL and routes nearly every call through
 * data. data maps each QuotationHttpResult to its payload after passing its dialog info to
 * ApiTransformers.showDialog, and throws ApiException on a non-zero code. Arguments are normalized
 * on the way out: a MarketType becomes its enum name, and id lists and type arrays become
 * comma-joined strings. A null trend type falls back to AllUSTrend, and a null artId becomes an
 * empty string. Several public methods are aliases that send the same request, and getPanelsResult
 * alone returns the raw envelope.
 */
package com.wl.trade.quotation.net;

import android.text.TextUtils;

import com.westock.common.net.ApiException;
import com.wl.trade.main.bean.BuyAndSellBean;
import com.wl.trade.main.bean.CapitalFlowBean;
import com.wl.trade.main.bean.Etf;
import com.wl.trade.main.bean.MarketRankHKBean;
import com.wl.trade.main.bean.MarketRankUSBean;
import com.wl.trade.main.bean.HistoryProfitBody;
import com.wl.trade.main.bean.IndexObjBean;
import com.wl.trade.main.bean.IndustryBean;
import com.wl.trade.main.bean.LabBean;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.NewPanelBean;
import com.wl.trade.main.bean.News;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.SearchBody;
import com.wl.trade.main.bean.SearchItem;
import com.wl.trade.main.bean.StkBean;
import com.wl.trade.main.bean.StockBean;
import com.wl.trade.main.bean.TimeSharingApiBean;
import com.wl.trade.main.bean.TodayCapitalFlowBean;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.bean.TradeStatisticsDetailBean;
import com.wl.trade.main.bean.USTrendTypeEnum;
import com.wl.trade.main.bean.WarrantBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.model.FiveDayTimeSharing;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.mine.model.bean.ChipDistributionBean;
import com.wl.trade.net.header.RetrofitFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The quotation server's client (TradeConstants.QUOTATION_BASE_URL): panels, market indexes,
 * rankings, trend and K-line data, capital flows, news. Each method answers the payload (the
 * QuotationHttpResult envelope unwrapped: a server dialog is shown, a code other than 0 fails
 * with ApiException) and runs on the io scheduler. The market travels as its name (HK, US).
 */
public class QuotationApi {

    /** The raw calls; every answer is a QuotationHttpResult envelope. */
    interface Service {

        /**
         * assetIds is one comma-joined string built by join, and gearCount is passed through as
         * the caller gave it.
         */
        @GET("panel/list")
        Observable<QuotationHttpResult<List<PanelBean>>> getPanels(@Query("market") String market, @Query("gearCount") int gearCount, @Query("assetIds") String assetIds);

        @GET("panel/new")
        Observable<QuotationHttpResult<NewPanelBean>> getNewPanel(@Query("market") String market, @Query("assetId") String assetId);

        /**
         * stock/info and stock/type answer with a String payload, not a bean.
         */
        @GET("stock/info")
        Observable<QuotationHttpResult<String>> getStockInfo(@Query("market") String market, @Query("assetId") String assetId);

        @GET("stock/type")
        Observable<QuotationHttpResult<String>> getStockType(@Query("market") String market, @Query("assetId") String assetId);

        @GET("market/status")
        Observable<QuotationHttpResult<String>> getMarketStatus(@Query("market") String market, @Query("beat") String beat);

        @GET("market/index")
        Observable<QuotationHttpResult<MarketIndexBean>> getMarketIndex(@Query("market") String market);

        /**
         * Both rank declarations use the same path. There are two so the HK and US bodies
         * deserialize into their own bean types, and the public methods pair each one with its
         * market.
         */
        @GET("market/rank")
        Observable<QuotationHttpResult<MarketRankHKBean>> getMarketRankHk(@Query("market") String market);

        @GET("market/rank")
        Observable<QuotationHttpResult<MarketRankUSBean>> getMarketRankUs(@Query("market") String market);

        @GET("index/list")
        Observable<QuotationHttpResult<List<IndexObjBean>>> getIndexObjs(@Query("market") String market, @Query("gearCount") int gearCount);

        @GET("industry/list")
        Observable<QuotationHttpResult<List<IndustryBean>>> getIndustries(@Query("market") String market, @Query("gearCount") int gearCount);

        @GET("industry/detail")
        Observable<QuotationHttpResult<IndustryBean>> getIndustryDetail(@Query("market") String market, @Query("induCode") String induCode);

        @GET("lab/list")
        Observable<QuotationHttpResult<List<LabBean>>> getLabs(@Query("market") String market, @Query("gearCount") int gearCount);

        @GET("lab/detail")
        Observable<QuotationHttpResult<LabBean>> getLabDetail(@Query("market") String market, @Query("labId") String labId);

        /**
         * pageSize is an Integer, so a null value makes Retrofit leave the parameter out of the
         * query instead of sending a number.
         */
        @GET("rank/stocks")
        Observable<QuotationHttpResult<List<StockBean>>> getStockRank(@Query("market") String market, @Query("page") int page, @Query("sortDir") String sortDir, @Query("pageSize") Integer pageSize);

        /** A page of the stocks in an index, board or fund: those after lastAssetId ("" for the first page). */
        @GET("stock/constituents")
        Observable<QuotationHttpResult<List<StkBean>>> getConstituents(@Query("market") String market, @Query("assetId") String assetId, @Query("secType") int secType, @Query("lastAssetId") String lastAssetId);

        /** Stocks whose code or name contains the keyword; searchType "1" quotation, "8" trade page. */
        @GET("stock/search")
        Observable<QuotationHttpResult<SearchBody>> searchStocks(@Query("keyword") String keyword, @Query("searchType") String searchType);

        @GET("etf/list")
        Observable<QuotationHttpResult<List<Etf>>> getEtfList(@Query("market") String market, @Query("offset") int offset, @Query("sortDir") String sortDir, @Query("etfType") int etfType);

        /**
         * types is a comma-joined string built by getWarrants, and countOnly goes out as the text
         * true or false.
         */
        @GET("warrant/list")
        Observable<QuotationHttpResult<WarrantBean>> getWarrants(@Query("assetId") String assetId, @Query("issuer") String issuer, @Query("types") String types, @Query("countOnly") boolean countOnly, @Query("page") int page);

        @GET("trade/ticks")
        Observable<QuotationHttpResult<TradeByTradeApiBean>> getTradeByTrade(@Query("market") String market, @Query("assetId") String assetId, @Query("page") int page, @Query("gearCount") int gearCount);

        /** The asset's trades of the day summed per price, with the price of the largest share. */
        @GET("trade/statistics")
        Observable<QuotationHttpResult<TradeStatisticsDetailBean>> getTradeStatistics(@Query("market") String market, @Query("assetId") String assetId, @Query("secType") int secType);

        @GET("trade/depth")
        Observable<QuotationHttpResult<BuyAndSellBean>> getBuyAndSell(@Query("market") String market, @Query("assetId") String assetId, @Query("gearCount") int gearCount);

        /**
         * trendType travels as the int code taken from USTrendTypeEnum, not as the enum name.
         */
        @GET("trend")
        Observable<QuotationHttpResult<TimeSharingApiBean>> getTrend(@Query("market") String market, @Query("trendType") int trendType, @Query("assetId") String assetId);

        @GET("trend/five-day")
        Observable<QuotationHttpResult<FiveDayTimeSharing>> getFiveDayTimeSharing(@Query("market") String market, @Query("assetId") String assetId);

        /**
         * Unlike most calls, this one carries no assetId parameter; date, avgPrice and symbolC go
         * out unchanged as strings.
         */
        @GET("chip/distribution")
        Observable<QuotationHttpResult<ChipDistributionBean>> getChipDistribution(@Query("market") String market, @Query("date") String date, @Query("avgPrice") String avgPrice, @Query("symbolC") String symbolC);

        /**
         * assetType, capitalType and flowType are passed unchanged as strings; nothing here checks
         * their values.
         */
        @GET("capital/flow")
        Observable<QuotationHttpResult<List<CapitalFlowBean>>> getCapitalFlow(@Query("market") String market, @Query("assetId") String assetId, @Query("assetType") String assetType, @Query("capitalType") String capitalType, @Query("flowType") String flowType);

        @GET("capital/today")
        Observable<QuotationHttpResult<TodayCapitalFlowBean>> getTodayCapitalFlow(@Query("market") String market, @Query("assetId") String assetId, @Query("assetType") String assetType);

        /** kind: "stock" the stock's own profit curve, "index" its market index, "hs300" the HS300. */
        @GET("history/profit")
        Observable<QuotationHttpResult<HistoryProfitBody>> getHistoryProfit(@Query("kind") String kind, @Query("market") String market, @Query("assetId") String assetId, @Query("length") int length);

        @GET("news/list")
        Observable<QuotationHttpResult<List<News>>> getNewsList(@Query("type") String type, @Query("assetId") String assetId, @Query("page") int page);

        @GET("news/detail")
        Observable<QuotationHttpResult<News>> getNews(@Query("newsId") String newsId, @Query("atomId") String atomId);

        /** kind "news" or "notice": one stock's news or announcements, size items after artId (empty: newest). */
        @GET("information/stock")
        Observable<QuotationHttpResult<List<com.wl.trade.main.bean.InformationBean>>> getStockInformation(@Query("kind") String kind, @Query("market") String market, @Query("assetId") String assetId, @Query("stockType") int stockType, @Query("artId") String artId, @Query("size") int size);
    }

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile QuotationApi instance;

    private final Service service;

    private QuotationApi() {
        // Uses QUOTATION_BASE_URL, a separate constant from the TradeConstants.BASE_URL that the
        // trade-side holders use.
        service = RetrofitFactory.create(TradeConstants.QUOTATION_BASE_URL).create(Service.class);
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check, under the
     * class lock, keeps two racing threads from each building an instance.
     */
    public static QuotationApi getInstance() {
        if (instance == null) {
            synchronized (QuotationApi.class) {
                if (instance == null) {
                    instance = new QuotationApi();
                }
            }
        }
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static QuotationApi instance() {
        return getInstance();
    }

    /**
     * MarketType.HK goes out as "HK". A null type gives null, which Retrofit drops from the query,
     * so the request then carries no market parameter.
     */
    private static String market(MarketType marketType) {
        return marketType == null ? null : marketType.name();
    }

    /**
     * A null list and an empty list both give an empty string. Otherwise the ids keep their order,
     * so ["a", "b"] becomes "a,b".
     */
    private static String join(List<String> ids) {
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    /** Unwraps the envelope: shows a server dialog, fails on a code other than 0. */
    private static <T> Observable<T> data(Observable<QuotationHttpResult<T>> call) {
        // The map runs once per response. Anything it throws ends the stream with onError, which
        // is how a refused call reaches subscribers.
        return call.map(new Func1<QuotationHttpResult<T>, T>() {
            @Override
            public T call(QuotationHttpResult<T> result) {
                // Runs before the code check, so a reply that fails still has its dialog shown.
                ApiTransformers.showDialog(result.getDialogInfo());
                if (result.getCode() != 0) {
                    // Carries the server's code and message, so a reply with code 5 and message m
                    // fails with ApiException(5, m) and emits no data.
                    throw new ApiException(result.getCode(), result.getMessage());
                }
                // A code of 0 returns getData() as is. RxJava 1 emits a null payload as null, so
                // callers must allow for it.
                return result.getData();
            }
        }).subscribeOn(Schedulers.io());
    }

    // ---- panels ----

    public Observable<List<PanelBean>> getPanelList(MarketType marketType, int gearCount, List<String> assetIds) {
        // getPanelList is the base panel call; the aliases below and getQuotKv all end up here.
        return data(service.getPanels(market(marketType), gearCount, join(assetIds)));
    }

    /** The panels as the server sends them, with its result code (for callers that check the code themselves). */
    public Observable<QuotationHttpResult<List<PanelBean>>> getPanelsResult(MarketType marketType, int gearCount, List<String> assetIds) {
        // Skips data, so no dialog is shown and a non-zero code does not fail the stream. The
        // caller must inspect the code; only subscribeOn(io) is applied.
        return service.getPanels(market(marketType), gearCount, join(assetIds)).subscribeOn(Schedulers.io());
    }

    /**
     * getPanels, getPanelsByIds, getPanelData and panelInfo are aliases of getPanelList and send
     * the same request.
     */
    public Observable<List<PanelBean>> getPanels(MarketType marketType, int gearCount, List<String> assetIds) {
        return getPanelList(marketType, gearCount, assetIds);
    }

    public Observable<List<PanelBean>> getPanelsByIds(MarketType marketType, int gearCount, List<String> assetIds) {
        return getPanelList(marketType, gearCount, assetIds);
    }

    public Observable<List<PanelBean>> getPanelData(MarketType marketType, int gearCount, List<String> assetIds) {
        return getPanelList(marketType, gearCount, assetIds);
    }

    public Observable<List<PanelBean>> panelInfo(MarketType marketType, int gearCount, List<String> assetIds) {
        return getPanelList(marketType, gearCount, assetIds);
    }

    /** The panel of one asset, as a one-element list. */
    public Observable<List<PanelBean>> getQuotKv(MarketType marketType, int gearCount, String assetId) {
        // The single id is wrapped in a list so it goes through the same join, which is why the
        // answer is typed as a list even for one asset.
        return getPanelList(marketType, gearCount, Collections.singletonList(assetId));
    }

    public Observable<NewPanelBean> getNewPanel(MarketType marketType, String assetId) {
        return data(service.getNewPanel(market(marketType), assetId));
    }

    /** The stock's basic info as the server's text. */
    public Observable<String> getStockInfo(MarketType marketType, String assetId) {
        // The info comes back as a raw String and is not parsed here.
        return data(service.getStockInfo(market(marketType), assetId));
    }

    public Observable<String> getStockType(MarketType marketType, String assetId) {
        return data(service.getStockType(market(marketType), assetId));
    }

    // ---- market ----

    /** The market's trading status, "status:time" text. */
    public Observable<String> getMarketStatus(MarketType marketType, String beat) {
        // beat is forwarded unchanged, and the text payload is not parsed here.
        return data(service.getMarketStatus(market(marketType), beat));
    }

    public Observable<MarketIndexBean> getMarketIndex(MarketType marketType) {
        return data(service.getMarketIndex(market(marketType)));
    }

    public Observable<MarketIndexBean> indexes(MarketType marketType) {
        return getMarketIndex(marketType);
    }

    /** The HK market overview's rankings (main board, GEM, CBBC, warrants, blue and red chips, ETF). */
    public Observable<MarketRankHKBean> getMarketRankHk() {
        // The market is fixed to HK here and to US in getMarketRankUs, which matches each bean
        // type to the body that market's request returns.
        return data(service.getMarketRankHk(market(MarketType.HK)));
    }

    /** The US market overview's rankings (ETF, Chinese concept, star, NYSE, Nasdaq, AMEX). */
    public Observable<MarketRankUSBean> getMarketRankUs() {
        return data(service.getMarketRankUs(market(MarketType.US)));
    }

    public Observable<List<IndexObjBean>> getIndexObjs(MarketType marketType, int gearCount) {
        return data(service.getIndexObjs(market(marketType), gearCount));
    }

    public Observable<List<IndustryBean>> getIndustries(MarketType marketType, int gearCount) {
        return data(service.getIndustries(market(marketType), gearCount));
    }

    public Observable<IndustryBean> getIndustryDetail(MarketType marketType, String induCode) {
        return data(service.getIndustryDetail(market(marketType), induCode));
    }

    public Observable<List<LabBean>> getLabs(MarketType marketType, int gearCount) {
        return data(service.getLabs(market(marketType), gearCount));
    }

    public Observable<LabBean> getLabDetail(MarketType marketType, String labId) {
        return data(service.getLabDetail(market(marketType), labId));
    }

    public Observable<List<StockBean>> getStockRank(MarketType marketType, int page, String sortDir, Integer pageSize) {
        return data(service.getStockRank(market(marketType), page, sortDir, pageSize));
    }

    /**
     * For the next page, pass the id of the last item on the page just received as lastAssetId.
     */
    public Observable<List<StkBean>> getConstituents(MarketType marketType, String assetId, int secType, String lastAssetId) {
        return data(service.getConstituents(market(marketType), assetId, secType, lastAssetId));
    }

    /** The stocks matching the keyword (code or name); never null. */
    public Observable<List<SearchItem>> searchStocks(String keyword, String searchType) {
        // A second map after data turns a null body or a null list into a new empty list.
        // Otherwise it returns the server's list itself, not a copy.
        return data(service.searchStocks(keyword, searchType)).map(new Func1<SearchBody, List<SearchItem>>() {
            @Override
            public List<SearchItem> call(SearchBody body) {
                return body == null || body.getList() == null ? new java.util.ArrayList<SearchItem>() : body.getList();
            }
        });
    }

    public Observable<List<Etf>> getEtfList(MarketType marketType, int offset, String sortDir, int etfType) {
        return data(service.getEtfList(market(marketType), offset, sortDir, etfType));
    }

    /** Warrants of the underlying asset, of the given types (e.g. 401-404). */
    public Observable<WarrantBean> getWarrants(String assetId, String issuer, String[] types, boolean countOnly, int page) {
        // A null array sends an empty string; {"401", "402"} goes out as "401,402".
        String typeList = types == null ? "" : TextUtils.join(",", Arrays.asList(types));
        return data(service.getWarrants(assetId, issuer, typeList, countOnly, page));
    }

    // ---- trades, depth, trend ----

    public Observable<TradeByTradeApiBean> getTradeByTrade(MarketType marketType, String assetId, int page, int gearCount) {
        // page and gearCount are forwarded unchanged; the caller keeps the paging state.
        return data(service.getTradeByTrade(market(marketType), assetId, page, gearCount));
    }

    public Observable<TradeStatisticsDetailBean> getTradeStatistics(MarketType marketType, String assetId, int secType) {
        return data(service.getTradeStatistics(market(marketType), assetId, secType));
    }

    public Observable<BuyAndSellBean> getBuyAndSell(MarketType marketType, String assetId, int gearCount) {
        return data(service.getBuyAndSell(market(marketType), assetId, gearCount));
    }

    public Observable<TimeSharingApiBean> getTrend(MarketType marketType, USTrendTypeEnum trendType, String assetId) {
        // A null trend type falls back to AllUSTrend's code, so the request always carries a
        // trendType.
        int type = trendType == null ? USTrendTypeEnum.AllUSTrend.getType() : trendType.getType();
        return data(service.getTrend(market(marketType), type, assetId));
    }

    public Observable<FiveDayTimeSharing> getFiveDayTimeSharing(MarketType marketType, String assetId) {
        return data(service.getFiveDayTimeSharing(market(marketType), assetId));
    }

    public Observable<ChipDistributionBean> getChipDistribution(MarketType marketType, String date, String avgPrice, String symbolC) {
        return data(service.getChipDistribution(market(marketType), date, avgPrice, symbolC));
    }

    // ---- capital flow ----

    public Observable<List<CapitalFlowBean>> getCapitalFlow(MarketType marketType, String assetId, String assetType, String capitalType, String flowType) {
        return data(service.getCapitalFlow(market(marketType), assetId, assetType, capitalType, flowType));
    }

    public Observable<TodayCapitalFlowBean> getTodayCapitalFlow(MarketType marketType, String assetId, String assetType) {
        return data(service.getTodayCapitalFlow(market(marketType), assetId, assetType));
    }

    // ---- profit history ----

    public Observable<HistoryProfitBody> getProfitHistory(MarketType marketType, String assetId, int length) {
        // getProfitHistory, getIndexHistory and getHs300HistoryProfits share one service call and
        // differ only in the kind string each one hard-codes.
        return data(service.getHistoryProfit("stock", market(marketType), assetId, length));
    }

    public Observable<HistoryProfitBody> getIndexHistory(MarketType marketType, String assetId, int length) {
        return data(service.getHistoryProfit("index", market(marketType), assetId, length));
    }

    public Observable<HistoryProfitBody> getIndexHistoryProfits(MarketType marketType, String assetId, int length) {
        // Alias of getIndexHistory; it sends the same request.
        return getIndexHistory(marketType, assetId, length);
    }

    public Observable<HistoryProfitBody> getHs300HistoryProfits(MarketType marketType, String assetId, int length) {
        return data(service.getHistoryProfit("hs300", market(marketType), assetId, length));
    }

    // ---- news ----

    public Observable<List<News>> getNewsList(String type, String assetId, int page) {
        // type and page are forwarded unchanged, and no paging state is kept here, so the caller
        // tracks the page number.
        return data(service.getNewsList(type, assetId, page));
    }

    /** One stock's news ("news") or announcements ("notice"), a page of size items after artId. */
    public Observable<List<com.wl.trade.main.bean.InformationBean>> getStockInformation(String kind, MarketType marketType, String assetId, int stockType, String artId, int size) {
        // A null artId is replaced by an empty string, so the artId parameter is still sent,
        // empty, rather than dropped; the service comment says empty means newest.
        return data(service.getStockInformation(kind, market(marketType), assetId, stockType, artId == null ? "" : artId, size));
    }

    public Observable<News> getNews(String newsId, String atomId) {
        // newsId and atomId are forwarded unchanged, and Retrofit leaves either one out of the
        // query when it is null.
        return data(service.getNews(newsId, atomId));
    }
}
