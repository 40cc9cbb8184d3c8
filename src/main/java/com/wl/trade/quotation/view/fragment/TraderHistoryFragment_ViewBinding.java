/*
 * Ties TraderHistoryFragment to its layout. Views are found by ID and stored in its fields. Clicks
 * on the title and on the two amount views go to onViewClicked through debouncing listeners.
 * unbind clears the fields and listeners, and a second call throws IllegalStateException.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

public final class TraderHistoryFragment_ViewBinding implements Unbinder {
  private TraderHistoryFragment target;

  /**
   * The clicked views are kept here so unbind can detach their listeners. The two amount views
   * have no field in the fragment.
   */
  private View tvTitleView;

  private View tvItemAmountView;

  private View tvItemAmountUsView;

  public TraderHistoryFragment_ViewBinding(final TraderHistoryFragment target, View source) {
    this.target = target;

    View view;
    // The title is both stored as a TextView field and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.tvHkAcount = Utils.findRequiredViewAsType(source, R.id.tvHkAcount, "field 'tvHkAcount'", TextView.class);
    target.listHk = Utils.findRequiredViewAsType(source, R.id.listHk, "field 'listHk'", RecyclerView.class);
    // Both complete layouts are stored as plain View, with no cast.
    target.layoutCompleteHk = Utils.findRequiredView(source, R.id.layoutCompleteHk, "field 'layoutCompleteHk'");
    target.tvUsAcount = Utils.findRequiredViewAsType(source, R.id.tvUsAcount, "field 'tvUsAcount'", TextView.class);
    target.listUs = Utils.findRequiredViewAsType(source, R.id.listUs, "field 'listUs'", RecyclerView.class);
    target.layoutCompleteUs = Utils.findRequiredView(source, R.id.layoutCompleteUs, "field 'layoutCompleteUs'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    // Only a click binding exists for this view; it is never assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.tvItemAmount, "method 'onViewClicked'");
    tvItemAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvItemAmountUs, "method 'onViewClicked'");
    tvItemAmountUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TraderHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    this.target = null;

    target.tvTitle = null;
    target.mNestedScrollView = null;
    target.tvHkAcount = null;
    target.listHk = null;
    target.layoutCompleteHk = null;
    target.tvUsAcount = null;
    target.listUs = null;
    target.layoutCompleteUs = null;
    target.tvEmpty = null;

    // All three click listeners are removed, so detached views stop calling onViewClicked.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvItemAmountView.setOnClickListener(null);
    tvItemAmountView = null;
    tvItemAmountUsView.setOnClickListener(null);
    tvItemAmountUsView = null;
  }
}
