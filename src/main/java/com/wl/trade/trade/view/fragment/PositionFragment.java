/*
 * Shows the positions for one market type in a horizontally scrollable table, or a blank-status
 * panel when there is nothing to show. The type travels from newInstance through the fragment
 * arguments into initLayout. There it configures the adapter and registers this fragment with the
 * AssetManager singleton before asking it to load. The AssetManager then calls back showPositions
 * or showPositionFail, each of which swaps visibility between the table and the blank panel. A
 * QuoteHolder event resets the view to the empty state.
 */
package com.wl.trade.trade.view.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.view.widge.scrollerpanel.ScrollTablePanelView;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.view.widget.DrawerBlankStatus;
import com.wl.trade.n.view.PositionDialogView;
import com.wl.trade.adapter.PositionScrollAdapter;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.asset.AssetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PositionFragment extends BaseFragment implements PositionDialogView {
    /**
     * Arguments key shared by newInstance and initLayout.
     */
    public static String positionTypeKey = "position_type";
    @BindView(R.id.position_blank_status)
    DrawerBlankStatus positionBlankStatus;
    @BindView(R.id.scrollable_panel)
    ScrollTablePanelView scrollablePanel;
    private PositionScrollAdapter positionAdapter;
    /**
     * Default only; initLayout overwrites it from the arguments, and it becomes null if the key is
     * absent.
     */
    private String positionType = "2";


    /**
     * Must run after positionAdapter is created; it supplies four column headings in display
     * order.
     */
    private void fillColumnTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getContext().getString(R.string.trade_position_entrust_price_amount));
        titles.add(getContext().getString(R.string.trade_position_price_market_value));
        titles.add(getContext().getString(R.string.trade_position_profit));
        titles.add(getContext().getString(R.string.today_position_profit));
        positionAdapter.setHeadTitles(titles);
    }


    /**
     * The only path that fills the arguments; a fragment built without it has null getArguments(),
     * so initLayout fails.
     */
    public static PositionFragment newInstance(String positionType) {
        PositionFragment fragment = new PositionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(positionTypeKey, positionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getEmptyViewText() {
        return getString(R.string.empty_financial_position);
    }


    /**
     * With lazy loading off, the load is requested as soon as the layout is built, not when the
     * page first becomes visible.
     */
    @Override
    public boolean isUseLazyLoad() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    /**
     * 获取fragment布局文件的id
     */
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_position;
    }


    @Override
    public void initLayout(View v) {
        super.initLayout(v);
        // Binding must happen before any use of scrollablePanel or positionBlankStatus below.
        ButterKnife.bind(this, v);
        positionType = getArguments().getString(positionTypeKey);

        positionAdapter = new PositionScrollAdapter(getContext());
        positionAdapter.setMarketType(positionType);
        fillColumnTitles();
        scrollablePanel.setListViewIsScroll(true);
        scrollablePanel.setPanelAdapter(positionAdapter);
        scrollablePanel.setLisViewFocusable(false);

        positionBlankStatus.setBlankContent(getString(R.string.position_blank_content_1));

        // Registration comes before loadAssets so the result is routed to this fragment for
        // positionType.
        AssetManager.getInstance().setPositionView(positionType, this);
        AssetManager.getInstance().loadAssets(false);
        positionBlankStatus.setTvBtnShow(false);
    }

    /**
     * Runs on the main thread; it hides the table, shows the blank panel and empties the adapter.
     * If this arrives before initLayout, positionAdapter is null and the exception is reported to
     * the crash reporter rather than thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder event) {
        try {
            scrollablePanel.setVisibility(View.GONE);
            positionBlankStatus.setVisibility(View.VISIBLE);
            positionAdapter.setPositions(null);
            scrollablePanel.notifyDataSetChanged();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    /**
     * Only visibility changes here; rows already held by the adapter are kept.
     */
    @Override
    public void showPositionFail() {
        scrollablePanel.setVisibility(View.GONE);
        positionBlankStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPositions(List<AssetBean.PositionsBean> assets) {
        // Ignores a callback that arrives before initLayout has created the adapter.
        if (null == positionAdapter) {
            return;
        }
        scrollablePanel.setVisibility(View.VISIBLE);
        positionBlankStatus.setVisibility(View.GONE);
        positionAdapter.setPositions(assets);
        scrollablePanel.notifyDataSetChanged();

    }
}
