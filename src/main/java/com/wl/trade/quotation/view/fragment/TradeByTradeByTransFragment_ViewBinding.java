/*
 * Binds a TradeByTradeByTransFragment to its layout by assigning the RecyclerView and the
 * background view from the root view by id. It fails at once if either view is missing or of
 * another class. unbind sets both fields to null and throws if it is called a second time.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.noober.background.view.BLView;
import com.wl.trade.R;

public class TradeByTradeByTransFragment_ViewBinding implements Unbinder {
    private TradeByTradeByTransFragment target;

    public TradeByTradeByTransFragment_ViewBinding(TradeByTradeByTransFragment target, View source) {
        this.target = target;

        target.rvDeal = Utils.findRequiredViewAsType(source, R.id.rvTradeByTrade, "field 'rvDeal'", RecyclerView.class);
        target.stockBg = Utils.findRequiredViewAsType(source, R.id.stock_bg, "field 'stockBg'", BLView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeByTradeByTransFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first is what makes a repeated unbind throw above.
        this.target = null;

        target.rvDeal = null;
        target.stockBg = null;
    }
}
