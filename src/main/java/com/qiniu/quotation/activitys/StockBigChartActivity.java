/*
 * Shows one stock full screen in landscape. launch packs the stock, market and security type into
 * the intent, and initLayout reads them back, fills the header and adds the chart fragment once.
 * onLoadData then fetches the quote panel. Every panel, fetched or pushed, goes through showPanel,
 * which drops panels of other stocks by comparing formatted codes, and a fetched panel is also
 * re-posted as a PanelUpdateEvent for the chart fragment. Title and status come from sticky
 * StockInfoEvents, and a restored connection starts a fresh fetch.
 */
package com.qiniu.quotation.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qiniu.chart.event.PanelUpdateEvent;
import com.qiniu.quotation.fragments.ChartModuleEvent;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.StockBaseBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.FlagHolder;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.event.StockInfoEvent;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.repo.impl.PanelServiceImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen (landscape) chart of one stock, opened by a tap on the detail page's chart: a
 * line with the stock's name, code, last price, change and trading status over the chart module
 * (ChartModuleEvent). The price follows the quote pushes; the close button goes back.
 */
public class StockBigChartActivity extends BaseActivity<BasePresenter<?>> {

    private static final String EXTRA_STOCK = "stock_base_bean";
    private static final String EXTRA_MARKET_TYPE = "market_type";
    private static final String EXTRA_SEC_TYPE = "sec_type";

    private StockBaseBean stock;
    private MarketType marketType;
    private String assetId;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvChange;
    private TextView tvStatus;

    /**
     * Returns without starting anything when the context or stock is null or the stock has no
     * asset id, so this path never opens the screen without an id to load. A null marketType is
     * still passed on and is derived from the asset id in initLayout.
     */
    public static void launch(Context context, StockBaseBean stock, MarketType marketType, int secType) {
        if (context == null || stock == null || TextUtils.isEmpty(stock.getAssetId())) {
            return;
        }
        Intent intent = new Intent(context, StockBigChartActivity.class);
        intent.putExtra(EXTRA_STOCK, stock);
        intent.putExtra(EXTRA_MARKET_TYPE, marketType);
        intent.putExtra(EXTRA_SEC_TYPE, secType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, so landscape is asked for before the base class runs
        // its own creation steps.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_big_chart;
    }

    @Override
    public void initLayout(View view) {
        appNavBar.setVisibility(View.GONE);
        stock = (StockBaseBean) getIntent().getSerializableExtra(EXTRA_STOCK);
        marketType = (MarketType) getIntent().getSerializableExtra(EXTRA_MARKET_TYPE);
        // A missing stock extra leaves assetId empty, which later makes loadPanel return without a
        // request.
        assetId = stock == null ? "" : stock.getAssetId();
        if (marketType == null) {
            marketType = MarketType.fromAssetId(assetId);
        }
        tvName = view.findViewById(R.id.tv_big_name);
        tvPrice = view.findViewById(R.id.tv_big_price);
        tvChange = view.findViewById(R.id.tv_big_change);
        tvStatus = view.findViewById(R.id.tv_big_status);
        tvName.setText(stock == null ? "" : stock.getStkName());
        ((TextView) view.findViewById(R.id.tv_big_code)).setText(assetId);
        view.findViewById(R.id.iv_big_close).setOnClickListener(v -> finish());
        // After a recreation the fragment manager restores the existing chart fragment, so a new
        // one is added only when the container is empty; the sec type defaults to 1 when the extra
        // is missing.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_big_chart) == null) {
            replaceFragment(R.id.fl_big_chart, ChartModuleEvent.newInstance(marketType,
                    getIntent().getIntExtra(EXTRA_SEC_TYPE, 1), stock));
        }
    }

    @Override
    public void onLoadData() {
        loadPanel();
    }

    /** The stock's quote panel: the header, and the chart's base price (PanelUpdateEvent). */
    private void loadPanel() {
        if (TextUtils.isEmpty(assetId)) {
            return;
        }
        // The result is observed on the main thread because showPanel writes to views. The panel
        // is posted even when it is null or belongs to another stock, since showPanel's checks do
        // not guard the post.
        addSubscription(new PanelServiceImpl().getPanel(marketType, 5, assetId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<PanelBean>() {
                    @Override
                    public void onSuccess(PanelBean panelBean) {
                        showPanel(panelBean);
                        EventBus.getDefault().post(new PanelUpdateEvent(panelBean));
                    }
                }));
    }

    private boolean isThisStock(String other) {
        // Both codes go through formatStockCode before they are compared, so codes that format
        // alike count as equal; a null code never matches.
        return other != null && NumberFormatUtils.formatStockCode(assetId).equals(NumberFormatUtils.formatStockCode(other));
    }

    private void showPanel(PanelBean bean) {
        if (bean == null || !isThisStock(bean.getAssetId())) {
            return;
        }
        // The panel's name is only a fallback for an empty header; a name already set from the
        // intent or a StockInfoEvent is kept.
        if (TextUtils.isEmpty(tvName.getText()) && !TextUtils.isEmpty(bean.getStkName())) {
            tvName.setText(bean.getStkName());
        }
        // Price and change share one colour, chosen by comparing the change percentage with 0.0.
        int color = ColorUtils.getTrendColor(NumberUtils2.double2(bean.getChangePct()), 0.0);
        tvPrice.setTextColor(color);
        tvChange.setTextColor(color);
        tvPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "--" : NumberFormatUtils.formatPrice(bean.getPrice()));
        if (TextUtils.isEmpty(bean.getChangePct())) {
            tvChange.setText("--");
        } else {
            String pct = NumberFormatUtils.formatPercent(bean.getChangePct());
            // A formatted value without a minus sign, zero included, gets a leading plus, so rises
            // and flat days both show a sign.
            tvChange.setText(pct.contains("-") ? pct : "+" + pct);
        }
    }

    /** The connection is back: the header is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(FlagHolder flag) {
        // Only a FlagHolder with enabled set triggers a reload; a disabled one is ignored.
        if (flag.enabled) {
            loadPanel();
        }
    }

    /** Quote pushes (403, 407, 408: lists of panels) update the header of this stock. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent event) {
        int id = event.getEventId();
        if ((id != 403 && id != 407 && id != 408) || TextUtils.isEmpty(event.getAssetId())) {
            return;
        }
        // The pushed JSON list travels in the event's asset id field. Each panel goes to
        // showPanel, which skips panels of other stocks, so a list that covers several stocks
        // updates only this one.
        List<PanelBean> panels = (List<PanelBean>) JsonUtils.fromJsonList(event.getAssetId(), ArrayList.class, PanelBean.class);
        if (panels != null) {
            for (PanelBean bean : panels) {
                showPanel(bean);
            }
        }
    }

    /** The quote panel's title and status line of this stock (801 to 806). */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(StockInfoEvent event) {
        // The event is sticky, so the last one posted may arrive as soon as the activity
        // registers; the tvName null check drops it until the views are bound. Empty titles leave
        // the current text as it is.
        if (event.getType() < 801 || event.getType() > 806 || tvName == null || !isThisStock(event.getAssetId())) {
            return;
        }
        if (!TextUtils.isEmpty(event.getTitle())) {
            tvName.setText(event.getTitle());
        }
        if (!TextUtils.isEmpty(event.getSubTitle())) {
            tvStatus.setText(event.getSubTitle());
        }
    }
}
