/*
 * Stand-in for EasyPopup (com.zyyoona7.popup.BasePopup), written for this project because no
 * registry here serves that library. A builder around a PopupWindow with the calls the app makes:
 * set the content layout, let outside touches dismiss it, apply, find views in it, show it next to
 * an anchor view, dismiss.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class BasePopup<T extends BasePopup> {

    private PopupWindow popupWindow;
    private View contentView;
    private boolean focusAndOutsideEnable = true;

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setContentView(Context context, @LayoutRes int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return self();
    }

    /** Whether the popup takes focus and a touch outside it dismisses it. */
    public T setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return self();
    }

    /** Builds the PopupWindow from the settings made so far. */
    public T apply() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(@IdRes int viewId) {
        return contentView == null ? null : (V) contentView.findViewById(viewId);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Shows the popup next to the anchor: vertGravity is a YGravity value (where it sits
     * vertically against the anchor), horizGravity an XGravity value; x and y shift it further.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            apply();
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        switch (horizGravity) {
            case XGravity.LEFT:
                x -= width;
                break;
            case XGravity.RIGHT:
                x += anchor.getWidth();
                break;
            case XGravity.ALIGN_RIGHT:
                x -= width - anchor.getWidth();
                break;
            case XGravity.CENTER:
                x += anchor.getWidth() / 2 - width / 2;
                break;
            default:
                break;
        }
        // showAsDropDown places the popup below the anchor; y moves it from there.
        switch (vertGravity) {
            case YGravity.ABOVE:
                y -= height + anchor.getHeight();
                break;
            case YGravity.ALIGN_BOTTOM:
                y -= height;
                break;
            case YGravity.CENTER:
                y -= anchor.getHeight() / 2 + height / 2;
                break;
            case YGravity.ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            default:
                break;
        }
        popupWindow.showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
