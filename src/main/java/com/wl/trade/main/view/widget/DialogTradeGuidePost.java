/*
 * Shows a dialog with two three-column grids and a line of text. setData copies the account list
 * and the fund tab keys into the dialog's own lists. initView reads those lists once, when the
 * view is built, and hides each grid together with its label when its list is empty. So the data
 * must be given before the dialog is shown, because a later setData does not refresh a view that
 * is already built. onStart then sizes the window.
 */
package com.wl.trade.main.view.widget;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.ui.BaseDialogFragment;
import com.wl.trade.R;
import com.wl.trade.adapter.AssetTypeNameAdapter;
import com.wl.trade.adapter.CurrencyFundAdapter;
import com.wl.trade.trade.model.bean.AssetBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trade guide of the asset pages: which markets the account trades in (one per currency
 * account it holds), which kinds of fund it can buy (the configured fund tabs), and whether the
 * client is a professional investor. Give it the data, then show it with show(fragmentManager,
 * tag); "got it" closes it.
 */
public class DialogTradeGuidePost extends BaseDialogFragment {
    /**
     * Own lists, so later changes to the caller's list or array do not reach the dialog.
     */
    private final List<AssetBean.CurrencyFundInfosBean> currencyInfos = new ArrayList<>();
    private final List<String> fundTabs = new ArrayList<>();
    private boolean piUser;

    /** The currency accounts, the fund tab keys ("publicFund", …) and the investor status. */
    public void setData(List<AssetBean.CurrencyFundInfosBean> infos, String[] tabs, boolean isPiUser) {
        // Cleared first, so a second call replaces the data instead of appending to it. A null
        // argument leaves the list empty, which hides that section.
        currencyInfos.clear();
        if (infos != null) {
            currencyInfos.addAll(infos);
        }
        fundTabs.clear();
        if (tabs != null) {
            fundTabs.addAll(Arrays.asList(tabs));
        }
        piUser = isPiUser;
    }

    /** Same as {@link #setData(List, String[], boolean)}. */
    public void setDate(List<AssetBean.CurrencyFundInfosBean> infos, String[] tabs, boolean isPiUser) {
        setData(infos, tabs, isPiUser);
    }

    /**
     * Same as {@link #setData(List, String[], boolean)}: gives the data; the dialog itself is
     * shown with show(fragmentManager, tag).
     */
    public void show(List<AssetBean.CurrencyFundInfosBean> infos, String[] tabs, boolean isPiUser) {
        setData(infos, tabs, isPiUser);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h10_dialog_trade_guide;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        RecyclerView rvMarkets = view.findViewById(R.id.h10_rv_guide_markets);
        // Three per row; for example, four accounts fill two rows.
        rvMarkets.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        CurrencyFundAdapter marketAdapter = new CurrencyFundAdapter();
        rvMarkets.setAdapter(marketAdapter);
        // The adapter gets its own copy, separate from the field.
        marketAdapter.setNewData(new ArrayList<>(currencyInfos));
        // An empty list hides both the grid and its label, not the grid alone.
        boolean hasMarkets = !currencyInfos.isEmpty();
        rvMarkets.setVisibility(hasMarkets ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.h10_tv_guide_market_label).setVisibility(hasMarkets ? View.VISIBLE : View.GONE);

        RecyclerView rvFunds = view.findViewById(R.id.h10_rv_guide_funds);
        rvFunds.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        AssetTypeNameAdapter fundAdapter = new AssetTypeNameAdapter();
        rvFunds.setAdapter(fundAdapter);
        fundAdapter.setNewData(new ArrayList<>(fundTabs));
        // A kind of fund opens My funds on that kind's tab (its tabs are the same fund tab keys).
        fundAdapter.setOnItemClickListener((adapter, item, position) -> {
            // Sticky, so the position is still there when MyFundActivity starts and subscribes.
            // The position is the index into fundTabs.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.wl.trade.main.event.PositionHolder(position));
            startActivity(new android.content.Intent(getContext(), com.wl.trade.trade.view.activity.MyFundActivity.class));
            // Closes the guide once the fund page has been started.
            dismissDialog();
        });
        boolean hasFunds = !fundTabs.isEmpty();
        rvFunds.setVisibility(hasFunds ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.h10_tv_guide_fund_label).setVisibility(hasFunds ? View.VISIBLE : View.GONE);

        ((TextView) view.findViewById(R.id.h10_tv_guide_pi)).setText(
                piUser ? R.string.h10_trade_guide_pi : R.string.h10_trade_guide_not_pi);
        view.findViewById(R.id.h10_tv_guide_close).setOnClickListener(v -> dismissDialog());
    }

    /** 80% of the screen's width, on a clear window background. */
    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens only when the base class has a window; otherwise the window keeps its
        // default size.
        if (mWindow != null) {
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The cast truncates. For example, a width of 1080 px gives 864 px; the height follows
            // the content.
            mWindow.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
