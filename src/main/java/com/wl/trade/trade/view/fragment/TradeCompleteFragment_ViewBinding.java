/*
 * Binds the three views that TradeCompleteFragment needs from its layout and clears them again on
 * unbind.
 */
package com.wl.trade.trade.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.main.view.widget.DrawerBlankStatus;

public class TradeCompleteFragment_ViewBinding implements Unbinder {
  private TradeCompleteFragment target;

  /**
   * findRequiredViewAsType fails if an id is missing or the view has the wrong type, so a layout
   * mismatch shows up at bind time.
   */
  public TradeCompleteFragment_ViewBinding(TradeCompleteFragment target, View source) {
    this.target = target;

    target.rvComplete = Utils.findRequiredViewAsType(source, R.id.rvComplete, "field 'rvComplete'", RecyclerView.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rlMore, "field 'rlMore'", TextView.class);
    target.finalBlankStatus = Utils.findRequiredViewAsType(source, R.id.finalBlankStatus, "field 'finalBlankStatus'", DrawerBlankStatus.class);
  }

  @Override
  public void unbind() {
    TradeCompleteFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvComplete = null;
    target.rlMore = null;
    target.finalBlankStatus = null;
  }
}
