/*
 * Builds a one-list page on top of BaseFragment. onCreateView lets the base build the page, then
 * adds a full-size RecyclerView with a vertical LinearLayoutManager into the content view.
 * initLayout then attaches the adapter from createAdapter(). Both steps share the list and adapter
 * fields, so initLayout finds a list only when onCreateView ran first with a ViewGroup content
 * view. When the base's cache is on, onDestroyView keeps both fields.
 */
package com.wl.trade.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.R;

/**
 * A BaseFragment whose page is one list: a RecyclerView (id rv_single) that shows the adapter of
 * createAdapter(). The empty state shows getEmptyText().
 */
public abstract class BaseMvpFragment<P> extends BaseFragment<P> {
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter listAdapter;

    /** The list's adapter; made once the view is there. */
    public abstract BaseQuickAdapter createAdapter();

    /** The text of the empty state. */
    public CharSequence getEmptyText() {
        return null;
    }

    @Override
    public CharSequence getEmptyMessage() {
        return getEmptyText();
    }

    /** The list, for a parent page that scrolls it. */
    public View getDataView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The null check stops a list kept by the cache from being built and added twice. A
        // content view that is not a ViewGroup gets no list, and recyclerView stays null.
        if (recyclerView == null && getContentView() instanceof ViewGroup) {
            recyclerView = new RecyclerView(inflater.getContext());
            recyclerView.setId(R.id.rv_single);
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            ((ViewGroup) getContentView()).addView(recyclerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // createAdapter() runs on every initLayout, so each call gives a new adapter. A null
        // adapter or a missing list leaves the list with no adapter.
        listAdapter = createAdapter();
        if (listAdapter != null && recyclerView != null) {
            recyclerView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isCacheEnabled()) {
            recyclerView = null;
            listAdapter = null;
        }
    }

    /** Whether the page is shown inside its parent (the parent page shown too). */
    public boolean isVisibleInParent(Fragment fragment) {
        return isFragmentVisible(fragment);
    }

    /** Whether the view is made and the list is there. */
    public boolean isViewPrepared() {
        return isViewCreated() && recyclerView != null;
    }
}
