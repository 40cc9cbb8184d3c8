package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.wl.trade.quotation.event.EtfDetailInfoEvent;
import com.wl.trade.quotation.repo.EtfPositionRepo;
import com.wl.trade.quotation.repo.bean.EtfDetailTopTenHoldBean;
import com.wl.trade.quotation.repo.bean.EtfDetailTopTenIndustriesBean;
import com.wl.trade.quotation.repo.bean.EtfPositionedInfoBean;
import com.wl.trade.quotation.repo.bean.EtfPositionedListBean;
import com.wl.trade.quotation.repo.impl.EtfPositionRepoImpl;
import com.wl.trade.quotation.view.activity.EtfPositionedListActivity;
import com.wl.trade.quotation.view.adapter.EtfTopTenAdapter;
import com.wl.trade.quotation.repo.bean.EtfTopTenPositionedBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The holdings tab of an ETF's detail page: its ten largest holdings and its ten largest
 * industries, each a coloured bar with the share, and a link to the whole list
 * (EtfPositionedListActivity). The first page of each (GET etf/positioned/stocks and
 * etf/positioned/entries) is told to the ETF's screens as an EtfDetailInfoEvent, which this tab
 * shows.
 */
public class EtfTopTenPositionedFragment extends Fragment {
    private static final String KEY_ASSET_ID = "asset_id";
    private static final int TOP = 10;
    private static final int[] BAR_COLORS = {
            R.color.ticks_etf_bar_0, R.color.ticks_etf_bar_1, R.color.ticks_etf_bar_2, R.color.ticks_etf_bar_3,
            R.color.ticks_etf_bar_4, R.color.ticks_etf_bar_5, R.color.ticks_etf_bar_6, R.color.ticks_etf_bar_7,
            R.color.ticks_etf_bar_8, R.color.ticks_etf_bar_9};

    private final EtfPositionRepo repo = new EtfPositionRepoImpl();
    private final EtfTopTenAdapter stocksAdapter = new EtfTopTenAdapter();
    private final EtfTopTenAdapter industriesAdapter = new EtfTopTenAdapter();
    private String assetId;
    private TextView tvEmpty;
    private TextView tvAnalysis;
    private View content;
    private Subscription request;

    public static EtfTopTenPositionedFragment newInstance(String assetId) {
        EtfTopTenPositionedFragment fragment = new EtfTopTenPositionedFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ASSET_ID, assetId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assetId = requireArguments().getString(KEY_ASSET_ID);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_etf_top_ten_positioned, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view.findViewById(R.id.llEtfTopTenContent);
        tvEmpty = view.findViewById(R.id.tvEtfTopTenEmpty);
        tvAnalysis = view.findViewById(R.id.tvEtfDepthAnalysis);
        bindList(view.findViewById(R.id.rvEtfTopTenStocks), stocksAdapter);
        bindList(view.findViewById(R.id.rvEtfTopTenIndustries), industriesAdapter);
        view.findViewById(R.id.tvEtfAllStocks).setOnClickListener(
                v -> EtfPositionedListActivity.start(requireContext(), assetId, EtfPositionedListActivity.InputType.ALL_STOCKS));
        view.findViewById(R.id.tvEtfAllIndustries).setOnClickListener(
                v -> EtfPositionedListActivity.start(requireContext(), assetId, EtfPositionedListActivity.InputType.ALL_INDUSTRIES));
        load();
    }

    private void bindList(RecyclerView list, EtfTopTenAdapter adapter) {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    /** Loads the first ten holdings and industries and tells them as an EtfDetailInfoEvent. */
    private void load() {
        if (request != null) {
            request.unsubscribe();
        }
        request = rx.Observable.zip(repo.loadEtfPositionedStocks(assetId, TOP, 0),
                        repo.loadEtfPositionedEntries(assetId, TOP, 0),
                        (stocks, industries) -> {
                            EtfDetailTopTenHoldBean hold = new EtfDetailTopTenHoldBean();
                            hold.setItems(stocks.getItems());
                            EtfDetailTopTenIndustriesBean inds = new EtfDetailTopTenIndustriesBean();
                            inds.setItems(industries.getItems());
                            boolean hasData = !isEmpty(stocks) || !isEmpty(industries);
                            return new EtfDetailInfoEvent(assetId, hold, inds, "", hasData);
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> EventBus.getDefault().post(event),
                        error -> EventBus.getDefault().post(new EtfDetailInfoEvent(assetId, null, null, "", false)));
    }

    private static boolean isEmpty(EtfPositionedListBean page) {
        return page == null || page.getItems() == null || page.getItems().isEmpty();
    }

    /** The holdings of an ETF came: this tab shows them if they are its ETF's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EtfDetailInfoEvent event) {
        if (getView() == null || !TextUtils.equals(assetId, event.getAssetId())) {
            return;
        }
        content.setVisibility(event.getHasData() ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(event.getHasData() ? View.GONE : View.VISIBLE);
        stocksAdapter.setNewData(bars(event.getTopTenHold() == null ? null : event.getTopTenHold().getItems()));
        industriesAdapter.setNewData(bars(event.getTopTenIndustries() == null ? null : event.getTopTenIndustries().getItems()));
        String analysis = event.getDepthAnalysis();
        tvAnalysis.setVisibility(TextUtils.isEmpty(analysis) ? View.GONE : View.VISIBLE);
        tvAnalysis.setText(analysis);
    }

    /** The first ten rows as coloured bars. */
    private static List<EtfTopTenPositionedBean> bars(List<EtfPositionedInfoBean> items) {
        List<EtfTopTenPositionedBean> bars = new ArrayList<>();
        if (items == null) {
            return bars;
        }
        for (int i = 0; i < items.size() && i < TOP; i++) {
            EtfTopTenPositionedBean bar = new EtfTopTenPositionedBean();
            bar.setName(items.get(i).getName());
            try {
                bar.setPercent(Double.parseDouble(items.get(i).getPercent()));
            } catch (NumberFormatException | NullPointerException e) {
                bar.setPercent(0);
            }
            bar.setColorRes(BAR_COLORS[i]);
            bars.add(bar);
        }
        return bars;
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
