/*
 * Hosts a tabbed pager of stock-list pages under a header bar. It also starts a fund account and
 * asset load whenever no fund account is held yet. initLayout binds the views and then calls
 * initTabs, which wires the pager to the scale tab layout and forwards each selected page index to
 * the header bar. onDestroyView releases those bindings. Two main-thread EventBus handlers react
 * to events: a timeout holder moves the pager to another page, and an account change re-runs the
 * load check.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wl.trade.R;
import com.wl.trade.common.event.AccountChangedEvent;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.util.TabPagerHelper;
import com.wl.trade.main.view.widget.MainHeaderBar;
import com.wl.trade.trade.net.asset.AssetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.flycotablayout.widget.ScaleTabLayout.SlidingScaleTabLayout;

public class StockFragment extends BaseFragment {
    @BindView(R.id.vpStock)
    ViewPager vpStock;
    @BindView(R.id.mainHeaderBar)
    MainHeaderBar mainHeaderBar;
    @BindView(R.id.scaleTabLayoutNew)
    SlidingScaleTabLayout scaleTabLayout;
    /**
     * Returned by ButterKnife.bind in initLayout so onDestroyView can clear the bound view fields.
     * It is null until initLayout has run.
     */
    Unbinder binder;

    /**
     * Labels and fragments are parallel lists, so index i of one pairs with index i of the other.
     * A new tab must be added to both at the same position. Pages go through the child fragment
     * manager, so they live inside this fragment.
     */
    private void initTabs() {
        List<String> tabLabels = new ArrayList<>();
        tabLabels.add(requireContext().getString(R.string.self_select));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SelfStockListRootFragment.newInstance());

        TabPagerHelper.setupViewPager(scaleTabLayout, getChildFragmentManager(), vpStock, fragments, tabLabels,
                new TabPagerHelper.OnPageSelectedListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the header bar's tab position in step with the pager on every page
                        // change.
                        mainHeaderBar.setTabLayoutPosition(position);
                    }
                });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock;
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        binder = ButterKnife.bind(this, root);

        // Tabs are built right after binding because they need the pager and tab layout.
        // onLoadData uses no views.
        initTabs();
        onLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. A second unbind on the same binder throws, because the
        // binding rejects an already cleared target.
        binder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull TimeoutHolder timeoutHolder) {
        int timeout = timeoutHolder.getTimeout();
        // Codes 310, 311, 301 and 302 select page index 1, and 304 and 306 select index 2, both
        // without animation. Any other code leaves the pager where it is.
        switch (timeout) {
            case 310:
            case 311:
            case 301:
            case 302:
                vpStock.setCurrentItem(1, false);
                break;
            case 304:
            case 306:
                vpStock.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onLoadData() {
        // The load runs only while no fund account is held. Once one exists, repeat calls from
        // initLayout and from account events do nothing.
        if (AssetManager.getInstance().getFundAccount() == null) {
            AssetManager.getInstance().loadFundAccount();
            AssetManager.getInstance().loadAssets(true);
        }
    }

    /**
     * A sticky subscription also receives the last posted AccountChangedEvent on registration, so
     * an account change made earlier still triggers the load check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull AccountChangedEvent event) {
        onLoadData();
    }
}
