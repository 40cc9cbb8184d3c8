package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.qiniu.quotation.fragments.NewBaseStockChartModuleFragment;
import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.StockBaseBean;
import com.wl.trade.main.constant.MarketType;

/**
 * The chart of the stock detail page with the tick-by-tick trade list beside it: the chart module
 * on the left, the trade list on the right, shown while the buy/sell information is (the market is
 * trading).
 */
public class ChartWithTradeByTradeFragment extends BaseFragment {

    private static final String KEY_STOCK_BASE_BEAN = "stock_base_bean";
    private static final String KEY_ASSET_ID = "asset_id";
    private static final String KEY_MARKET_TYPE = "market_type";
    private static final String KEY_BUY_SELL_VISIBLE = "buy_sell_visible";
    private static final String KEY_SEC_TYPE = "sec_type";
    private static final String KEY_SHOW_PANEL = "show_panel";

    private NewBaseStockChartModuleFragment chartFragment;
    private View tradeByTradeContainer;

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
        // The module's own trade list follows its panel flag; the list here stands beside it.
        chartFragment = NewBaseStockChartModuleFragment.Factory.newInstance(marketType, secType, stockBaseBean,
                args.getBoolean(KEY_SHOW_PANEL), false);
        replaceFragment(R.id.fl_chart_module, chartFragment);
        replaceFragment(R.id.fl_trade_by_trade, TradeByTradeFragment.newInstance(marketType, assetId, secType, false));
        setBuySellVisible(args.getBoolean(KEY_BUY_SELL_VISIBLE));
    }

    /** Loads the chart's current period again, once the chart's view is made. */
    public void refreshChart() {
        if (chartFragment != null && chartFragment.isFragmentReady()) {
            chartFragment.reloadChart();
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
