/*
 * Ties TradeByTradeSecondFragment to its layout. The constructor finds each required view by ID,
 * stores it in the fragment's fields, and sends clicks on the jump view and its icon to
 * onViewClick through debouncing listeners. unbind undoes this once; a second call throws
 * IllegalStateException.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.noober.background.view.BLView;
import com.wl.trade.R;

public class TradeByTradeSecondFragment_ViewBinding implements Unbinder {
  private TradeByTradeSecondFragment target;

  /**
   * Kept so unbind can remove the click listeners after the fragment's own fields are cleared.
   */
  private View viewFastGoView;

  private View imageFastGoView;

  public TradeByTradeSecondFragment_ViewBinding(final TradeByTradeSecondFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvDeal = Utils.findRequiredViewAsType(source, R.id.rvTradeByTrade, "field 'rvDeal'", RecyclerView.class);
    target.stockBg = Utils.findRequiredViewAsType(source, R.id.stock_bg, "field 'stockBg'", BLView.class);
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
    target.tvPriceAndChangePct = Utils.findRequiredViewAsType(source, R.id.tvPriceAndChangePct, "field 'tvPriceAndChangePct'", TextView.class);
    target.tvPriceAndChangePctRight = Utils.findRequiredViewAsType(source, R.id.tvPriceAndChangePctRight, "field 'tvPriceAndChangePctRight'", TextView.class);
    target.listTitle5 = Utils.findRequiredViewAsType(source, R.id.listTitle5, "field 'listTitle5'", TextView.class);
    // viewFastGo is stored as a plain View, while imageFastGo is cast to ImageView below. Both
    // route clicks to the same onViewClick.
    view = Utils.findRequiredView(source, R.id.viewFastGo, "field 'viewFastGo' and method 'onViewClick'");
    target.viewFastGo = view;
    viewFastGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageFastGo, "field 'imageFastGo' and method 'onViewClick'");
    target.imageFastGo = Utils.castView(view, R.id.imageFastGo, "field 'imageFastGo'", ImageView.class);
    imageFastGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TradeByTradeSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.rvDeal = null;
    target.stockBg = null;
    target.tvStockName = null;
    target.tvPriceAndChangePct = null;
    target.tvPriceAndChangePctRight = null;
    target.listTitle5 = null;
    target.viewFastGo = null;
    target.imageFastGo = null;

    // Listeners are removed so the views no longer call back into the fragment.
    viewFastGoView.setOnClickListener(null);
    viewFastGoView = null;
    imageFastGoView.setOnClickListener(null);
    imageFastGoView = null;
  }
}
