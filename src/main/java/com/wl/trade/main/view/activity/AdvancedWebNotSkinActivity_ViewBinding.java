/*
 * Finds the activity's webView and flRoot by id in the given root and assigns them, failing if
 * either view is missing or of another type. unbind nulls both fields and drops the target.
 */
package com.wl.trade.main.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.main.view.widget.MyAdvancedWebView;

public class AdvancedWebNotSkinActivity_ViewBinding implements Unbinder {
  private AdvancedWebNotSkinActivity target;

  public AdvancedWebNotSkinActivity_ViewBinding(AdvancedWebNotSkinActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.advWebView, "field 'webView'", MyAdvancedWebView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdvancedWebNotSkinActivity target = this.target;
    // A second unbind call throws, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.flRoot = null;
  }
}
