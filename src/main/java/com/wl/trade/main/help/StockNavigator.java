/*
 * Every entry point ends in openStockDetail with a list and a position, or in openStockList for
 * lists of two or more. The string forms derive the market with MarketType and build the id with
 * CurrencyUtils.buildAssetId. They then wrap the stock in a one-item list and open position 0.
 * Many methods only forward their arguments unchanged. Lists are copied into a new ArrayList
 * before launch, so later changes to the caller's list do not reach the launch call.
 */
package com.wl.trade.main.help;

import android.content.Context;
import android.text.TextUtils;

import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.quotation.view.activity.IndividualDetailActivity;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the stock detail page (NewIndividualDetailActivity) for one stock, or the paged detail
 * (IndividualDetailActivity) of a list of stocks starting at the one tapped, so the user can swipe
 * through the list.
 */
public class StockNavigator {

    /** Opens the detail page on the stock at position of the list. */
    public static void openStockDetail(Context context, List<IndividualBean> stocks, int position) {
        // A null context or list, or an empty list, opens nothing; the position is passed on
        // without a range check.
        if (context == null || stocks == null || stocks.isEmpty()) {
            return;
        }
        NewIndividualDetailActivity.Companion.launchFromList(context, new ArrayList<IndividualBean>(stocks), position);
    }

    /**
     * Opens the detail pages of a whole list (IndividualDetailActivity), on the stock at position,
     * to swipe through the list; a list of one opens the single detail page.
     */
    public static void openStockList(Context context, List<IndividualBean> stocks, int position) {
        // Every case the paged page cannot take falls back to the single page: null context or
        // list, fewer than two stocks, or a position outside 0 to size - 1. E.g. a list of 3 with
        // position 5 goes to openStockDetail with 5.
        if (context == null || stocks == null || stocks.size() < 2 || position < 0 || position >= stocks.size()) {
            openStockDetail(context, stocks, position);
            return;
        }
        IndividualDetailActivity.launch(context, new ArrayList<IndividualBean>(stocks), position);
    }

    /** Same as {@link #openStockList(Context, List, int)}. */
    public static void startStockList(Context context, List<IndividualBean> stocks, int position) {
        openStockList(context, stocks, position);
    }

    /** Same as {@link #openStockDetail(Context, List, int)}. */
    public static void toStockDetail(Context context, List<IndividualBean> stocks, int position) {
        openStockDetail(context, stocks, position);
    }

    /** Same as {@link #openStockDetail(Context, List, int)}. */
    public static void openDetail(Context context, List<IndividualBean> stocks, int position) {
        openStockDetail(context, stocks, position);
    }

    /** Same as {@link #openStockDetail(Context, List, int)}. */
    public static void navigate(Context context, List<IndividualBean> stocks, int position) {
        openStockDetail(context, stocks, position);
    }

    /**
     * Opens the detail page of one stock. The id may be an asset id ("00700.HK") or a trade
     * system code ("00700", "AAPL"); the sec type is given as text ("1", "3" …, null for a stock).
     */
    public static void openStockDetail(Context context, String assetId, String name, String secType) {
        // No sec type means a plain stock; otherwise StockTypeUtils.getStockType turns the text
        // into the int type the next overload takes.
        int type = TextUtils.isEmpty(secType) ? StockTypeUtils.TYPE_STOCK : StockTypeUtils.getStockType(secType);
        startStockDetail(context, assetId, name, type);
    }

    /** Opens the detail page of one stock with its sec type. */
    public static void startStockDetail(Context context, String assetId, String name, int secType) {
        if (context == null || TextUtils.isEmpty(assetId)) {
            return;
        }
        // The market comes from the id's suffix, else from the digit test: "AAPL" is US and
        // "00700" is HK.
        MarketType market = MarketType.fromAssetId(assetId);
        String id = CurrencyUtils.buildAssetId(market, assetId);
        ArrayList<IndividualBean> stocks = new ArrayList<>();
        // A null name becomes "". This overload takes the StockTypeUtils int type and turns it
        // into the bean's sec type with toSecType. The market overload below passes its secType to
        // the bean as is.
        stocks.add(new IndividualBean(id, name == null ? "" : name, market, StockTypeUtils.toSecType(secType)));
        openStockDetail(context, stocks, 0);
    }

    /** Same as {@link #openStockDetail(Context, String, String, String)}. */
    public static void startStockDetail(Context context, String assetId, String name, String secType) {
        openStockDetail(context, assetId, name, secType);
    }

    /** Same as {@link #openStockDetail(Context, String, String, String)}. */
    public static void openStock(Context context, String assetId, String name, String secType) {
        openStockDetail(context, assetId, name, secType);
    }

    /**
     * Opens the detail page of one stock whose market and sec type (the server's code, as a quote
     * carries it) the caller already knows; a null market is taken from the id.
     */
    public static void startStockDetail(Context context, String assetId, String name, MarketType market, int secType) {
        if (context == null || TextUtils.isEmpty(assetId)) {
            return;
        }
        // A given market wins over the id's suffix, so "AAPL.US" with HK passes HK to
        // buildAssetId.
        MarketType m = market != null ? market : MarketType.fromAssetId(assetId);
        ArrayList<IndividualBean> stocks = new ArrayList<>();
        // secType goes into the bean unchanged, without toSecType.
        stocks.add(new IndividualBean(CurrencyUtils.buildAssetId(m, assetId), name == null ? "" : name, m, secType));
        openStockDetail(context, stocks, 0);
    }
}
