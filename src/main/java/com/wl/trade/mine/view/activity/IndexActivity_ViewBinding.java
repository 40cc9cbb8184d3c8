/*
 * Binds IndexActivity's pager and indicator fields to the views found in source by id and type.
 * unbind clears both fields and forgets the activity.
 */
package com.wl.trade.mine.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.mine.view.widget.CircleIndicator;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type.
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vpGuide,
        "field 'vpGuide'", ViewPager.class);
    target.guideIndicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator,
        "field 'guideIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    IndexActivity target = this.target;
    // target is nulled on the first unbind, so a second call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.guideIndicator = null;
  }
}
