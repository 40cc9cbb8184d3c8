/*
 * Keeps the asset (market and id) and the tick cursor in fields, set by the constructor and again
 * by requestTradeByTrade and loadTradeStatistics, so requestTrades pages through whichever asset
 * was set last. Tick and statistics requests replace each other: a new one cancels the previous
 * before starting, so only the latest reply reaches the view, while panel requests are never
 * cancelled. All failures go through ViewSubscriber to showError.
 */
package com.wl.trade.quotation.presenter;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.bean.TradeStatisticsDetailBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.view.TradeStatisticsView;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.repo.TradeByTradeService;
import com.wl.trade.quotation.repo.impl.TradeByTradeServiceImpl;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The trade-by-trade pages of one asset: the tick list (a page of GET trade/ticks, the cursor -1
 * being the latest page), the asset's panel for the price header, and the per-price trade
 * statistics (GET trade/statistics). Results and failures go to the TradeStatisticsView.
 */
public class TradeByTradePresenter extends BasePresenter<TradeStatisticsView> {
    /** Ticks asked for in one page. */
    static final int TICK_COUNT = 50;

    private final TradeByTradeService tradeByTradeService = new TradeByTradeServiceImpl();
    private MarketType marketType;
    private String assetId;
    /** Page of ticks the next request asks for; -1 the latest. */
    private int cursor = -1;
    /**
     * The latest request of each kind, kept so a newer one or reset can cancel it.
     */
    private Subscription tickRequest;
    private Subscription statisticsRequest;

    public TradeByTradePresenter(TradeStatisticsView view, MarketType marketType, String assetId) {
        attachView(view);
        this.marketType = marketType;
        this.assetId = assetId;
    }

    /**
     * Only stores the page; nothing loads until loadTicks runs.
     */
    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** Loads the tick page at the cursor and shows it as the list's contents. */
    public void requestTrades(int cursor) {
        // The cursor is set before loadTicks reads it; for example requestTrades(3) asks for page
        // 3 of the stored asset.
        setCursor(cursor);
        loadTicks();
    }

    /** Loads the asset's panel (for the price header) and the tick page at the cursor. */
    public void requestTradeByTrade(MarketType marketType, int secType, String assetId) {
        this.marketType = marketType;
        this.assetId = assetId;
        loadPanel();
        loadTicks();
    }

    /** Drops the requests in flight and goes back to the latest page. */
    public void reset() {
        // Nothing is reloaded or cleared on screen; the next tick load simply starts from the
        // latest page.
        cursor = -1;
        unsubscribe(tickRequest);
        unsubscribe(statisticsRequest);
    }

    /** Loads the asset's panel and its per-price trade statistics. */
    public void loadTradeStatistics(MarketType marketType, int secType, String assetId) {
        this.marketType = marketType;
        this.assetId = assetId;
        loadPanel();
        // Cancelled first, so a slower earlier reply cannot overwrite the newer statistics.
        unsubscribe(statisticsRequest);
        statisticsRequest = QuotationApi.getInstance().getTradeStatistics(marketType, assetId, secType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ViewSubscriber<TradeStatisticsDetailBean>() {
                    @Override
                    public void onNext(TradeStatisticsDetailBean bean) {
                        if (mView != null && bean != null) {
                            mView.showStatisticsDetail(bean);
                        }
                    }
                });
        addSubscription(statisticsRequest);
    }

    private void loadTicks() {
        unsubscribe(tickRequest);
        if (mView != null) {
            // Each tick load shows loading first; it ends through showTradeByTradeHistory or
            // showError, unless reset or a newer load cancels this request, in which case neither
            // runs.
            mView.showLoading();
        }
        tickRequest = tradeByTradeService.getTradeByTrade(marketType, assetId, cursor, TICK_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ViewSubscriber<TradeByTradeApiBean>() {
                    @Override
                    public void onNext(TradeByTradeApiBean bean) {
                        if (mView != null) {
                            mView.showTradeByTradeHistory(bean);
                        }
                    }
                });
        addSubscription(tickRequest);
    }

    private void loadPanel() {
        // The panel request is added without being kept, so neither reset nor a newer load cancels
        // it.
        addSubscription(QuotationApi.getInstance().getQuotKv(marketType, 1, assetId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ViewSubscriber<List<PanelBean>>() {
                    @Override
                    public void onNext(List<PanelBean> panels) {
                        // Only the first panel is used; a null or empty list or a null first
                        // element leaves the header as it was.
                        if (mView != null && CollectionUtils.isNotEmpty(panels) && panels.get(0) != null) {
                            mView.initPanelInfo(panels.get(0));
                        }
                    }
                }));
    }

    private static void unsubscribe(Subscription subscription) {
        // Skips null, before any request was made, and subscriptions already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /** Hands a failure to the view. */
    private abstract class ViewSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (mView != null) {
                mView.showError(e);
            }
        }
    }
}
