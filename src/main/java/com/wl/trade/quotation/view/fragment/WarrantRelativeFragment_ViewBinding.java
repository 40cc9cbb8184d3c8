/*
 * Binds a WarrantRelativeFragment to its layout in ButterKnife style. The constructor stores the
 * icon and label of each of the four warrant-kind rows on the target and gives each row a
 * debounced click listener that calls onClick with the tapped row. The rows are kept in fields so
 * that unbind can detach their listeners after clearing the target's fields. A missing view raises
 * an error naming the field or method, and unbind may run only once.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class WarrantRelativeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private WarrantRelativeFragment target;

  /**
   * The four row views, in the order rlSubscription, rlBuyput, rlCattle, rlBear, are kept only so
   * unbind can remove their listeners.
   */
  private View elId;

  private View bindId;

  private View cmioId;

  private View mhId;

  public WarrantRelativeFragment_ViewBinding(final WarrantRelativeFragment target, View source) {
    this.target = target;

    View view;
    target.ivSubscription = Utils.findRequiredViewAsType(source, R.id.ivSubscription, "field 'ivSubscription'", ImageView.class);
    target.tvSubscription = Utils.findRequiredViewAsType(source, R.id.tvSubscription, "field 'tvSubscription'", TextView.class);
    target.ivBuyput = Utils.findRequiredViewAsType(source, R.id.ivBuyput, "field 'ivBuyput'", ImageView.class);
    target.tvBuyput = Utils.findRequiredViewAsType(source, R.id.tvBuyput, "field 'tvBuyput'", TextView.class);
    target.ivCattle = Utils.findRequiredViewAsType(source, R.id.ivCattle, "field 'ivCattle'", ImageView.class);
    target.tvCattle = Utils.findRequiredViewAsType(source, R.id.tvCattle, "field 'tvCattle'", TextView.class);
    target.ivBear = Utils.findRequiredViewAsType(source, R.id.ivBear, "field 'ivBear'", ImageView.class);
    target.tvBear = Utils.findRequiredViewAsType(source, R.id.tvBear, "field 'tvBear'", TextView.class);
    // Rows are looked up as plain View, and the description names the method that needs them.
    view = Utils.findRequiredView(source, R.id.rlSubscription, "method 'onClick'");
    elId = view;
    // Every row forwards to the same onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBuyput, "method 'onClick'");
    bindId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCattle, "method 'onClick'");
    cmioId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBear, "method 'onClick'");
    mhId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the icon and label fields and then detaches the four row listeners.
   */
  @Override
  public void unbind() {
    WarrantRelativeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSubscription = null;
    target.tvSubscription = null;
    target.ivBuyput = null;
    target.tvBuyput = null;
    target.ivCattle = null;
    target.tvCattle = null;
    target.ivBear = null;
    target.tvBear = null;

    // Removing the listeners releases the closures that hold the fragment.
    elId.setOnClickListener(null);
    elId = null;
    bindId.setOnClickListener(null);
    bindId = null;
    cmioId.setOnClickListener(null);
    cmioId = null;
    mhId.setOnClickListener(null);
    mhId = null;
  }
}
