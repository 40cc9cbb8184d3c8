/*
 * Binds a TraderOrderFragment to its layout in ButterKnife style. The constructor looks up each
 * required view in source by id, casts it to the field's type and stores it on the target; a
 * missing view or wrong type raises an error naming the field. The two title views also get
 * debounced click listeners that forward to onViewClicked, and are kept so that unbind can remove
 * those listeners. unbind clears every field and listener, and may run only once.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

public final class TraderOrderFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private TraderOrderFragment target;

  /**
   * The tvTitle view, kept only so unbind can remove its click listener.
   */
  private View bcrId;

  /**
   * The tvTitleCompelet view, kept for the same reason.
   */
  private View bctrId;

  public TraderOrderFragment_ViewBinding(final TraderOrderFragment target, View source) {
    this.target = target;

    View view;
    // The description string ends up in the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    bcrId = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap calls
    // onViewClicked once; the view is passed along so the handler can tell the titles apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitleCompelet, "field 'tvTitleCompelet' and method 'onViewClicked'");
    target.tvTitleCompelet = Utils.castView(view, R.id.tvTitleCompelet, "field 'tvTitleCompelet'", TextView.class);
    bctrId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looks up and casts in one call; these views take no listeners.
    target.cons1 = Utils.findRequiredViewAsType(source, R.id.cons1, "field 'cons1'", ConstraintLayout.class);
    target.tvHkAcount = Utils.findRequiredViewAsType(source, R.id.tvHkAcount, "field 'tvHkAcount'", TextView.class);
    target.tvHkItemAmount = Utils.findRequiredViewAsType(source, R.id.tvHkItemAmount, "field 'tvHkItemAmount'", TextView.class);
    target.listHk = Utils.findRequiredViewAsType(source, R.id.listHk, "field 'listHk'", RecyclerView.class);
    // The header layouts are stored as plain View, so no cast is made.
    target.layoutHeaderHK = Utils.findRequiredView(source, R.id.layoutHeaderHK, "field 'layoutHeaderHK'");
    target.tvUsAcount = Utils.findRequiredViewAsType(source, R.id.tvUsAcount, "field 'tvUsAcount'", TextView.class);
    target.tvUsItemAmount = Utils.findRequiredViewAsType(source, R.id.tvUsItemAmount, "field 'tvUsItemAmount'", TextView.class);
    target.listUs = Utils.findRequiredViewAsType(source, R.id.listUs, "field 'listUs'", RecyclerView.class);
    target.layoutHeaderUs = Utils.findRequiredView(source, R.id.layoutHeaderUs, "field 'layoutHeaderUs'");
    target.cons2 = Utils.findRequiredViewAsType(source, R.id.cons2, "field 'cons2'", ConstraintLayout.class);
    target.tvHkAcountComp = Utils.findRequiredViewAsType(source, R.id.tvHkAcountComp, "field 'tvHkAcountComp'", TextView.class);
    target.tvHkItemAmountComp = Utils.findRequiredViewAsType(source, R.id.tvHkItemAmountComp, "field 'tvHkItemAmountComp'", TextView.class);
    target.listHkComp = Utils.findRequiredViewAsType(source, R.id.listHkComp, "field 'listHkComp'", RecyclerView.class);
    target.layoutHeaderHKComp = Utils.findRequiredView(source, R.id.layoutHeaderHKComp, "field 'layoutHeaderHKComp'");
    target.tvUsAcountComp = Utils.findRequiredViewAsType(source, R.id.tvUsAcountComp, "field 'tvUsAcountComp'", TextView.class);
    target.tvUsItemAmountComp = Utils.findRequiredViewAsType(source, R.id.tvUsItemAmountComp, "field 'tvUsItemAmountComp'", TextView.class);
    target.listUsComp = Utils.findRequiredViewAsType(source, R.id.listUsComp, "field 'listUsComp'", RecyclerView.class);
    target.layoutHeaderUsComp = Utils.findRequiredView(source, R.id.layoutHeaderUsComp, "field 'layoutHeaderUsComp'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  /**
   * Clears the target's references so the fragment no longer holds the views.
   */
  @Override
  public void unbind() {
    TraderOrderFragment target = this.target;
    // A second call fails here because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitleCompelet = null;
    target.cons1 = null;
    target.tvHkAcount = null;
    target.tvHkItemAmount = null;
    target.listHk = null;
    target.layoutHeaderHK = null;
    target.tvUsAcount = null;
    target.tvUsItemAmount = null;
    target.listUs = null;
    target.layoutHeaderUs = null;
    target.cons2 = null;
    target.tvHkAcountComp = null;
    target.tvHkItemAmountComp = null;
    target.listHkComp = null;
    target.layoutHeaderHKComp = null;
    target.tvUsAcountComp = null;
    target.tvUsItemAmountComp = null;
    target.listUsComp = null;
    target.layoutHeaderUsComp = null;
    target.tvEmpty = null;

    // Removing the listeners releases the closures that hold the fragment.
    bcrId.setOnClickListener(null);
    bcrId = null;
    bctrId.setOnClickListener(null);
    bctrId = null;
  }
}
