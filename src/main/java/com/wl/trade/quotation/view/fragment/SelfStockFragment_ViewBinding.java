/*
 * Connects seven view fields of SelfStockFragment to the views of an inflated layout and clears
 * them on unbind. The fields are the followed-stock list, its SmartRefreshLayout, a progress bar,
 * and the price and change-percentage sort headers with their labels.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wl.trade.R;

public class SelfStockFragment_ViewBinding implements Unbinder {
  private SelfStockFragment target;

  /**
   * Every lookup is required, so the layout must contain all seven ids with matching view types.
   * Snake-case ids such as fl_sorted_price fill the camel-case fields named in each call.
   */
  public SelfStockFragment_ViewBinding(SelfStockFragment target, View source) {
    this.target = target;

    target.rvFollowStock = Utils.findRequiredViewAsType(source, R.id.rvFollowStock, "field 'rvFollowStock'", RecyclerView.class);
    target.flSortedPrice = Utils.findRequiredViewAsType(source, R.id.fl_sorted_price, "field 'flSortedPrice'", FrameLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flSortedChangePct = Utils.findRequiredViewAsType(source, R.id.fl_sorted_change_pct, "field 'flSortedChangePct'", FrameLayout.class);
    target.tvSortedPrice = Utils.findRequiredViewAsType(source, R.id.tv_sorted_price, "field 'tvSortedPrice'", TextView.class);
    target.tvSortedChangePct = Utils.findRequiredViewAsType(source, R.id.tv_sorted_change_pct, "field 'tvSortedChangePct'", TextView.class);
  }

  /**
   * Can run only once: the target reference is dropped first, and a repeated call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    SelfStockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFollowStock = null;
    target.flSortedPrice = null;
    target.pbLoad = null;
    target.refreshLayout = null;
    target.flSortedChangePct = null;
    target.tvSortedPrice = null;
    target.tvSortedChangePct = null;
  }
}
