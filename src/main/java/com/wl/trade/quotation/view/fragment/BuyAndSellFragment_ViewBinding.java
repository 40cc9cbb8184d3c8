/*
 * Connects BuyAndSellFragment's bound view fields and its click handler to the inflated layout,
 * and releases them again on unbind. The constructor looks up each view by id inside source,
 * checks its type and assigns it to the fragment field. tvLevel and tvUnit also get click
 * listeners that forward to target.onClick. unbind may run only once; it clears every field and
 * both listeners, so the fragment stops referencing the views.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.main.view.widget.DrawerBlankStatus;

public class BuyAndSellFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind detect the repeat and throw.
   */
  private BuyAndSellFragment target;

  /**
   * Held only so that unbind can remove their click listeners after the fragment fields are
   * cleared.
   */
  private View levelView;
  private View unitView;

  public BuyAndSellFragment_ViewBinding(final BuyAndSellFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvLevel, "field 'tvLevel' and method 'onClick'");
    target.tvLevel = Utils.castView(view, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    levelView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession, so
    // a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUnit, "field 'tvUnit' and method 'onClick'");
    target.tvUnit = Utils.castView(view, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    unitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each remaining view is required and type-checked, so a missing id or wrong view class fails
    // at bind time, with the field name in the message.
    target.rvBuy = Utils.findRequiredViewAsType(source, R.id.rvBuy, "field 'rvBuy'", RecyclerView.class);
    target.rvSell = Utils.findRequiredViewAsType(source, R.id.rvSell, "field 'rvSell'", RecyclerView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
    target.tvBuyTitle = Utils.findRequiredViewAsType(source, R.id.tvBuyTitle, "field 'tvBuyTitle'", TextView.class);
    target.tvSellTitle = Utils.findRequiredViewAsType(source, R.id.tvSellTitle, "field 'tvSellTitle'", TextView.class);
    target.llSwitchButton = Utils.findRequiredViewAsType(source, R.id.llSwitchButton, "field 'llSwitchButton'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.tvLeftRatio = Utils.findRequiredViewAsType(source, R.id.tv_left_ratio, "field 'tvLeftRatio'", TextView.class);
    target.tvRightRatio = Utils.findRequiredViewAsType(source, R.id.tv_right_ratio, "field 'tvRightRatio'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_ratio, "field 'progressBar'", ProgressBar.class);
    target.llNewCount = Utils.findRequiredViewAsType(source, R.id.ll_new_count, "field 'llNewCount'", LinearLayout.class);
    target.noMarketAccessStatus = Utils.findRequiredViewAsType(source, R.id.noMarketAccessStatus, "field 'noMarketAccessStatus'", DrawerBlankStatus.class);
    target.tvBlankStatus = Utils.findRequiredViewAsType(source, R.id.tvBlankStatus, "field 'tvBlankStatus'", TextView.class);
    // vSpace and vvBuyLink are plain View fields, so they need no cast.
    target.vSpace = Utils.findRequiredView(source, R.id.vSpace, "field 'vSpace'");
    target.rlBuySell = Utils.findRequiredViewAsType(source, R.id.rlBuySell, "field 'rlBuySell'", RelativeLayout.class);
    target.vvBuyLink = Utils.findRequiredView(source, R.id.vvBuyLink, "field 'vvBuyLink'");
  }

  @Override
  public void unbind() {
    BuyAndSellFragment target = this.target;
    // Guards against a second call after the bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.tvUnit = null;
    target.rvBuy = null;
    target.rvSell = null;
    target.rlTitle = null;
    target.tvBuyTitle = null;
    target.tvSellTitle = null;
    target.llSwitchButton = null;
    target.rlContent = null;
    target.tvLeftRatio = null;
    target.tvRightRatio = null;
    target.progressBar = null;
    target.llNewCount = null;
    target.noMarketAccessStatus = null;
    target.tvBlankStatus = null;
    target.vSpace = null;
    target.rlBuySell = null;
    target.vvBuyLink = null;

    // The locally held views let the listeners be removed even though the fragment fields are
    // already null.
    levelView.setOnClickListener(null);
    levelView = null;
    unitView.setOnClickListener(null);
    unitView = null;
  }
}
