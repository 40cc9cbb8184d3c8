package com.wl.trade.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView turn one page (one item) at a time and reports the page it settles on.
 */
public class PagingScrollHelper {
    public interface OnPageChangeListener {
        void onPageChanged(int index);
    }

    private OnPageChangeListener listener;
    private int page = -1;

    public void setUpRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int current = ((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (current != RecyclerView.NO_POSITION && current != page) {
                    page = current;
                    if (listener != null) {
                        listener.onPageChanged(current);
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }
}
