/*
 * A fragment that hosts the chart module as a child and keeps one summary TextView and one
 * PendingOrderView layer in step with events. initLayout must run first: it reads the arguments,
 * creates the layer and the presenter, mounts the module and issues the first order load, and
 * every handler below relies on those fields. Order data arrives either through the OrderView
 * callbacks driven by TradeOrderPresenter or through OrderEventX, and both paths funnel into
 * showOrderLines. Price and status events funnel into showSummary, which rebuilds the line each
 * time from lastPrice, status and orderCount.
 */
package com.qiniu.quotation.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qiniu.chart.event.PanelUpdateEvent;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.StockBaseBean;
import com.wl.trade.main.chart.tag.PendingOrder;
import com.wl.trade.main.chart.tag.PendingOrderView;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.FlagHolder;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.UserHelper;
import com.wl.trade.mine.presenter.TradeOrderPresenter;
import com.wl.trade.mine.view.OrderView;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.TradeMarker;
import com.wl.trade.quotation.event.OrderEventX;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.event.StockInfoEvent;
import com.wl.trade.trade.net.asset.AssetManager;
import com.wl.trade.trade.view.fragment.TradeUnCompleteFragment;
import com.wl.trade.widget.stockChartViewAll.StockChart;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart module of the full-screen chart: the time-share / K-line module
 * (TimeShareStockChartModuleFragment, at the full height it is given) with the user's open orders
 * of the stock drawn over it as price lines, and a line above it with the last price and the
 * number of open orders. The orders are loaded when it opens and again whenever an order is placed,
 * cancelled or changed, or the connection comes back; the stock's order list may also hand them
 * over (OrderEventX).
 */
public class ChartModuleEvent extends BaseFragment<BasePresenter> implements OrderView {

    /**
     * Argument keys written by newInstance and read back in initLayout; both sides must use the
     * same strings.
     */
    private static final String KEY_MARKET_TYPE = "market_type";
    private static final String KEY_SEC_TYPE = "sec_type";
    private static final String KEY_STOCK_BASE_BEAN = "stock_base_bean";

    private TimeShareStockChartModuleFragment chartModule;
    private PendingOrderView orderLines;
    private TradeOrderPresenter orderPresenter;
    private TextView tvOrders;
    private String assetId;
    /**
     * Placeholder shown until the first panel of this stock brings a non-empty price.
     */
    private String lastPrice = "--";
    /**
     * Status text from StockInfoEvent; while null or empty, the summary shows only the price and
     * count.
     */
    private String status;
    /**
     * Number of orders in the list last passed to showOrderLines.
     */
    private int orderCount;

    public static ChartModuleEvent newInstance(MarketType marketType, int secType, StockBaseBean stockBaseBean) {
        ChartModuleEvent fragment = new ChartModuleEvent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MARKET_TYPE, marketType);
        bundle.putInt(KEY_SEC_TYPE, secType);
        bundle.putSerializable(KEY_STOCK_BASE_BEAN, stockBaseBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_chart_module_event;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        Bundle args = getArguments();
        MarketType marketType = (MarketType) args.getSerializable(KEY_MARKET_TYPE);
        StockBaseBean stock = (StockBaseBean) args.getSerializable(KEY_STOCK_BASE_BEAN);
        // A missing stock or asset id becomes "", and isThisStock then matches nothing, so no
        // price, status or order is ever shown.
        assetId = stock == null || stock.getAssetId() == null ? "" : stock.getAssetId();
        tvOrders = view.findViewById(R.id.tv_chart_orders);
        // Created once and reused; each new order list is handed to it through
        // setPendingOrderList.
        orderLines = new PendingOrderView(getContext());
        orderPresenter = new TradeOrderPresenter(getActivity(), this);
        // The module fills the screen: its chart height is fixed to the space it is given.
        chartModule = TimeShareStockChartModuleFragment.Companion.newInstance(marketType, args.getInt(KEY_SEC_TYPE),
                stock, assetId, false, true);
        replaceFragment(R.id.fl_chart_module_child, chartModule);
        // Shows "--" and 0 orders before any data has arrived.
        showSummary();
        loadOrders();
    }

    /** The signed-in user's open orders; nothing to draw for a guest. */
    private void loadOrders() {
        FundAccountBean account = AssetManager.getInstance().getFundAccount();
        // Returns quietly when initLayout has not run, no fund account is loaded, or the user is
        // not signed in, so the event handlers may call it at any time.
        if (orderPresenter == null || account == null || !UserHelper.isLoginAccount()) {
            return;
        }
        // The same type string is checked in showOrders, which ignores results of any other type.
        orderPresenter.loadOrders("2", account, true, true);
    }

    private boolean isThisStock(String other) {
        // Compares codes after formatStockCode on both sides, so differently written ids of one
        // stock match; an empty own id or a null other id never matches.
        return !TextUtils.isEmpty(assetId) && other != null
                && NumberFormatUtils.formatStockCode(assetId).equals(NumberFormatUtils.formatStockCode(other));
    }

    private void showOrderLines(List<PendingOrder> orders) {
        // Counted before drawing so that the summary rebuilt at the end reflects this list; an
        // empty list gives 0.
        orderCount = orders.size();
        orderLines.setPendingOrderList(orders);
        // The chart is looked up on every call because the child module's view may not exist yet;
        // until it does, the orders are counted and given to the layer but not attached to a
        // chart.
        View module = chartModule == null ? null : chartModule.getView();
        StockChart chart = module == null ? null : (StockChart) module.findViewById(R.id.mMaxBugChartView);
        if (chart != null) {
            chart.addLayer(orderLines);
        }
        showSummary();
    }

    private void showSummary() {
        if (tvOrders == null) {
            return;
        }
        // With lastPrice "--" and 2 orders, the format string receives ("--", 2); a status, when
        // present, is put in front with two spaces.
        String line = getString(R.string.detail_big_chart_orders, lastPrice, orderCount);
        tvOrders.setText(TextUtils.isEmpty(status) ? line : status + "  " + line);
    }

    private void showPrice(PanelBean bean) {
        // Panels of other stocks and empty prices are skipped, so lastPrice keeps its last good
        // value.
        if (bean != null && isThisStock(bean.getAssetId()) && !TextUtils.isEmpty(bean.getPrice())) {
            lastPrice = NumberFormatUtils.formatPrice(bean.getPrice());
            showSummary();
        }
    }

    @Override
    public void showOrders(String type, List<Order> data) {
        // Results of other order types loaded through the same presenter are ignored.
        if (!"2".equals(type)) {
            return;
        }
        // Collects this stock's orders before converting them with toPendingOrders; a null list
        // yields no lines and a count of 0.
        List<Order> open = new ArrayList<>();
        if (data != null) {
            for (Order order : data) {
                // Status 9 is a failed order: it is not on the book.
                if (isThisStock(order.getStock_code()) && !"9".equals(order.getEntrust_status())) {
                    open.add(order);
                }
            }
        }
        showOrderLines(TradeUnCompleteFragment.toPendingOrders(open));
    }

    @Override
    public void showEmpty() {
        // An empty result still goes through showOrderLines, so the count drops to 0 and the layer
        // receives an empty list.
        showOrderLines(new ArrayList<PendingOrder>());
    }

    @Override
    public void showPage(int offset, int total) {
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void showLoading() {
    }

    /** The connection is back: the chart and the orders are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(FlagHolder flag) {
        // Only the connected state reloads; a disconnect leaves the current price and lines in
        // place.
        if (!flag.enabled) {
            return;
        }
        // isAdded keeps a detached child module from being asked to load.
        if (chartModule != null && chartModule.isAdded()) {
            chartModule.onLoadData();
        }
        loadOrders();
    }

    /** Quote pushes (403, 407, 408: lists of panels): the stock's last price. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent event) {
        int id = event.getEventId();
        // Event ids outside these three and empty payloads are dropped before any JSON parsing;
        // for these ids, the text read by getAssetId is parsed as a list of PanelBean.
        if ((id != 403 && id != 407 && id != 408) || TextUtils.isEmpty(event.getAssetId())) {
            return;
        }
        List<PanelBean> panels = (List<PanelBean>) JsonUtils.fromJsonList(event.getAssetId(), ArrayList.class, PanelBean.class);
        // A null parse result drops the push.
        if (panels == null) {
            return;
        }
        // Each panel goes through showPrice, which keeps only this stock's; if several panels
        // match, the last one wins.
        for (PanelBean bean : panels) {
            showPrice(bean);
        }
    }

    /** The stock's open orders from its order list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEventX event) {
        // The handed-over list replaces the drawn one as it is, with no presenter call.
        if (isThisStock(event.getAssetId())) {
            showOrderLines(event.getOrders());
        }
    }

    /** An order was placed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder event) {
        // These three events each trigger a full reload from the presenter rather than editing the
        // drawn list.
        loadOrders();
    }

    /** An order was changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmDialogStub event) {
        loadOrders();
    }

    /** An order was cancelled. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TradeMarker event) {
        loadOrders();
    }

    /** A freshly loaded panel: the last price, when it is this stock's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PanelUpdateEvent event) {
        showPrice(event.mBean);
    }

    /** The quote panel's status line of this stock (801 to 806), shown before the price. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(StockInfoEvent event) {
        // Sticky delivery also hands over a status posted before this fragment subscribed; other
        // types, other stocks or empty text leave the previous status on screen.
        if (event.getType() >= 801 && event.getType() <= 806 && isThisStock(event.getAssetId())
                && !TextUtils.isEmpty(event.getSubTitle())) {
            status = event.getSubTitle();
            showSummary();
        }
    }
}
