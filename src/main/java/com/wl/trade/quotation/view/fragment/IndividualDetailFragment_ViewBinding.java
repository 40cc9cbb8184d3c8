package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.westock.common.view.CustomViewPager;
import com.wl.trade.main.view.widget.StateButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

/**
 * Wires the stock detail page's bound views and its click handler (the bottom bar, the go-top
 * button, the open-account tip, the warrant row and F10); unbind undoes both.
 */
public class IndividualDetailFragment_ViewBinding implements Unbinder {
    private IndividualDetailFragment target;

    /** The clicked views, kept so that unbind can detach their listeners. */
    private View[] clickViews;

    public IndividualDetailFragment_ViewBinding(final IndividualDetailFragment target, View source) {
        this.target = target;

        target.individualDetailRootView = Utils.findRequiredViewAsType(source, R.id.individual_detail_bg, "field 'individualDetailRootView'", RelativeLayout.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tlIndividual = Utils.findRequiredViewAsType(source, R.id.tlIndividual, "field 'tlIndividual'", SlidingTabLayout.class);
        target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        target.flPrice = Utils.findRequiredViewAsType(source, R.id.fl_price, "field 'flPrice'", FrameLayout.class);
        target.flHkIndex = Utils.findRequiredViewAsType(source, R.id.fl_index, "field 'flHkIndex'", RelativeLayout.class);
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_fragment, "field 'llHeader'", LinearLayout.class);
        target.vTabDivider = Utils.findRequiredViewAsType(source, R.id.vTabDivider, "field 'vTabDivider'", View.class);
        target.vpIndividual = Utils.findRequiredViewAsType(source, R.id.vpIndividual, "field 'vpIndividual'", CustomViewPager.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.fabGoTop = Utils.findRequiredViewAsType(source, R.id.fabGoTop, "field 'fabGoTop'", FloatingActionButton.class);
        target.rlWarrant = Utils.findRequiredViewAsType(source, R.id.rlWarrant, "field 'rlWarrant'", RelativeLayout.class);
        target.tvWarrantCount = Utils.findRequiredViewAsType(source, R.id.tvWarrantCount, "field 'tvWarrantCount'", TextView.class);
        target.btnF10 = Utils.findRequiredViewAsType(source, R.id.btn_F10, "field 'btnF10'", StateButton.class);
        target.ivShrinkIndex = Utils.findRequiredViewAsType(source, R.id.iv_index_close, "field 'ivShrinkIndex'", ImageView.class);
        target.tlSelfIndex = Utils.findRequiredViewAsType(source, R.id.tl_self_index, "field 'tlSelfIndex'", SlidingTabLayout.class);
        target.vpExpandedIndex = Utils.findRequiredViewAsType(source, R.id.vp_expanded_index, "field 'vpExpandedIndex'", ViewPager.class);
        target.rlRemind = Utils.findRequiredViewAsType(source, R.id.rlRemind, "field 'rlRemind'", RelativeLayout.class);
        target.ivRemind = Utils.findRequiredViewAsType(source, R.id.ivRemind, "field 'ivRemind'", ImageView.class);
        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tvRemind, "field 'tvRemind'", TextView.class);
        target.flOpenTip = Utils.findRequiredViewAsType(source, R.id.fl_open_tip, "field 'flOpenTip'", FrameLayout.class);
        target.tvOpenTip = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'tvOpenTip'", TextView.class);
        target.rlTrade = Utils.findRequiredViewAsType(source, R.id.rlTrade, "field 'rlTrade'", RelativeLayout.class);
        target.tvTrade = Utils.findRequiredViewAsType(source, R.id.tvTrade, "field 'tvTrade'", TextView.class);
        target.rlFocus = Utils.findRequiredViewAsType(source, R.id.rlFocus, "field 'rlFocus'", RelativeLayout.class);
        target.flBottomSheetIndex = Utils.findRequiredViewAsType(source, R.id.fl_bottom_sheet_index, "field 'flBottomSheetIndex'", FrameLayout.class);
        target.ivFocus = Utils.findRequiredViewAsType(source, R.id.ivFocus, "field 'ivFocus'", ImageView.class);
        target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tvFocus, "field 'tvFocus'", TextView.class);
        target.rlShare = Utils.findRequiredViewAsType(source, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
        target.tvIndexName = Utils.findRequiredViewAsType(source, R.id.tv_index_name, "field 'tvIndexName'", TextView.class);
        target.tvIndexPrice = Utils.findRequiredViewAsType(source, R.id.tv_index_price, "field 'tvIndexPrice'", TextView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        target.flBuyAndSell = Utils.findRequiredViewAsType(source, R.id.fl_buy_and_sell, "field 'flBuyAndSell'", FrameLayout.class);

        int[] clickIds = {R.id.rlRemind, R.id.rlFocus, R.id.rlShare, R.id.fabGoTop, R.id.iv_close, R.id.tv_open_account, R.id.tv_all_warrant, R.id.btn_F10, R.id.rlTrade};
        clickViews = new View[clickIds.length];
        for (int k = 0; k < clickIds.length; k++) {
            View view = Utils.findRequiredView(source, clickIds[k], "method 'onClick'");
            // The debouncing listener drops rapid repeat taps.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            clickViews[k] = view;
        }
    }

    @Override
    public void unbind() {
        IndividualDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.individualDetailRootView = null;
        target.clRoot = null;
        target.appBarLayout = null;
        target.tlIndividual = null;
        target.ivSwitch = null;
        target.flPrice = null;
        target.flHkIndex = null;
        target.llHeader = null;
        target.vTabDivider = null;
        target.vpIndividual = null;
        target.refreshLayout = null;
        target.fabGoTop = null;
        target.rlWarrant = null;
        target.tvWarrantCount = null;
        target.btnF10 = null;
        target.ivShrinkIndex = null;
        target.tlSelfIndex = null;
        target.vpExpandedIndex = null;
        target.rlRemind = null;
        target.ivRemind = null;
        target.tvRemind = null;
        target.flOpenTip = null;
        target.tvOpenTip = null;
        target.rlTrade = null;
        target.tvTrade = null;
        target.rlFocus = null;
        target.flBottomSheetIndex = null;
        target.ivFocus = null;
        target.tvFocus = null;
        target.rlShare = null;
        target.tvIndexName = null;
        target.tvIndexPrice = null;
        target.tvPercent = null;
        target.flBuyAndSell = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
