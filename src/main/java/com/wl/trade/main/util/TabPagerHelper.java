/*
 * Binds a view pager and a tab strip to one list of fragments and titles. Both bind methods go
 * through adapter(), which reuses the TabPagerAdapter already on the pager or else creates and
 * attaches a new one. They then hand the pager and the titles, as an array, to the tab strip.
 * setupViewPager binds the scaling strip first and then adds a page listener, so each call with a
 * listener adds one more listener to the same pager.
 */
package com.wl.trade.main.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.westock.common.view.TabPagerAdapter;

import java.util.List;

import skin.support.flycotablayout.widget.ScaleTabLayout.SlidingScaleTabLayout;

/** Puts a list of fragments with their titles in a view pager and binds the tab strip to it. */
public class TabPagerHelper {

    /** Told which page became selected. */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Returns the adapter now on the pager; the bind methods ignore it. The offscreen limit equals
     * the page count, at least 1, so every built page stays alive: 4 fragments give a limit of 4,
     * and an empty list gives 1.
     */
    private static TabPagerAdapter adapter(FragmentManager fm, ViewPager pager, List<? extends Fragment> fragments,
                                           List<String> titles) {
        // A page set again (the trade tab after a login): the pager's adapter takes the new
        // fragments under new item ids; a new adapter would find and reuse the old fragments.
        if (pager.getAdapter() instanceof TabPagerAdapter) {
            TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
            adapter.setTitles(titles);
            adapter.setFragments(fragments);
            pager.setOffscreenPageLimit(Math.max(1, fragments.size()));
            return adapter;
        }
        TabPagerAdapter adapter = new TabPagerAdapter(fm, fragments);
        adapter.setTitles(titles);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        return adapter;
    }

    /** The pager with the scaling tab strip. */
    public static void bindScaleTab(SlidingScaleTabLayout tabLayout, FragmentManager fm, ViewPager pager,
                                    List<? extends Fragment> fragments, List<String> titles) {
        adapter(fm, pager, fragments, titles);
        // The titles go over as an array in list order, so titles.get(i) labels the page that
        // shows fragments.get(i).
        tabLayout.setViewPager(pager, titles.toArray(new String[0]));
    }

    /** The pager with the sliding tab strip. */
    public static void bindSlidingTab(SlidingTabLayout tabLayout, FragmentManager fm, ViewPager pager,
                                      List<? extends Fragment> fragments, List<String> titles) {
        adapter(fm, pager, fragments, titles);
        tabLayout.setViewPager(pager, titles.toArray(new String[0]));
    }

    /** The pager with the scaling tab strip; the listener hears every page selection. */
    public static void setupViewPager(SlidingScaleTabLayout tabLayout, FragmentManager fm, ViewPager pager,
                                      List<? extends Fragment> fragments, List<String> titles,
                                      final OnPageSelectedListener listener) {
        bindScaleTab(tabLayout, fm, pager, fragments, titles);
        if (listener != null) {
            // SimpleOnPageChangeListener forwards only onPageSelected, and scroll and state
            // changes are not passed on. The listener is added after binding, so it hears the
            // selections made after setup.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    listener.onPageSelected(position);
                }
            });
        }
    }
}
