/*
 * Builds all five list tabs up front, one QuotationListFragment each, and joins them to a
 * scrollable TabLayout through a TabPagerAdapter; the tab passed to starter picks the page shown
 * first.
 */
package com.wl.trade.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.view.TabPagerAdapter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.view.fragment.QuotationListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The US stock lists in tabs, in the order of the US market panels: Chinese concept, star,
 * NYSE, Nasdaq, AMEX; each tab is the ranking of list code 13 + tab. Opens on the given tab.
 */
public class UsStockListActivity extends BaseActivity<BasePresenter<?>> {

    private static final String EXTRA_TAB = "TAB";
    /**
     * Tab i gets list code 13 + i, so tab 0 is 13 and tab 4 (AMEX) is 17; TITLES and the codes
     * must stay in the same order.
     */
    private static final int FIRST_LIST_CODE = 13;
    private static final int[] TITLES = {R.string.lable_chinese_concept, R.string.lable_star,
            R.string.lable_nyse, R.string.lable_nasdaq, R.string.lable_ase};

    public static void starter(Context context, int tab) {
        Intent intent = new Intent(context, UsStockListActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // TITLES sets the count, so adding a title adds a tab and gives it the next list code.
        for (int i = 0; i < TITLES.length; i++) {
            fragments.add(QuotationListFragment.newInstance(FIRST_LIST_CODE + i, MarketType.US, true));
            titles.add(getString(TITLES[i]));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(titles);
        ViewPager viewPager = view.findViewById(R.id.g6ViewPager);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        TabLayout tabLayout = view.findViewById(R.id.g6TabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        // Clamps the tab into 0..4: 7 opens the last tab and -1 the first.
        viewPager.setCurrentItem(Math.max(0, Math.min(tab, TITLES.length - 1)));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.g6_activity_tab_list;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
