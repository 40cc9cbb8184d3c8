/*
 * Binds the annotated fields of PrivateFundDetailFragment to the views of its layout, and routes
 * clicks on the frozen-cash label and its help icon to onViewClicked, as ButterKnife.bind
 * requires. The constructor does every lookup at once and fails if any required view is missing.
 * unbind undoes all of it and may run only once.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class PrivateFundDetailFragment_ViewBinding implements Unbinder {
  private PrivateFundDetailFragment target;

  /**
   * Clicked views are kept apart from the target fields so that unbind can still detach their
   * listeners after the fields are cleared.
   */
  private View viewFrozenCashLabel;

  private View viewFrozenCashHelp;

  public PrivateFundDetailFragment_ViewBinding(final PrivateFundDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the text names the field in
    // that error.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.tvMyMoneyLabel = Utils.findRequiredViewAsType(source, R.id.tv_my_money_label, "field 'tvMyMoneyLabel'", TextView.class);
    target.tvTotalCashLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_cash_label, "field 'tvTotalCashLabel'", TextView.class);
    target.tvAvlCashLabel = Utils.findRequiredViewAsType(source, R.id.tv_avl_cash_label, "field 'tvAvlCashLabel'", TextView.class);
    // The view is looked up as a plain View first, because the same view needs both the typed
    // field cast and a click listener.
    view = Utils.findRequiredView(source, R.id.tv_frozen_cash_label, "field 'tvFrozenCashLabel' and method 'onViewClicked'");
    target.tvFrozenCashLabel = Utils.castView(view, R.id.tv_frozen_cash_label, "field 'tvFrozenCashLabel'", TextView.class);
    viewFrozenCashLabel = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes too close after an
    // earlier one, so a double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_frozen_cash_help, "field 'ivFrozenCashHelp' and method 'onViewClicked'");
    target.ivFrozenCashHelp = Utils.castView(view, R.id.iv_frozen_cash_help, "field 'ivFrozenCashHelp'", ImageView.class);
    viewFrozenCashHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMoney = Utils.findRequiredViewAsType(source, R.id.rv_money, "field 'rvMoney'", RecyclerView.class);
    target.clMoneyPanel = Utils.findRequiredViewAsType(source, R.id.cl_money_panel, "field 'clMoneyPanel'", ConstraintLayout.class);
    target.ivExpandFold = Utils.findRequiredViewAsType(source, R.id.iv_expand_fold, "field 'ivExpandFold'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrivateFundDetailFragment target = this.target;
    // A second call to unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivider = null;
    target.tvMyMoneyLabel = null;
    target.tvTotalCashLabel = null;
    target.tvAvlCashLabel = null;
    target.tvFrozenCashLabel = null;
    target.ivFrozenCashHelp = null;
    target.rvMoney = null;
    target.clMoneyPanel = null;
    target.ivExpandFold = null;

    // Removing the listeners drops their references to the fragment, which each anonymous listener
    // holds through target.
    viewFrozenCashLabel.setOnClickListener(null);
    viewFrozenCashLabel = null;
    viewFrozenCashHelp.setOnClickListener(null);
    viewFrozenCashHelp = null;
  }
}
