/*
 * Gives the watch list one access point for a follow group's stocks and their quote panels.
 * loadGroupStocks fetches the group, turns a null payload into an empty list and stores it as JSON
 * in the account preferences. getGroupStockIds and getGroupPanels both build on that load, and the
 * panels path then asks QuotationApi for the ids it found. getPanels and addFollowStocks go
 * straight to QuotationApi and SecurityRetrofit. One lazily created instance serves every caller.
 */
package com.wl.trade.selfstock.net;

import com.westock.common.utils.JsonUtils;
import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.mine.model.bean.SelfStockBean;
import com.wl.trade.net.header.RetrofitFactory;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.repo.impl.SelfStockServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The signed-in user's watch-list stocks: the stocks of a follow group (from the securities
 * server, TradeConstants.BASE_URL, BaseResponse envelope) and their quote panels (from the
 * quotation server, through QuotationApi). Each group's stock list is also kept in the user's
 * preferences under the group's request address (SelfStockServiceImpl.getGroupStocksUrl), which
 * is where the watch list reads it back while offline. The Observables work on the io scheduler.
 */
public class SelfStockApi {

    /** Panels are asked with nine gears of depth, like the other watch-list panels. */
    private static final int GEAR_COUNT = 9;

    /** The raw call. */
    interface Service {
        /** The stocks of the follow group, in the group's order. */
        @GET("group/stocks")
        Observable<BaseResponse<List<SelfStockBean>>> getGroupStocks(@Query("groupId") String groupId);
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile SelfStockApi instance;

    /**
     * Built once in the constructor, so every group request shares the same Retrofit setup.
     */
    private final Service service;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private SelfStockApi() {
        service = RetrofitFactory.create(TradeConstants.BASE_URL).create(Service.class);
    }

    public static SelfStockApi getInstance() {
        // The unlocked first check skips locking once the instance exists; the second check,
        // inside the lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (SelfStockApi.class) {
                if (instance == null) {
                    instance = new SelfStockApi();
                }
            }
        }
        return instance;
    }

    /** The group's stocks from the server; the answer replaces the group's stored list. */
    private Observable<List<SelfStockBean>> loadGroupStocks(final String groupId) {
        // A failed request skips the map and doOnNext below, so the stored list stays as it was
        // and callers get the error.
        return RetrofitFactory.unwrap(service.getGroupStocks(groupId))
                .map(new Func1<List<SelfStockBean>, List<SelfStockBean>>() {
                    @Override
                    public List<SelfStockBean> call(List<SelfStockBean> stocks) {
                        // A null payload becomes a new empty list, so later steps and the stored
                        // JSON always get a list.
                        return stocks == null ? new ArrayList<SelfStockBean>() : stocks;
                    }
                })
                .doOnNext(new Action1<List<SelfStockBean>>() {
                    @Override
                    public void call(List<SelfStockBean> stocks) {
                        // Runs on each successful load, before the list reaches getGroupStockIds
                        // or getGroupPanels, and overwrites the group's earlier stored list.
                        PreferenceUtils.putAccountString(SelfStockServiceImpl.getGroupStocksUrl(groupId),
                                JsonUtils.toJson(stocks));
                    }
                });
    }

    /**
     * Keeps the order but skips null stocks and stocks without an asset id; example: [A, null, one
     * with no id, B] gives the ids of A and B.
     */
    private static List<String> assetIds(List<SelfStockBean> stocks) {
        List<String> ids = new ArrayList<>();
        for (SelfStockBean stock : stocks) {
            if (stock != null && stock.getAssetId() != null) {
                ids.add(stock.getAssetId());
            }
        }
        return ids;
    }

    /** The asset ids of the group's stocks. */
    public Observable<List<String>> getGroupStockIds(String groupId) {
        // Every subscription makes its own request and rewrites the stored list.
        return loadGroupStocks(groupId).map(new Func1<List<SelfStockBean>, List<String>>() {
            @Override
            public List<String> call(List<SelfStockBean> stocks) {
                return assetIds(stocks);
            }
        });
    }

    /** The quote panels of the group's stocks, in the group's order. */
    public Observable<List<PanelBean>> getGroupPanels(String groupId) {
        // flatMap starts the panel request only after the group has loaded; an empty group gives
        // getPanels no ids and ends in an empty list without a quote request.
        return loadGroupStocks(groupId).flatMap(new Func1<List<SelfStockBean>, Observable<List<PanelBean>>>() {
            @Override
            public Observable<List<PanelBean>> call(List<SelfStockBean> stocks) {
                return getPanels(assetIds(stocks));
            }
        });
    }

    /** The quote panels of the assets; no assets give an empty list without asking the server. */
    public Observable<List<PanelBean>> getPanels(List<String> assetIds) {
        // Null and empty both return early, so this method never asks the quote server for
        // nothing.
        if (assetIds == null || assetIds.isEmpty()) {
            // Collections.emptyList() is immutable, so callers cannot add to this result.
            return Observable.just(Collections.<PanelBean>emptyList());
        }
        // MarketType.HK and nine gears are passed for every list, whatever markets the ids belong
        // to.
        return QuotationApi.getInstance().getPanelsByIds(MarketType.HK, GEAR_COUNT, assetIds);
    }

    /** Adds the assets to the user's follow list (the default group of the securities server). */
    public Observable<Object> addFollowStocks(List<String> assetIds) {
        // Uses SecurityRetrofit instead of this class's service and leaves the stored group list
        // untouched; only a later group load refreshes it.
        return SecurityRetrofit.getInstance().addAssets(assetIds);
    }
}
