/*
 * A ConstraintLayout that builds a StateViewHelper from its XML attributes at construction and
 * asks it to refresh its state after every measure pass.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wl.trade.main.util.StateViewHelper;

public class StateConstraintLayout extends ConstraintLayout {
  public StateViewHelper stateHelper;

  public StateConstraintLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(attrs);
  }

  private void setup(AttributeSet attrs) {
    stateHelper = new StateViewHelper();
    stateHelper.setup(this, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    stateHelper.updateState();
  }
}
