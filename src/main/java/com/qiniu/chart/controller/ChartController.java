/*
 * Drives one asset's chart screen. requestData records the period and cancels earlier loads and
 * the refresh timer. It then fetches the intraday trend, five-day trend or K-lines on an io thread
 * and delivers them on the main thread. Trend JSON passes through TrendData, and K-line beans pass
 * through toParams, which also adds moving averages; both set the shared preClose. Each result
 * goes to the listener method for its period and then to succeed or fail, which notify the
 * listener and the attached callback. requests holds every load in flight, so a new request or
 * cancelRequests drops stale results, while trendLoop repeats loadTrend during the intraday trend.
 */
package com.qiniu.chart.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.qiniu.chart.callback.ChartDataCallback;
import com.qiniu.quotation.custumview.chartview.viewbeans.candle.CandleBean;
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean;
import com.wl.trade.main.bean.KQuotationBean;
import com.wl.trade.main.bean.KQuotationParams;
import com.wl.trade.main.bean.Period;
import com.wl.trade.main.bean.StockBaseBean;
import com.wl.trade.main.bean.USTrendTypeEnum;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.quotation.net.QuotationApi2;
import com.wl.trade.quotation.net.QuotationHeaders;
import com.wl.trade.quotation.net.QuotationHttpResult;
import com.wl.trade.quotation.repo.TimeSharingService;
import com.wl.trade.quotation.repo.impl.TimeSharingServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the chart data of one asset for the stock chart screens and hands it to them:
 * intraday trend (Period.TREND, refreshed every few seconds while shown), five-day trend and the
 * day/week/month/season/year K-lines.
 *
 * <p>Data read from the quotation server (JSON):
 * <ul>
 * <li>trend (TimeSharingService.getTrend) and five-day trend (getFiveDayTimeSharing): an object
 *   with "preClose" and "data", a list of points [time (epoch ms), price, average price,
 *   volume];</li>
 * <li>K-lines (QuotationApi2.getKQuotations, form fields assetId, market, period (the Period
 *   type), count and, for older candles, endTime): a list of candles
 *   {time, open, high, low, close, volume, preClose}.</li>
 * </ul>
 * The screens get the trend through {@link ChartListener#onTimeShareDataUpdate} (the lists of
 * prices, average prices, volumes and times; isLazyLoading true for a periodic refresh), the
 * five-day trend through updateFiveDayData and K-lines through updateK…Data; the
 * {@link ChartDataCallback} attached, or the listener when it is one, hears success or failure of each load.
 */
public class ChartController {

    /** The chart screen: receives the loaded data. */
    public interface ChartListener {

        void updateFiveDayData(List<String> priceList, List<String> avList, List<TurnoverBean> turnoverList,
                               List<Long> timeMills, String maxPrice, String minPrice, String maxTurnover);

        /**
         * Also receives any period that deliverKLine does not match to week, month, season or
         * year.
         */
        void updateKDayData(KQuotationParams kQuotationParams);

        void updateKWeekData(KQuotationParams kQuotationParams);

        void updateKMonthData(KQuotationParams kQuotationParams);

        void updateKSeasonData(KQuotationParams kQuotationParams);

        void updateKYearData(KQuotationParams kQuotationParams);

        /**
         * The intraday trend: prices, average prices, volumes and times of the points, the
         * highest and lowest price, the highest volume and the previous close; isLazyLoading is
         * true when this is a periodic refresh of a trend already shown.
         */
        default void onTimeShareDataUpdate(List<String> priceList, List<String> avList, List<TurnoverBean> turnoverList,
                                           List<Long> timeMills, String maxPrice, String minPrice, String maxTurnover,
                                           String preClose, boolean isLazyLoading) {
            // The default forwards, so a screen needs to implement only one of the two names.
            onChartDataChanged(priceList, avList, turnoverList, timeMills, maxPrice, minPrice, maxTurnover,
                    preClose, isLazyLoading);
        }

        /** The same as {@link #onTimeShareDataUpdate}, for screens that take it under this name. */
        default void onChartDataChanged(List<String> priceList, List<String> avList, List<TurnoverBean> turnoverList,
                                        List<Long> timeMills, String maxPrice, String minPrice, String maxTurnover,
                                        String preClose, boolean isLazyLoading) {
        }

        /**
         * onRequestFinished follows both success and failure; on failure, onRequestFailed comes
         * just before it.
         */
        default void onRequestStarted() {
        }

        default void onRequestFinished() {
        }

        default void onRequestFailed(String message) {
        }
    }

    private static final String TAG = "ChartController";
    /** How often a shown intraday trend is refreshed. */
    private static final long TREND_REFRESH_SECONDS = 5L;
    /** Candles asked for in one K-line load. */
    private static final int K_LINE_COUNT = 300;
    /**
     * Windows of the MA5, MA10, MA20 and MA30 values that toParams sets on each candle.
     */
    private static final int[] MA_PERIODS = {5, 10, 20, 30};

    /**
     * Lets the loaders read response objects as JSON trees by field name; unknown fields do not
     * fail K-line decoding, because the Retrofit converter uses it too.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Built once by api() and shared by every controller.
     */
    private static QuotationApi2 quotationApi;

    private final MarketType marketType;
    private final StockBaseBean stockBean;
    private final TimeSharingService timeSharingService = new TimeSharingServiceImpl();
    /**
     * Holds every load; clear() cancels them all, so a late response for an earlier period cannot
     * overwrite the new one, and the composite stays usable.
     */
    private final CompositeSubscription requests = new CompositeSubscription();

    private ChartListener listener;
    private ChartDataCallback callback;
    /**
     * The interval timer; null while no intraday refresh runs.
     */
    private Subscription trendLoop;
    private String assetId;
    /**
     * The period last requested, as a Period type; refresh reloads it.
     */
    private int periodType = Period.TREND.getType();
    private USTrendTypeEnum trendType = USTrendTypeEnum.AllUSTrend;
    /**
     * Written by every trend, five-day and K-line load, except that a K-line page loaded with
     * endTime keeps the earlier value.
     */
    private float preClose;
    /** Number of trend points last handed over; 0 after clearData (the next trend is a full one). */
    private int shownTrendPoints;

    /**
     * context is not kept. A null market falls back to HK, and a null bean leaves assetId null, so
     * requestData fails with "no asset" and refresh does nothing.
     */
    public ChartController(Context context, MarketType marketType, StockBaseBean stockBean) {

        this.marketType = marketType == null ? MarketType.HK : marketType;
        this.stockBean = stockBean;
        this.assetId = stockBean == null ? null : stockBean.getAssetId();
    }

    public void setListener(ChartListener listener) {
        this.listener = listener;
        // A listener that also implements ChartDataCallback becomes the callback too; one that
        // does not leaves the earlier callback in place.
        if (listener instanceof ChartDataCallback) {
            this.callback = (ChartDataCallback) listener;
        }
    }

    public void attachView(ChartDataCallback callback) {
        // Replaces any callback taken from setListener; null stops callback notices.
        this.callback = callback;
    }

    /**
     * Loads the chart of a period (a Period type). For the intraday trend, trendType picks the US
     * session (null keeps the last one) and the trend is refreshed until {@link #stop()}. endTime,
     * when given, loads the K-line candles before that time.
     */
    public void requestData(int periodType, USTrendTypeEnum trendType, Long endTime) {
        this.periodType = periodType;
        if (trendType != null) {
            this.trendType = trendType;
        }
        // Stops the old refresh and cancels pending loads first, so switching from the trend to a
        // K-line leaves no timer or stale load running.
        stopLoop();
        requests.clear();
        // Makes the first trend of this request arrive with isLazyLoading false.
        shownTrendPoints = 0;
        if (TextUtils.isEmpty(assetId)) {
            // Reported without a preceding onRequestStarted.
            fail(-1, "no asset");
            return;
        }
        if (listener != null) {
            listener.onRequestStarted();
        }
        if (periodType == Period.TREND.getType()) {
            // The first load is immediate; the loop's first tick comes one interval later.
            loadTrend(false);
            startLoop();
        } else if (periodType == Period.TREND_FIVE.getType()) {
            loadFiveDay();
        } else {
            loadKLine(periodType, endTime);
        }
    }

    /** The same as {@link #requestData}. */
    public void updateTrend(int periodType, USTrendTypeEnum trendType, Long endTime) {
        requestData(periodType, trendType, endTime);
    }

    /** The same as {@link #requestData}. */
    public void loadTrendData(int periodType, USTrendTypeEnum trendType, Long endTime) {
        requestData(periodType, trendType, endTime);
    }

    /** Reloads the period shown; a shown intraday trend is refreshed in place. */
    public void refresh() {
        if (TextUtils.isEmpty(assetId)) {
            return;
        }
        if (periodType == Period.TREND.getType()) {
            // After a trend has been shown, a refresh passes isLazyLoading true; if none has
            // arrived yet, it is a full load.
            loadTrend(shownTrendPoints > 0);
        } else if (periodType == Period.TREND_FIVE.getType()) {
            loadFiveDay();
        } else {
            // Always the latest page; an older page is never reloaded.
            loadKLine(periodType, null);
        }
    }

    /**
     * A quote push (event 405) for an asset: the chart is reloaded when it names this asset
     * (the push text is the asset id, or JSON that holds it).
     */
    public void onAssetChanged(String pushedAsset) {
        if (TextUtils.isEmpty(pushedAsset) || TextUtils.isEmpty(assetId)) {
            return;
        }
        // Matches either the bare id or the id as a quoted JSON string; e.g. with assetId
        // 00700.HK, the text {"assetId":"00700.HK"} matches but 00700.HKX does not.
        if (pushedAsset.equals(assetId) || pushedAsset.contains("\"" + assetId + "\"")) {
            // refresh does not clear requests, so it can overlap a load still in flight, and both
            // deliver.
            refresh();
        }
    }

    /** The same as {@link #onAssetChanged}. */
    public void switchAsset(String pushedAsset) {
        onAssetChanged(pushedAsset);
    }

    /** The same as {@link #onAssetChanged}. */
    public void updateQuote(String pushedAsset) {
        onAssetChanged(pushedAsset);
    }

    /** Stops the periodic refresh of the intraday trend. */
    public void stopLoop() {
        if (trendLoop != null) {
            // Ends future ticks; loads already started stay in requests until they finish or are
            // cleared.
            trendLoop.unsubscribe();
            trendLoop = null;
        }
    }

    /** The same as {@link #stopLoop()}. */
    public void stop() {
        stopLoop();
    }

    /** The same as {@link #stopLoop()}. */
    public void unsubscribe() {
        stopLoop();
    }

    /** Cancels the loads in flight and the periodic refresh. */
    public void cancelRequests() {
        stopLoop();
        requests.clear();
    }

    /** Cancels everything; the screen stays attached, as a hidden page reuses the controller when shown again. */
    public void release() {
        // Leaves listener and callback set, so calling requestData again works without
        // reattaching.
        cancelRequests();
    }

    /** Forgets what was shown, so the next trend is handed over as a full one. */
    public void clearData() {
        // Only the counter resets; the next refresh tick therefore passes isLazyLoading false, and
        // its result sets the count again.
        shownTrendPoints = 0;
    }

    /** The previous close of the asset, the base of changes (0 until data came). */
    public float getPreClose() {
        return preClose;
    }

    /** The same as {@link #getPreClose()}. */
    public float getBasePrice() {
        return preClose;
    }

    private void startLoop() {
        // Ticks every 5 seconds, starting 5 seconds from now, on the main thread where
        // shownTrendPoints is read; each tick adds a new load to requests.
        trendLoop = Observable.interval(TREND_REFRESH_SECONDS, TREND_REFRESH_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        loadTrend(shownTrendPoints > 0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "trend refresh stopped", throwable);
                    }
                });
    }

    /**
     * incremental only sets the isLazyLoading flag; the full trend is always fetched and handed
     * over.
     */
    private void loadTrend(final boolean incremental) {
        requests.add(timeSharingService.getTrend(marketType, trendType, assetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object bean) {
                        TrendData trend = TrendData.of(MAPPER.valueToTree(bean));
                        preClose = trend.preClose;
                        // Recorded before the listener is told, so later refreshes count as lazy.
                        shownTrendPoints = trend.prices.size();
                        if (listener != null) {
                            listener.onTimeShareDataUpdate(trend.prices, trend.avgPrices, trend.volumes, trend.times,
                                    trend.maxPrice(), trend.minPrice(), trend.maxVolume(),
                                    String.valueOf(trend.preClose), incremental);
                        }
                        // The TrendData itself becomes the callback's data.
                        succeed(trend);
                    }
                }, failure()));
    }

    /**
     * Unlike loadTrend, it leaves shownTrendPoints alone and starts no refresh loop.
     */
    private void loadFiveDay() {
        requests.add(timeSharingService.getFiveDayTimeSharing(marketType, assetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object bean) {
                        TrendData trend = TrendData.of(MAPPER.valueToTree(bean));
                        preClose = trend.preClose;
                        if (listener != null) {
                            listener.updateFiveDayData(trend.prices, trend.avgPrices, trend.volumes, trend.times,
                                    trend.maxPrice(), trend.minPrice(), trend.maxVolume());
                        }
                        succeed(trend);
                    }
                }, failure()));
    }

    private void loadKLine(final int period, final Long endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("market", marketType.name());
        // period goes out as its number and market as the enum name; endTime asks for the candles
        // before that time.
        params.put("period", String.valueOf(period));
        params.put("count", String.valueOf(K_LINE_COUNT));
        if (endTime != null) {
            params.put("endTime", String.valueOf(endTime));
        }
        requests.add(api().getKQuotations(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QuotationHttpResult<List<KQuotationBean>>>() {
                    @Override
                    public void call(QuotationHttpResult<List<KQuotationBean>> result) {
                        // A null result or a non-zero code fails with the server's code and
                        // message; transport errors go to failure() with -1.
                        if (result == null || result.getCode() != 0) {
                            fail(result == null ? -1 : result.getCode(), result == null ? null : result.getMessage());
                            return;
                        }
                        // toParams overwrites preClose, so an older page (endTime set) restores
                        // the earlier value and paging back keeps the base of changes.
                        float shownPreClose = preClose;
                        KQuotationParams params = toParams(result.getData());
                        if (endTime != null) {
                            preClose = shownPreClose;
                        }
                        deliverKLine(period, params);
                        succeed(params);
                    }
                }, failure()));
    }

    private void deliverKLine(int period, KQuotationParams params) {
        if (listener == null) {
            return;
        }
        // Any other period, the day period included, goes to updateKDayData.
        if (period == Period.KLINE_WEEK.getType()) {
            listener.updateKWeekData(params);
        } else if (period == Period.KLINE_MONTH.getType()) {
            listener.updateKMonthData(params);
        } else if (period == Period.KLINE_SEASON.getType()) {
            listener.updateKSeasonData(params);
        } else if (period == Period.KLINE_YEAR.getType()) {
            listener.updateKYearData(params);
        } else {
            listener.updateKDayData(params);
        }
    }

    /** The candles, volumes and times of the K-line beans, with the moving averages of the closes. */
    private KQuotationParams toParams(List<KQuotationBean> beans) {
        // Each bean is read as a tree, so a field given as a number or as a numeric string both
        // work, and a missing field reads 0.
        List<CandleBean> candles = new ArrayList<>();
        List<TurnoverBean> volumes = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        float lastPreClose = 0f;
        if (beans != null) {
            for (KQuotationBean bean : beans) {
                JsonNode node = MAPPER.valueToTree(bean);
                float open = number(node, "open");
                float close = number(node, "close");
                candles.add(new CandleBean(open, number(node, "high"), number(node, "low"), close));
                // The rising flag is true when close >= open, so a flat candle counts as rising.
                volumes.add(new TurnoverBean(number(node, "volume"), close >= open));
                times.add(node.path("time").asLong());
                // The last bean that has preClose wins.
                if (node.has("preClose")) {
                    lastPreClose = number(node, "preClose");
                }
            }
        }
        // The averages are trailing windows in list order; e.g. the candle at index 4 gets the
        // mean of closes 0 to 4 as MA5, and indices 0 to 3 get 0.
        for (int i = 0; i < candles.size(); i++) {
            CandleBean candle = candles.get(i);
            candle.setMa5(movingAverage(candles, i, MA_PERIODS[0]));
            candle.setMa10(movingAverage(candles, i, MA_PERIODS[1]));
            candle.setMa20(movingAverage(candles, i, MA_PERIODS[2]));
            candle.setMa30(movingAverage(candles, i, MA_PERIODS[3]));
        }
        // Without any preClose the second-to-last close is used, e.g. closes 10, 11, 12 give 11;
        // with fewer than two candles and no preClose, the old value stays.
        if (lastPreClose != 0f) {
            preClose = lastPreClose;
        } else if (candles.size() > 1) {
            preClose = candles.get(candles.size() - 2).getClosePrice();
        }
        KQuotationParams params = new KQuotationParams();
        params.setCandleLineBeanList(candles);
        params.setTurnoverList(volumes);
        params.setTimeMills(times);
        return params;
    }

    /**
     * Mean of the period closes ending at index, summed in double; e.g. period 5 at index 3
     * returns 0, and at index 4 with closes 1 to 5 it returns 3.
     */
    private static float movingAverage(List<CandleBean> candles, int index, int period) {
        if (index + 1 < period) {
            return 0f;
        }
        double sum = 0;
        for (int i = index - period + 1; i <= index; i++) {
            sum += candles.get(i).getClosePrice();
        }
        return (float) (sum / period);
    }

    /**
     * JSON numbers are read directly and text through parseFloat; missing, empty or unparsable
     * values give 0.
     */
    private static float number(JsonNode node, String field) {
        JsonNode value = node.path(field);
        if (value.isNumber()) {
            return (float) value.asDouble();
        }
        try {
            return TextUtils.isEmpty(value.asText()) ? 0f : Float.parseFloat(value.asText());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * A fresh error handler for each load; the throwable's message, possibly null, is passed on as
     * is.
     */
    private Action1<Throwable> failure() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(TAG, "chart load failed", throwable);
                fail(-1, throwable.getMessage());
            }
        };
    }

    /**
     * The listener hears onRequestFinished first, then the callback gets code 0 and the data; a
     * listener that is also the callback hears both.
     */
    private void succeed(Object data) {
        if (listener != null) {
            listener.onRequestFinished();
        }
        if (callback != null) {
            callback.onSuccess(0, null, data);
        }
    }

    /**
     * Order: onRequestFailed, then onRequestFinished, then onFaild with null data.
     */
    private void fail(int code, String message) {
        if (listener != null) {
            listener.onRequestFailed(message);
            listener.onRequestFinished();
        }
        if (callback != null) {
            callback.onFaild(code, message, null);
        }
    }

    /**
     * Synchronized, so controllers loading at the same time build a single client; the shared
     * MAPPER also decodes the K-line responses.
     */
    private static synchronized QuotationApi2 api() {
        if (quotationApi == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new QuotationHeaders())
                    .build();
            quotationApi = new Retrofit.Builder()
                    .baseUrl(TradeConstants.QUOTATION_BASE_URL)
                    .client(client)
                    .addConverterFactory(JacksonConverterFactory.create(MAPPER))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(QuotationApi2.class);
        }
        return quotationApi;
    }

    /** A trend read from its JSON: the points' prices, average prices, volumes and times. */
    private static final class TrendData {
        final List<String> prices = new ArrayList<>();
        final List<String> avgPrices = new ArrayList<>();
        final List<TurnoverBean> volumes = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        float preClose;

        /**
         * A null root gives an empty trend. Points that are not arrays or hold fewer than two
         * values are skipped; a missing average defaults to the price, and a missing volume to 0.
         */
        static TrendData of(JsonNode root) {
            TrendData trend = new TrendData();
            if (root == null) {
                return trend;
            }
            trend.preClose = number(root, "preClose");
            // Each point's rising flag compares its price with the previous point's, and the first
            // point's with preClose; e.g. preClose 10 and prices 10.2, 10.1 give rising, then
            // falling.
            float previous = trend.preClose;
            for (JsonNode point : root.path("data")) {
                if (!point.isArray() || point.size() < 2) {
                    continue;
                }
                // Time and price come from positions 0 and 1; a numeric string still parses, and
                // anything else reads 0.
                float price = (float) point.path(1).asDouble();
                trend.times.add(point.path(0).asLong());
                trend.prices.add(String.valueOf(price));
                trend.avgPrices.add(String.valueOf((float) point.path(2).asDouble(price)));
                trend.volumes.add(new TurnoverBean(point.path(3).asDouble(), price >= previous));
                previous = price;
            }
            return trend;
        }

        /**
         * Seeded with the first price rather than 0, so negative values still give the right
         * maximum; an empty trend gives "0.0".
         */
        String maxPrice() {
            float max = 0f;
            boolean any = false;
            for (String price : prices) {
                float value = Float.parseFloat(price);
                max = any ? Math.max(max, value) : value;
                any = true;
            }
            return String.valueOf(max);
        }

        /**
         * Seeded with the first price, so the minimum is not held at 0; an empty trend gives
         * "0.0".
         */
        String minPrice() {
            float min = 0f;
            boolean any = false;
            for (String price : prices) {
                float value = Float.parseFloat(price);
                min = any ? Math.min(min, value) : value;
                any = true;
            }
            return String.valueOf(min);
        }

        /**
         * Starts at 0, so an empty trend gives "0.0".
         */
        String maxVolume() {
            double max = 0;
            for (TurnoverBean volume : volumes) {
                max = Math.max(max, volume.getVolume());
            }
            return String.valueOf(max);
        }
    }
}
