/*
 * Binds the RecyclerView field of ConceptListFragment to its view in the layout, and clears it
 * again on unbind.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class ConceptListFragment_ViewBinding implements Unbinder {
    private ConceptListFragment target;

    public ConceptListFragment_ViewBinding(ConceptListFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or if that view is not a RecyclerView.
        target.rvConcept = Utils.findRequiredViewAsType(source, R.id.rvConcept, "field 'rvConcept'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConceptListFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvConcept = null;
    }
}
