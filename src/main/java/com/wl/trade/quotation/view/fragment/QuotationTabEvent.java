/*
 * Each tab reads its type from its arguments and loads that market's index list into its adapter
 * in onLoadData. From then on, pushes patch single cells: each pushed panel whose asset id matches
 * a shown index overwrites that index's figures, and only that cell is redrawn. Pushes that arrive
 * before the list has loaded match nothing and change nothing. The static tabType records the type
 * of the last tab created, whichever factory method made it.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.IndexBean;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.net.QuotationApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One tab of the expanded index bar (watch list, stock detail and chart pages): the main indexes
 * of a market (name, last price, change and change percentage, coloured by rise or fall), loaded
 * from the quotation server and kept current by the quote pushes (QuotationIdEvent, whose asset
 * field carries the pushed panels as a JSON list).
 */
public class QuotationTabEvent extends BaseFragment<BasePresenter<?>> {

    /** The tab of the Hong Kong market's indexes. */
    public static final int TYPE_HK = 0;

    /** The type of the index tab made last (Hong Kong at first); pages opening the bar reuse it. */
    public static int tabType = TYPE_HK;

    /** Makes the index tabs for the pagers that take a factory. */
    public static final TabFactory tabFactory = new TabFactory();

    private static final String ARG_TYPE = "TAB_TYPE";
    /**
     * Three cells a row, so a fourth index starts a second row.
     */
    private static final int SPAN_COUNT = 3;
    /** Push event of a market status change; it carries no panels. */
    private static final int EVENT_MARKET_STATUS = 405;

    /** Makes index tabs. */
    public static final class TabFactory {
        private TabFactory() {
        }

        /**
         * Goes through newInstance, so it also sets tabType.
         */
        public QuotationTabEvent create(int type) {
            return newInstance(type);
        }
    }

    public static QuotationTabEvent newInstance(int type) {
        // tabType is set when the tab is created, not when it is shown. Creating the Hong Kong tab
        // and then another for a pager leaves tabType at the second tab's type, even while the
        // Hong Kong tab is shown.
        tabType = type;
        QuotationTabEvent fragment = new QuotationTabEvent();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /** Same as {@link #newInstance(int)}. */
    public static QuotationTabEvent createFragment(int type) {
        return newInstance(type);
    }

    private final IndexAdapter adapter = new IndexAdapter();

    /** The market of the tab: Hong Kong for TYPE_HK, the US market for any other type. */
    private MarketType getMarketType() {
        // Missing arguments or a missing key count as TYPE_HK.
        int type = getArguments() == null ? TYPE_HK : getArguments().getInt(ARG_TYPE, TYPE_HK);
        return type == TYPE_HK ? MarketType.HK : MarketType.US;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.h11_fragment_quotation_tab;
    }

    @Override
    public void initLayout(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.h11_rv_tab_indexes);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadData() {
        // The result is handled on the main thread, because it changes the adapter and its views.
        addSubscription(QuotationApi.getInstance().indexes(getMarketType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<MarketIndexBean>() {
                    @Override
                    public void onResult(MarketIndexBean bean) {
                        // A null bean, or a bean with no index list, leaves the grid empty.
                        adapter.setIndexes(bean == null ? null : bean.getIdxs());
                    }
                }));
    }

    /** A quote push: the pushed panels of the shown indexes replace their figures. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent event) {
        // A null event, a market status push or an empty asset field carries nothing to parse.
        if (event == null || event.getEventId() == EVENT_MARKET_STATUS || TextUtils.isEmpty(event.getAssetId())) {
            return;
        }
        List<PanelBean> panels = JsonUtils.parseList(event.getAssetId(), ArrayList.class, PanelBean.class);
        if (panels == null) {
            return;
        }
        for (PanelBean panel : panels) {
            // Null entries in the pushed list are skipped. Panels of indexes not shown match
            // nothing in update.
            if (panel != null) {
                adapter.update(panel);
            }
        }
    }

    /** The index cells, three a row. */
    private static final class IndexAdapter extends RecyclerView.Adapter<IndexHolder> {

        /**
         * The adapter's own list: setIndexes copies the elements into it, while update changes the
         * IndexBean objects themselves.
         */
        private final List<IndexBean> indexes = new ArrayList<>();

        void setIndexes(List<IndexBean> list) {
            // Each load replaces every index; a null list empties the grid.
            indexes.clear();
            if (list != null) {
                indexes.addAll(list);
            }
            notifyDataSetChanged();
        }

        /** Takes the pushed figures of the index with the panel's asset id, if it is shown. */
        void update(PanelBean panel) {
            // The loop does not stop at the first match, so every shown index with the asset id is
            // updated and redrawn.
            for (int i = 0; i < indexes.size(); i++) {
                IndexBean index = indexes.get(i);
                // An index without an asset id never matches.
                if (index.getAssetId() != null && index.getAssetId().equals(panel.getAssetId())) {
                    // A null figure leaves the shown one as it is, so a push that carries only the
                    // price changes only the price.
                    if (panel.getPrice() != null) {
                        index.setPrice(panel.getPrice());
                    }
                    if (panel.getChange() != null) {
                        index.setChange(panel.getChange());
                    }
                    if (panel.getChangePct() != null) {
                        index.setChangePct(panel.getChangePct());
                    }
                    // Only the matching cell is bound again.
                    notifyItemChanged(i);
                }
            }
        }

        @NonNull
        @Override
        public IndexHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.h11_item_quotation_tab_index, parent, false);
            return new IndexHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull IndexHolder holder, int position) {
            holder.bind(indexes.get(position));
        }

        @Override
        public int getItemCount() {
            return indexes.size();
        }
    }

    private static final class IndexHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView price;
        private final TextView change;

        IndexHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.h11_tv_index_name);
            price = itemView.findViewById(R.id.h11_tv_index_price);
            change = itemView.findViewById(R.id.h11_tv_index_change);
        }

        void bind(IndexBean index) {
            // The change as a number drives both the colour and the sign.
            double changeValue = NumberUtils2.toDouble(index.getChange());
            // The colour comes from the change measured against zero, and the price and the change
            // text share it.
            int color = ColorUtils.getChangeColor(changeValue, 0);
            name.setText(index.getStkName());
            // An empty price shows as "--".
            price.setText(TextUtils.isEmpty(index.getPrice()) ? "--" : NumberFormatUtils.formatPrice(index.getPrice()));
            price.setTextColor(color);
            // Only a change above zero gets a "+" added. For example, "1.2" is shown as "+"
            // followed by the formatted 1.2, while "0" and negative values get nothing added, and
            // an empty change shows "--".
            String changeText = TextUtils.isEmpty(index.getChange()) ? "--"
                    : (changeValue > 0 ? "+" : "") + NumberFormatUtils.formatPrice(index.getChange());
            // Two spaces separate the change from the signed percentage; the percentage is added
            // even when the change is "--".
            change.setText(changeText + "  " + NumberFormatUtils.formatSigned(index.getChangePct(), true));
            change.setTextColor(color);
        }
    }
}
