/*
 * Binds SelfNewsFragment's rvSelfNews to the R.id.rvSelfNews view and clears it on unbind. The
 * lookup throws if that view is missing or is not a RecyclerView, and a second unbind throws
 * IllegalStateException.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class SelfNewsFragment_ViewBinding implements Unbinder {
  private SelfNewsFragment target;

  public SelfNewsFragment_ViewBinding(SelfNewsFragment target, View source) {
    this.target = target;

    target.rvSelfNews = Utils.findRequiredViewAsType(source, R.id.rvSelfNews, "field 'rvSelfNews'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelfNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelfNews = null;
  }
}
