/*
 * A button whose colours for the normal, pressed and disabled states are handled by a
 * StateViewHelper. The helper is built from the XML attributes during construction, and it
 * refreshes its state after each measure pass. The setters pass new colour resources on to the
 * helper.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.wl.trade.R;
import com.wl.trade.main.util.StateViewHelper;

public class StateButton extends AppCompatButton {

  /**
   * Public so callers can reach the helper directly; it is set by setup in the constructor.
   */
  public StateViewHelper stateHelper;

  public StateButton(Context context, AttributeSet attrs) {
    // Uses the borderless button style as the default style attribute.
    this(context, attrs, R.attr.borderlessButtonStyle);
  }


  public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(attrs);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    stateHelper.updateState();
  }

  public void setNormalBackgroundColorRes(int normalBackgroundColorRes) {
    stateHelper.setNormalBackgroundColorRes(normalBackgroundColorRes);
    // The background setters call invalidate; the stroke and text colour setters do not.
    invalidate();
  }

  public void setNormalStrokeColorRes(int normalStrokeColorRes) {
    stateHelper.setNormalStrokeColorRes(normalStrokeColorRes);
  }

  public void setNormalTextColorRes(int normalTextColorRes) {
    stateHelper.setNormalTextColorRes(normalTextColorRes);
  }

  public void setPressedBackgroundColorRes(int pressedBackgroundColorRes) {
    stateHelper.setPressedBackgroundColorRes(pressedBackgroundColorRes);
    invalidate();
  }

  public void setUnableBackgroundColorRes(int unableBackgroundColorRes) {
    stateHelper.setUnableBackgroundColorRes(unableBackgroundColorRes);
    invalidate();
  }

  /**
   * Protected so a subclass can override how the helper is created; it is called from the
   * constructor.
   */
  protected void setup(AttributeSet attrs) {
    stateHelper = new StateViewHelper();
    stateHelper.setup(this, attrs);
  }
}
