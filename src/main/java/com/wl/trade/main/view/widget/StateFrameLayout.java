/*
 * A FrameLayout that hands its state-dependent background colours to a StateViewHelper. The helper
 * is built from the XML attributes in the constructor and refreshes its state after each measure.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wl.trade.main.util.StateViewHelper;

public class StateFrameLayout extends FrameLayout {

  public StateViewHelper stateHelper;

  public StateFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(attrs);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    stateHelper.updateState();
  }

  public void setNormalBackgroundColorRes(int normalBackgroundColorRes) {
    // Unlike StateButton, these setters do not call invalidate; the change shows at the next
    // measure or redraw.
    stateHelper.setNormalBackgroundColorRes(normalBackgroundColorRes);
  }

  public void setPressedBackgroundColorRes(int pressedBackgroundColorRes) {
    stateHelper.setPressedBackgroundColorRes(pressedBackgroundColorRes);
  }

  public void setUnableBackgroundColorRes(int unableBackgroundColorRes) {
    stateHelper.setUnableBackgroundColorRes(unableBackgroundColorRes);
  }

  /**
   * Public; calling it again replaces the helper with a new one built from the given attributes.
   */
  public void setup(AttributeSet attrs) {
    stateHelper = new StateViewHelper();
    stateHelper.setup(this, attrs);
  }
}
