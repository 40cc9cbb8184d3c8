package com.wl.trade.main.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.StockTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the stock detail page (NewIndividualDetailActivity): for one stock, or for a list of
 * stocks starting at the one tapped, so the user can swipe through the list.
 */
public class StockNavigator {

    /**
     * The detail page, started by its name with the extras of its companion's launch(): the
     * chart module it holds (NewBaseStockChartModuleFragment) is not in the build yet (README).
     */
    static final String DETAIL_ACTIVITY = "com.wl.trade.quotation.view.activity.NewIndividualDetailActivity";

    /** Opens the detail page on the stock at position of the list (as launchFromList: that stock alone). */
    public static void openStockDetail(Context context, List<IndividualBean> stocks, int position) {
        if (context == null || stocks == null || stocks.isEmpty() || position >= stocks.size()) {
            return;
        }
        ArrayList<IndividualBean> tapped = new ArrayList<>();
        IndividualBean bean = stocks.get(Math.max(position, 0));
        if (bean != null) {
            tapped.add(bean);
        }
        Intent intent = new Intent().setClassName(context, DETAIL_ACTIVITY)
                .putParcelableArrayListExtra("individual_list", tapped)
                .putExtra("first_position", 0)
                .putExtra("is_list", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as {@link #openStockDetail(Context, List, int)}. */
    public static void openStockList(Context context, List<IndividualBean> stocks, int position) {
        openStockDetail(context, stocks, position);
    }

    /** Same as {@link #openStockDetail(Context, List, int)}. */
    public static void startStockList(Context context, List<IndividualBean> stocks, int position) {
        openStockDetail(context, stocks, position);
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
        int type = TextUtils.isEmpty(secType) ? StockTypeUtils.TYPE_STOCK : StockTypeUtils.getStockType(secType);
        startStockDetail(context, assetId, name, type);
    }

    /** Opens the detail page of one stock with its sec type. */
    public static void startStockDetail(Context context, String assetId, String name, int secType) {
        if (context == null || TextUtils.isEmpty(assetId)) {
            return;
        }
        MarketType market = MarketType.fromAssetId(assetId);
        String id = CurrencyUtils.buildAssetId(market, assetId);
        ArrayList<IndividualBean> stocks = new ArrayList<>();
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
}
