/*
 * Binds the RecyclerView field of EtfListFragment to its layout view, and clears it again on
 * unbind.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class EtfListFragment_ViewBinding implements Unbinder {
    private EtfListFragment target;

    public EtfListFragment_ViewBinding(EtfListFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view found is not a RecyclerView.
        target.rvQuotation = Utils.findRequiredViewAsType(source, R.id.rvQuotation, "field 'rvQuotation'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EtfListFragment target = this.target;
        // Calling unbind a second time throws, since target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvQuotation = null;
    }
}
