/*
 * Generated ButterKnife binder that finds the trade list and the flash background by id in the
 * fragment's layout and assigns them to the fragment's fields, clearing both on unbind.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.noober.background.view.BLView;
import com.wl.trade.R;

public class TradeByTradeFragment_ViewBinding implements Unbinder {
  private TradeByTradeFragment target;
  
  public TradeByTradeFragment_ViewBinding(TradeByTradeFragment target, View source) {
    this.target = target;
    
    target.rvDeal = Utils.findRequiredViewAsType(source, R.id.rvTradeByTrade, "field 'rvDeal'", RecyclerView.class);
    target.stockBg = Utils.findRequiredViewAsType(source, R.id.stock_bg, "field 'stockBg'", BLView.class);
  }
  
  @Override
  public void unbind() {
    TradeByTradeFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.rvDeal = null;
    target.stockBg = null;
  }
}
