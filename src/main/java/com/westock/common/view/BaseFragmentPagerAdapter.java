/*
 * Abstract FragmentPagerAdapter over a list of items. The pager's getItem(int) looks up the item
 * and passes it to getItem(int, T), which by default calls createFragment. A subclass that
 * overrides neither gets an UnsupportedOperationException on its first page. The page count
 * follows the list, and is 0 when the list is null.
 */
package com.westock.common.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages one fragment per data item: a subclass makes the page of an item, either in
 * {@link #getItem(int, Object)} or in {@link #createFragment(int, Object)}.
 */
public abstract class BaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    /**
     * The list is protected and not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    protected List<T> dataList;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> dataList) {
        super(fm);
        this.dataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        return getItem(position, dataList.get(position));
    }

    /** The page of the item at the position; by default made by {@link #createFragment(int, Object)}. */
    public Fragment getItem(int position, T item) {
        return createFragment(position, item);
    }

    /** Makes the page of an item; subclasses that override {@link #getItem(int, Object)} need not. */
    protected Fragment createFragment(int position, T item) {
        throw new UnsupportedOperationException(getClass().getName()
                + " must override getItem(int, T) or createFragment(int, T)");
    }

    /**
     * The page's tag follows its item, not only its position: a new list of items (the watch
     * list's groups after a sign-in) gets its own pages instead of the old items' pages.
     */
    @Override
    public long getItemId(int position) {
        // The id comes from object identity, not equals: an item equal to the old one but a
        // different object still gets a new page.
        return System.identityHashCode(dataList.get(position));
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
