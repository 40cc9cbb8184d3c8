/*
 * The constructor adds a RecyclerView to SlidingDialog's content area and fills the adapter with
 * the currencies given. The tap handler reads the listener only when tapped, so the listener can
 * be set after construction. On a tap the tick moves and the list redraws, and only then is the
 * listener told and the sheet closed.
 */
package com.wl.trade.main.view.widget.slid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.wl.trade.adapter.CurrencyPopupAdapter;
import com.wl.trade.main.view.widget.CurrencyPopupHelper;
import com.wl.trade.trade.model.bean.CurrencyPopupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The currency picker of the asset pages as a sheet sliding up from the bottom: the currencies
 * given, the chosen one ticked. A tap ticks that currency, tells the listener and closes the
 * sheet. The list is {@link #getAdapter()}'s, for a page that ticks a currency itself.
 */
public class CurrencyDialog extends SlidingDialog {
    private final CurrencyPopupAdapter adapter = new CurrencyPopupAdapter();
    private CurrencyPopupHelper.CurrencySelectListener selectListener;

    public CurrencyDialog(Context context, List<CurrencyPopupBean> currencies) {
        super(context, context.getString(R.string.h10_choose_currency));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // A new list, but not new beans: ticking changes isSelect on the caller's
        // CurrencyPopupBean objects. Null gives an empty list.
        adapter.setNewData(currencies != null ? new ArrayList<>(currencies) : new ArrayList<>());
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            List<CurrencyPopupBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                // Exactly one currency stays ticked, the tapped one; a tap on position 1 of three
                // sets false, true, false.
                data.get(i).isSelect = i == position;
            }
            adapter.notifyDataSetChanged();
            if (selectListener != null) {
                // The listener gets the bean already marked isSelect.
                selectListener.onCurrencySelected(data.get(position));
            }
            dismiss();
        });
        getContent().addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public CurrencyPopupAdapter getAdapter() {
        return adapter;
    }

    public void setCurrencySelectListener(CurrencyPopupHelper.CurrencySelectListener listener) {
        this.selectListener = listener;
    }

    /** Same as {@link #setCurrencySelectListener(CurrencyPopupHelper.CurrencySelectListener)}. */
    public void setOnCurrencySelectListener(CurrencyPopupHelper.CurrencySelectListener listener) {
        setCurrencySelectListener(listener);
    }
}
