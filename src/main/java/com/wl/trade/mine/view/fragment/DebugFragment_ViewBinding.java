/*
 * Connects DebugFragment to its inflated layout. The constructor looks up four required views,
 * casts them into the fragment's fields and gives each one a debouncing click listener that calls
 * onViewClicked. It keeps its own reference to each view so unbind can remove the listeners later.
 * unbind clears the fragment's fields and the listeners once, and a second call throws
 * IllegalStateException.
 */
package com.wl.trade.mine.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.mine.view.widget.SettingItem;

public class DebugFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and so marks that the bindings were cleared.
   */
  private DebugFragment target;

  /**
   * Held apart from the fragment's fields so the listener can still be removed after those fields
   * are nulled.
   */
  private View viewClearCommonCache;

  private View viewClearUserCache;

  private View viewSwitchEnv;

  private View viewSwitchDoubleCheck;

  public DebugFragment_ViewBinding(final DebugFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.si_clear_common_cache, "field 'siClearCommonCache' and method 'onViewClicked'");
    // castView throws if the view is not a SettingItem.
    target.siClearCommonCache = Utils.castView(view, R.id.si_clear_common_cache, "field 'siClearCommonCache'", SettingItem.class);
    viewClearCommonCache = view;
    // The debouncing listener ignores clicks that follow too quickly, so a fast double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_clear_user_cache, "field 'siClearUserCache' and method 'onViewClicked'");
    target.siClearUserCache = Utils.castView(view, R.id.si_clear_user_cache, "field 'siClearUserCache'", SettingItem.class);
    viewClearUserCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_switch_env, "field 'siSwitchEnv' and method 'onViewClicked'");
    target.siSwitchEnv = Utils.castView(view, R.id.si_switch_env, "field 'siSwitchEnv'", SettingItem.class);
    viewSwitchEnv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_switch_double_check, "field 'siSwitchDoubleCheck' and method 'onViewClicked'");
    target.siSwitchDoubleCheck = Utils.castView(view, R.id.si_switch_double_check, "field 'siSwitchDoubleCheck'", SettingItem.class);
    viewSwitchDoubleCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DebugFragment target = this.target;
    // Stops a second unbind from touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siClearCommonCache = null;
    target.siClearUserCache = null;
    target.siSwitchEnv = null;
    target.siSwitchDoubleCheck = null;

    // Removing each listener drops its reference to the fragment, so the views no longer call into
    // it.
    viewClearCommonCache.setOnClickListener(null);
    viewClearCommonCache = null;
    viewClearUserCache.setOnClickListener(null);
    viewClearUserCache = null;
    viewSwitchEnv.setOnClickListener(null);
    viewSwitchEnv = null;
    viewSwitchDoubleCheck.setOnClickListener(null);
    viewSwitchDoubleCheck = null;
  }
}
