package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.qiniu.quotation.fragments.TimeShareStockChartModuleFragment;
import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.StockBaseBean;
import com.wl.trade.main.chart.tag.PendingOrderView;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.quotation.event.OrderEventX;
import com.wl.trade.widget.stockChartViewAll.StockChart;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chart of the stock detail page with the tick-by-tick trade list beside it: the chart module
 * on the left, the trade list on the right, shown while the buy/sell information is (the market is
 * trading). The stock's open orders (OrderEventX) are drawn over the chart as price lines.
 */
public class ChartWithTradeByTradeFragment extends BaseFragment {

    private static final String KEY_STOCK_BASE_BEAN = "stock_base_bean";
    private static final String KEY_ASSET_ID = "asset_id";
    private static final String KEY_MARKET_TYPE = "market_type";
    private static final String KEY_BUY_SELL_VISIBLE = "buy_sell_visible";
    private static final String KEY_SEC_TYPE = "sec_type";
    private static final String KEY_SHOW_PANEL = "show_panel";

    private TimeShareStockChartModuleFragment chartFragment;
    private View tradeByTradeContainer;
    private PendingOrderView orderLines;

    public static ChartWithTradeByTradeFragment newInstance(StockBaseBean stockBaseBean, String assetId,
                                                            MarketType marketType, boolean buySellVisible,
                                                            int secType, boolean showPanel) {
        ChartWithTradeByTradeFragment fragment = new ChartWithTradeByTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_STOCK_BASE_BEAN, stockBaseBean);
        bundle.putString(KEY_ASSET_ID, assetId);
        bundle.putSerializable(KEY_MARKET_TYPE, marketType);
        bundle.putBoolean(KEY_BUY_SELL_VISIBLE, buySellVisible);
        bundle.putInt(KEY_SEC_TYPE, secType);
        bundle.putBoolean(KEY_SHOW_PANEL, showPanel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_chart_with_trade_by_trade;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        Bundle args = getArguments();
        StockBaseBean stockBaseBean = (StockBaseBean) args.getSerializable(KEY_STOCK_BASE_BEAN);
        String assetId = args.getString(KEY_ASSET_ID);
        MarketType marketType = (MarketType) args.getSerializable(KEY_MARKET_TYPE);
        int secType = args.getInt(KEY_SEC_TYPE);
        tradeByTradeContainer = view.findViewById(R.id.fl_trade_by_trade);
        // The module's own trade list follows its panel flag; the list here stands beside it. A view
        // made again keeps the module and the list restored in their frames.
        chartFragment = (TimeShareStockChartModuleFragment) getChildFragmentManager().findFragmentById(R.id.fl_chart_module);
        if (chartFragment == null) {
            chartFragment = TimeShareStockChartModuleFragment.Companion.newInstance(marketType, secType, stockBaseBean,
                    assetId, args.getBoolean(KEY_SHOW_PANEL), false);
            replaceFragment(R.id.fl_chart_module, chartFragment);
            replaceFragment(R.id.fl_trade_by_trade, TradeByTradeFragment.newInstance(marketType, assetId, secType, false));
        }
        setBuySellVisible(args.getBoolean(KEY_BUY_SELL_VISIBLE));
    }

    /**
     * 203: the user's quote level changed; 204: US quotes were granted. The trade list and the
     * chart are loaded again under the new rights.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketStatusEvent event) {
        if (event.getStatus() != 203 && event.getStatus() != 204) {
            return;
        }
        Bundle args = getArguments();
        replaceFragment(R.id.fl_trade_by_trade, TradeByTradeFragment.newInstance((MarketType) args.getSerializable(KEY_MARKET_TYPE),
                args.getString(KEY_ASSET_ID), args.getInt(KEY_SEC_TYPE), false));
        refreshChart();
    }

    /** The stock's open orders: drawn over the chart as price lines (an empty list clears them). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEventX event) {
        String assetId = getArguments().getString(KEY_ASSET_ID);
        if (assetId == null || event.getAssetId() == null
                || !NumberFormatUtils.formatStockCode(assetId).equals(NumberFormatUtils.formatStockCode(event.getAssetId()))) {
            return;
        }
        View module = chartFragment == null ? null : chartFragment.getView();
        StockChart chart = module == null ? null : (StockChart) module.findViewById(R.id.mMaxBugChartView);
        if (chart == null) {
            return;
        }
        if (orderLines == null) {
            orderLines = new PendingOrderView(getContext());
        }
        orderLines.setPendingOrderList(event.getOrders());
        chart.addLayer(orderLines);
    }

    /** Loads the chart's current period again, once the chart's view is made. */
    public void refreshChart() {
        if (chartFragment != null && chartFragment.isFragmentReady()) {
            chartFragment.onLoadData();
        }
    }

    /** Shows or hides the trade list beside the chart. */
    public void setBuySellVisible(boolean visible) {
        getArguments().putBoolean(KEY_BUY_SELL_VISIBLE, visible);
        if (tradeByTradeContainer != null) {
            tradeByTradeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
