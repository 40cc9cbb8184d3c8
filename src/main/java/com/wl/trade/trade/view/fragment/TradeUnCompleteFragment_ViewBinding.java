/*
 * Connects fourteen views of TradeUnCompleteFragment to its fields by id and clears all of them on
 * unbind. The views are two RecyclerViews together with the containers, title rows and labels
 * around them. Each field is assigned directly, so none can be private in the fragment. Binding
 * stops at the first missing or mistyped view. A second unbind is refused.
 */
package com.wl.trade.trade.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class TradeUnCompleteFragment_ViewBinding implements Unbinder {

    /**
     * Held only between binding and unbind; it is cleared at the start of unbind so that a repeat
     * call is detected.
     */
    private TradeUnCompleteFragment target;

    /**
     * Every view is required. The first missing id or wrong type throws, and the fields after it
     * are left unset.
     */
    public TradeUnCompleteFragment_ViewBinding(TradeUnCompleteFragment target, View source) {
        this.target = target;

        // The layout id is rvUncomplete with a lower-case c, while the field is rvUnComplete; the
        // error message names the field, not the id.
        target.rvUnComplete = Utils.findRequiredViewAsType(source, R.id.rvUncomplete, "field 'rvUnComplete'", RecyclerView.class);
        target.tvUncom = Utils.findRequiredViewAsType(source, R.id.tvUncom, "field 'tvUncom'", TextView.class);
        target.linearTop = Utils.findRequiredViewAsType(source, R.id.linearTop, "field 'linearTop'", LinearLayout.class);
        target.tvTopEmpty = Utils.findRequiredViewAsType(source, R.id.tvTopEmpty, "field 'tvTopEmpty'", TextView.class);
        target.linearBottom = Utils.findRequiredViewAsType(source, R.id.linearBottom, "field 'linearBottom'", LinearLayout.class);
        target.tvBottomEmpty = Utils.findRequiredViewAsType(source, R.id.tvBottomEmpty, "field 'tvBottomEmpty'", TextView.class);
        target.tvOther = Utils.findRequiredViewAsType(source, R.id.tvOther, "field 'tvOther'", TextView.class);
        target.rvResult = Utils.findRequiredViewAsType(source, R.id.rvResult, "field 'rvResult'", RecyclerView.class);
        target.llUncomAll = Utils.findRequiredViewAsType(source, R.id.llUncomAll, "field 'llUncomAll'", LinearLayout.class);
        target.tvUncomAll = Utils.findRequiredViewAsType(source, R.id.tvUncomAll, "field 'tvUncomAll'", TextView.class);
        target.llFailAll = Utils.findRequiredViewAsType(source, R.id.llFailAll, "field 'llFailAll'", LinearLayout.class);
        target.tvFailAll = Utils.findRequiredViewAsType(source, R.id.tvFailAll, "field 'tvFailAll'", TextView.class);
        target.llTitleTop = Utils.findRequiredViewAsType(source, R.id.llTitleTop, "field 'llTitleTop'", LinearLayout.class);
        target.llTitleBottom = Utils.findRequiredViewAsType(source, R.id.llTitleBottom, "field 'llTitleBottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TradeUnCompleteFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All fourteen fields are nulled so the fragment no longer holds the views.
        target.rvUnComplete = null;
        target.tvUncom = null;
        target.linearTop = null;
        target.tvTopEmpty = null;
        target.linearBottom = null;
        target.tvBottomEmpty = null;
        target.tvOther = null;
        target.rvResult = null;
        target.llUncomAll = null;
        target.tvUncomAll = null;
        target.llFailAll = null;
        target.tvFailAll = null;
        target.llTitleTop = null;
        target.llTitleBottom = null;
    }
}
