/*
 * Keeps a buy, sell and neutral volume split for one asset's trades of the day. A load goes
 * through TradeByTradePresenter, which calls back showStatisticsDetail with per-price rows; those
 * are summed into the totals array, and showTotals renders it as one total line plus three
 * coloured rows. Pushed 406 events then add each tick's volume to one of the three sums, while a
 * CountHolder event resets the presenter and loads again. EventBus registration lasts from
 * onCreate to onDestroy, so handlers can run while no view exists, which showTotals checks for.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.R;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.bean.TradeByTradeBean;
import com.wl.trade.main.bean.TradeStatisticTypeBean;
import com.wl.trade.main.bean.TradeStatisticsDetailBean;
import com.wl.trade.main.bean.TradeStatisticsListBean;
import com.wl.trade.main.bean.TransByTradeTotalListBean;
import com.wl.trade.main.bean.TransStatisticsBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.TradeStatisticsView;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.presenter.TradeByTradePresenter;
import com.wl.trade.quotation.view.adapter.TransByTradeTotalAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The trade totals of one asset today: the volume bought at the ask, sold at the bid and traded
 * neutral, with the whole, summed from the per-price statistics (GET trade/statistics). Pushed
 * trade batches (406) add to them; an order the user placed (CountHolder) loads them again.
 */
public class TransByTradeFragment extends Fragment implements TradeStatisticsView {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_MARKET_TYPE = "MARKET_TYPE";
    private static final String KEY_ASSET_ID = "ASSET_ID";
    private static final String KEY_SEC_TYPE = "SEC_TYPE";

    private MarketType marketType;
    private String assetId;
    private int secType;
    private TradeByTradePresenter presenter;
    private TransByTradeTotalAdapter adapter;
    private TextView tvTotal;
    /** Volume bought, sold and neutral; null until the statistics came. */
    private double[] totals;

    /**
     * Puts all three values in the arguments, so they come back when the system recreates the
     * fragment.
     */
    public static TransByTradeFragment newInstance(MarketType marketType, String assetId, int secType) {
        TransByTradeFragment fragment = new TransByTradeFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_MARKET_TYPE, marketType);
        args.putString(KEY_ASSET_ID, assetId);
        args.putInt(KEY_SEC_TYPE, secType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was made without arguments; every value below
        // depends on them.
        Bundle args = requireArguments();
        marketType = (MarketType) args.getSerializable(KEY_MARKET_TYPE);
        assetId = args.getString(KEY_ASSET_ID);
        secType = args.getInt(KEY_SEC_TYPE);
        // The presenter is made once per fragment, not per view, and is detached in onDestroy.
        presenter = new TradeByTradePresenter(this, marketType, assetId);
        // Registering here rather than in onViewCreated means events can arrive before the view
        // exists; showTotals returns early while the adapter is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trans_by_trade_total, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = view.findViewById(R.id.tvTransTotalVolume);
        RecyclerView rvTotals = view.findViewById(R.id.rvTransTotals);
        rvTotals.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TransByTradeTotalAdapter();
        rvTotals.setAdapter(adapter);
        // Shows "--" and an empty list at first, or the kept totals when the view is rebuilt,
        // until the request answers.
        showTotals();
        load();
    }

    private void load() {
        // Reset runs before every request, and load runs both on view creation and on every
        // CountHolder event.
        presenter.reset();
        presenter.loadTradeStatistics(marketType, secType, assetId);
    }

    @Override
    public void showStatisticsDetail(TradeStatisticsDetailBean bean) {
        // Index 0 is bought, 1 sold and 2 neutral, the same sides that pushed ticks are added to.
        double[] sums = new double[3];
        if (bean.getList() != null) {
            for (TradeStatisticsListBean row : bean.getList()) {
                double buy = parse(row.getBuyVolume());
                double sell = parse(row.getSellVolume());
                sums[0] += buy;
                sums[1] += sell;
                // Neutral is what is left of a price row's volume after its buy and sell volume,
                // never below 0. A row with volume "1,200", buy "500" and sell "400" adds 300; if
                // buy and sell sum past the volume it adds 0.
                sums[2] += Math.max(0, parse(row.getVolume()) - buy - sell);
            }
        }
        // A fresh array replaces the totals, so ticks added from pushes before this answer are
        // replaced by the server's sums.
        totals = sums;
        showTotals();
    }

    /**
     * Returns early while the view is not built; adapter and tvTotal are both set in
     * onViewCreated, so a non-null adapter means tvTotal is bound too.
     */
    private void showTotals() {
        if (adapter == null) {
            return;
        }
        if (totals == null) {
            tvTotal.setText("--");
            adapter.setNewData(new ArrayList<TransByTradeTotalListBean>());
            return;
        }
        // The total line is the sum of all three sides, e.g. 500 + 400 + 300 shown as one
        // formatted amount of 1200.
        tvTotal.setText(getString(R.string.ticks_trans_total, NumberFormatUtils.formatAmount(totals[0] + totals[1] + totals[2], false)));
        // The names, colours and totals arrays are parallel, so row i always pairs side i's label
        // and colour with its volume.
        int[] names = {R.string.ticks_trans_buy, R.string.ticks_trans_sell, R.string.ticks_trans_neutral};
        int[] colors = {ColorUtils.getRiseColor(), ColorUtils.getFallColor(), ColorUtils.getFlatColor()};
        List<TransByTradeTotalListBean> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TransByTradeTotalListBean row = new TransByTradeTotalListBean();
            row.setName(getString(names[i]));
            row.setVolume(NumberFormatUtils.formatAmount(totals[i], false));
            row.setColors(colors[i]);
            rows.add(row);
        }
        adapter.setNewData(rows);
    }

    /**
     * Strips thousands separators before parsing; null or unparsable text counts as 0, so one bad
     * field never stops the sums.
     */
    private static double parse(String number) {
        try {
            return number == null ? 0 : Double.parseDouble(number.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A pushed trade batch (406) of the subscribed asset adds its trades to the totals. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent event) {
        // Pushes that come before the first statistics answer are skipped, as there are no totals
        // yet to add them to.
        if (event.getEventId() != 406 || totals == null) {
            return;
        }
        // The event's getAssetId text is parsed as a JSON list of trade batches.
        List<TradeByTradeApiBean> batches = (List<TradeByTradeApiBean>) JsonUtils.fromJson(
                event.getAssetId(), ArrayList.class, TradeByTradeApiBean.class);
        if (CollectionUtils.isEmpty(batches)) {
            return;
        }
        for (TradeByTradeApiBean batch : batches) {
            if (batch == null || batch.getTxs() == null) {
                continue;
            }
            for (TradeByTradeBean tick : batch.getTxs()) {
                // Ticks typed "B" count as bought, "S" as sold, and any other type, null included,
                // as neutral.
                int side = "B".equals(tick.getTrdTyp()) ? 0 : "S".equals(tick.getTrdTyp()) ? 1 : 2;
                totals[side] += parse(tick.getVolume());
            }
        }
        showTotals();
    }

    /** The user placed an order: the day's trades may hold it now, so the totals load again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder event) {
        load();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregistering first stops pushed events from reaching the fragment while its presenter
        // is being detached.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * This and the following view callbacks are not used by this fragment and stay empty.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void initPanelInfo(PanelBean infoBean) {
    }

    @Override
    public void showTransStatistics(TransStatisticsBean transStatisticsBean) {
    }

    @Override
    public void showTradeByTrade(TradeByTradeApiBean tradeByTradeApiBean) {
    }

    @Override
    public void showTradeByTradeHistory(TradeByTradeApiBean tradeByTradeApiBean) {
    }

    @Override
    public void showStatisticType(TradeStatisticTypeBean tradeStatisticTypeBean) {
    }

    @Override
    public void showError(Throwable ex) {
        // A failed request leaves any totals already shown; only when nothing has loaded yet does
        // the total line show "--".
        if (totals == null && tvTotal != null) {
            tvTotal.setText("--");
        }
    }
}
