/*
 * Binds IndividualHeaderBar's child views to its fields and sends the back, search and message
 * icons to one shared click listener that calls its onClick. The constructor finds every view
 * inside the source view and fails at once if a required id is missing; unbind clears the fields
 * and listeners again and may be called only once.
 */
package com.wl.trade.quotation.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

/**
 * Binds the views of IndividualHeaderBar; back, search and message all go to its onClick.
 */
public class IndividualHeaderBar_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private IndividualHeaderBar target;

  /**
   * Kept so that unbind can remove the click listeners set here.
   */
  private View backView;
  private View searchView;
  private View messageView;

  public IndividualHeaderBar_ViewBinding(IndividualHeaderBar target) {
    // The header bar is its own view root, so its children are looked up inside it.
    this(target, target);
  }

  public IndividualHeaderBar_ViewBinding(final IndividualHeaderBar target, View source) {
    this.target = target;

    // DebouncingOnClickListener drops further clicks until the previous one has been handled, so a
    // double tap reaches onClick once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    View view;
    target.ivPRiceIcon = Utils.findRequiredViewAsType(source, R.id.ivPRiceIcon, "field 'ivPRiceIcon'", ImageView.class);
    // The message icon is both a field and a click source, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.ivMessage, "field 'ivMessage' and method 'onClick'");
    target.ivMessage = Utils.castView(view, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(click);
    target.llPanelInfo = Utils.findRequiredViewAsType(source, R.id.llPanelInfo, "field 'llPanelInfo'", LinearLayout.class);
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
    target.clStockName02 = Utils.findRequiredViewAsType(source, R.id.clStockName02, "field 'clStockName02'", ConstraintLayout.class);
    target.clStockInfo = Utils.findRequiredViewAsType(source, R.id.clStockInfo, "field 'clStockInfo'", ConstraintLayout.class);
    target.tvStockName02 = Utils.findRequiredViewAsType(source, R.id.tvStockName02, "field 'tvStockName02'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvChangePct = Utils.findRequiredViewAsType(source, R.id.tvChangePct, "field 'tvChangePct'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.mTvChange, "field 'mTvChange'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // Back and search are only click sources and have no field on the target.
    backView = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    backView.setOnClickListener(click);
    searchView = Utils.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
    searchView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    IndividualHeaderBar target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPRiceIcon = null;
    target.ivMessage = null;
    target.llPanelInfo = null;
    target.tvStockName = null;
    target.clStockName02 = null;
    target.clStockInfo = null;
    target.tvStockName02 = null;
    target.tvPrice = null;
    target.tvChangePct = null;
    target.mTvChange = null;
    target.tvTime = null;
    target.tvStatus = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the header bar.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    messageView.setOnClickListener(null);
    messageView = null;
  }
}
