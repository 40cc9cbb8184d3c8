/*
 * Pages a fragment list with optional titles and keeps a generation counter for each position. The
 * item id packs the generation into the high 32 bits and the position into the low bits. After
 * replaceFragment or setFragments, FragmentPagerAdapter therefore looks for a new tag and asks
 * getItem for the new fragment. getItemPosition reports fragments no longer in the list as gone,
 * so the pager drops them. The fragments list is shared with the caller, not copied.
 */
package com.westock.common.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a fixed list of fragments, with optional tab titles. A page can be swapped for another
 * fragment with {@link #replaceFragment(int, Fragment)}.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private String[] titles;
    /** How often each position's fragment was replaced; part of its item id so the pager rebuilds it. */
    private final List<Integer> generations = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setTitles(List<String> titles) {
        // toArray makes a fixed copy, so later edits to the caller's title list are not seen.
        this.titles = titles == null ? null : titles.toArray(new String[0]);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }

    /**
     * Puts the fragment at the position in place of the current one (in the list the adapter was
     * given) and redraws the pager, which then shows the new fragment.
     */
    @SuppressWarnings("unchecked")
    public void replaceFragment(int position, Fragment fragment) {
        ((List<Fragment>) fragments).set(position, fragment);
        // The counter list is padded with zeros up to the position, so a replace at a position
        // never seen before still has a slot to bump.
        while (generations.size() <= position) {
            generations.add(0);
        }
        generations.set(position, generations.get(position) + 1);
        notifyDataSetChanged();
    }

    /** The fragments the adapter pages, in page order. */
    public List<? extends Fragment> fragments() {
        return fragments;
    }

    /**
     * Pages the given fragments (a new list, or the same list rebuilt) and redraws the pager; every
     * page gets a new item id, so the pager makes each page from the new list instead of reusing
     * the fragment it kept for that position.
     */
    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
        // Only positions within the new list are bumped; counters past its end keep their values.
        for (int i = 0; i < fragments.size(); i++) {
            if (i < generations.size()) {
                generations.set(i, generations.get(i) + 1);
            } else {
                generations.add(1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        long generation = position < generations.size() ? generations.get(position) : 0;
        // Example: generation 2 at position 3 gives (2 << 32) | 3 = 8589934595, which differs from
        // the id 3 that position had before any replace.
        return (generation << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        // contains uses equals, so a fragment still anywhere in the list keeps its page, while a
        // replaced one is removed.
        return fragments.contains(object) ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
    }
}
