/*
 * Builds its list views in onCreateView, then wires them to the adapter and paging in initLayout,
 * which needs the recyclerView built first. loadingPage and lastPageReached are shared by the
 * scroll listener, onLoadData, showData and showError. A request sets loadingPage, and only an
 * answer clears it, so one page is asked for at a time. pageIndex is moved forward on request and
 * moved back when a later page fails or comes back empty.
 */
package com.wl.trade.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.baseclass.IDataView;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;

import java.util.List;

/**
 * A BaseFragment whose page is a paged list: a RecyclerView with the adapter of createAdapter().
 * loadData() asks for page pageIndex (from 1); the presenter hands the page (a list) to showData, which
 * fills the list (page 1) or appends to it, and scrolling to the end asks for the next page
 * while isPagingEnabled(). emptyView is the empty text (getEmptyMessage()) for the adapter.
 * A full-screen list fills the page; otherwise it takes the height of its rows, inside a
 * scrolling parent.
 */
public abstract class BaseListFragment<P> extends BaseFragment<P> implements IDataView {
    public static final int FIRST_PAGE = 1;

    protected RecyclerView recyclerView;
    protected View emptyView;
    protected int pageIndex = FIRST_PAGE;
    private BaseQuickAdapter listAdapter;
    /**
     * Set when a page is asked for, and cleared by showData or showError. While it is set,
     * scrolling asks for nothing.
     */
    private boolean loadingPage;
    /**
     * Set by an empty page and cleared only by onLoadData, so paging stops until the list is
     * loaded again.
     */
    private boolean lastPageReached;

    public abstract BaseQuickAdapter createAdapter();

    /** Asks for page pageIndex. */
    @Override
    protected abstract void loadData();

    /** A row of the list was tapped. */
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** Whether the list fills the page (true) or takes the height of its rows. */
    public boolean isFullScreen() {
        return true;
    }

    /** Whether scrolling to the end asks for the next page. */
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The list is built only once. When the content view is not a ViewGroup, nothing is built
        // and initLayout returns early.
        if (recyclerView == null && getContentView() instanceof ViewGroup) {
            recyclerView = new RecyclerView(inflater.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            int height = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            ((ViewGroup) getContentView()).addView(recyclerView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            TextView empty = new TextView(inflater.getContext());
            empty.setGravity(Gravity.CENTER);
            // setPadding takes pixels, not dp.
            empty.setPadding(0, 48, 0, 48);
            empty.setTextColor(getResources().getColor(R.color.text_color_gray_06));
            CharSequence message = getEmptyMessage();
            // A null or empty message falls back to the default string.
            empty.setText(TextUtils.isEmpty(message) ? getString(R.string.empty_default) : message);
            emptyView = empty;
        }
        return root;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        listAdapter = createAdapter();
        // Without an adapter or a list, no click or paging listener is attached.
        if (listAdapter == null || recyclerView == null) {
            return;
        }
        listAdapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false once
                // the bottom is reached. For example, with pageIndex 1 and nothing pending,
                // reaching the end sets pageIndex to 2 and asks for page 2.
                if (dy > 0 && isPagingEnabled() && !loadingPage && !lastPageReached
                        && !rv.canScrollVertically(1)) {
                    // The flag is set before loadData so the further onScrolled calls of the same
                    // fling do not ask again.
                    loadingPage = true;
                    pageIndex++;
                    loadData();
                }
            }
        });
    }

    /** Loads the list again from its first page. */
    @Override
    public void onLoadData() {
        // Only the paging state is reset here. The request itself is made by loadData.
        pageIndex = FIRST_PAGE;
        lastPageReached = false;
        loadingPage = true;
    }

    /** One page of rows (a List): the first page replaces the list, a later one is appended. */
    @Override
    @SuppressWarnings("unchecked")
    public void showData(Object page) {
        // Cleared before the adapter check, so paging is never left blocked.
        loadingPage = false;
        resetRefreshStatus();
        if (listAdapter == null) {
            return;
        }
        // Anything that is not a List counts as an empty page.
        List<?> data = page instanceof List ? (List<?>) page : null;
        boolean empty = data == null || data.isEmpty();
        if (pageIndex <= FIRST_PAGE) {
            listAdapter.setNewData(data);
            setState(empty ? IStateView.ViewState.EMPTY : IStateView.ViewState.SUCCESS);
        } else if (!empty) {
            listAdapter.addData((List) data);
        }
        if (empty) {
            lastPageReached = true;
            // For example, if page 3 comes back empty, pageIndex returns to 2, the last page with
            // rows. An empty first page stays at 1.
            if (pageIndex > FIRST_PAGE) {
                pageIndex--;
            }
        }
    }

    /** A page could not be had: the first shows the error state, a later one may be asked again. */
    @Override
    public void showError(Throwable e) {
        loadingPage = false;
        resetRefreshStatus();
        // Only a failed first page shows the error state. For example, if page 3 fails, pageIndex
        // drops to 2, and the next scroll to the end asks for page 3 again.
        if (pageIndex <= FIRST_PAGE) {
            setState(IStateView.ViewState.ERROR);
        } else {
            pageIndex--;
        }
    }

    @Override
    public void showLoadError(Throwable e) {
        // A load error is handled like any other error.
        showError(e);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With caching on, the list, empty view and adapter are kept. The next onCreateView then
        // finds recyclerView set and builds no new list.
        if (!isCacheEnabled()) {
            recyclerView = null;
            emptyView = null;
            listAdapter = null;
        }
    }
}
