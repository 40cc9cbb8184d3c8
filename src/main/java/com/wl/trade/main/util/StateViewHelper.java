/*
 * Builds a background that reacts to the view's state from colour resources set one at a time.
 * Each setter stores its resource id and calls updateState at once, which does nothing until setup
 * has attached a view. Once a view is attached, every change rebuilds the whole StateListDrawable.
 * A resource id of 0 means unset throughout.
 */
package com.wl.trade.main.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The state colours of a view (StateButton, StateFrameLayout, StateConstraintLayout): background
 * colours for normal, pressed and disabled, a stroke colour and a text colour, all set from code
 * as colour resources. {@link #updateState()} applies them: a rounded background (4dp corners)
 * per state and the text colour; a view with no colour set keeps its own background.
 */
public class StateViewHelper {

    /**
     * Set only by setup. Until then updateState returns early, so colours set before setup show
     * only at the next setter or updateState call after it.
     */
    private View view;
    private int normalBackgroundColorRes;
    private int pressedBackgroundColorRes;
    private int unableBackgroundColorRes;
    private int normalStrokeColorRes;
    private int normalTextColorRes;

    /** Attaches the helper to its view. The app declares no XML attributes for it. */
    public void setup(View view, AttributeSet attrs) {
        this.view = view;
    }

    public void setNormalBackgroundColorRes(int res) {
        normalBackgroundColorRes = res;
        updateState();
    }

    public void setPressedBackgroundColorRes(int res) {
        pressedBackgroundColorRes = res;
        updateState();
    }

    public void setUnableBackgroundColorRes(int res) {
        unableBackgroundColorRes = res;
        updateState();
    }

    public void setNormalStrokeColorRes(int res) {
        normalStrokeColorRes = res;
        updateState();
    }

    public void setNormalTextColorRes(int res) {
        normalTextColorRes = res;
        updateState();
    }

    /** One colour for a tag: its outline and its text. */
    public void setColorRes(int res) {
        normalStrokeColorRes = res;
        normalTextColorRes = res;
        updateState();
    }

    /** Applies the colours set so far to the view. */
    public void updateState() {
        if (view == null) {
            return;
        }
        // The text colour is applied before the background check, so a view with only a text
        // colour gets it and keeps its own background.
        if (normalTextColorRes != 0 && view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), normalTextColorRes));
        }
        if (normalBackgroundColorRes == 0 && pressedBackgroundColorRes == 0
                && unableBackgroundColorRes == 0 && normalStrokeColorRes == 0) {
            return;
        }
        // StateListDrawable uses the first state added that matches. Disabled is therefore tested
        // before pressed, and the empty set, which matches anything, goes last; a disabled view
        // never shows the pressed colour.
        StateListDrawable states = new StateListDrawable();
        if (unableBackgroundColorRes != 0) {
            states.addState(new int[]{-android.R.attr.state_enabled}, shape(unableBackgroundColorRes));
        }
        if (pressedBackgroundColorRes != 0) {
            states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedBackgroundColorRes));
        }
        states.addState(new int[]{}, shape(normalBackgroundColorRes));
        view.setBackground(states);
    }

    private GradientDrawable shape(int colorRes) {
        GradientDrawable d = new GradientDrawable();
        // Sizes are converted from dp with the view's display metrics: 4dp is 4 px at density 1
        // and 12 px at density 3.
        d.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                view.getResources().getDisplayMetrics()));
        // An unset colour becomes colour int 0, which is fully transparent, so a view with only a
        // stroke colour shows just its outline.
        d.setColor(colorRes == 0 ? ColorStateList.valueOf(0)
                : ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), colorRes)));
        if (normalStrokeColorRes != 0) {
            // Every state shares the normal stroke, 1dp wide. The cast truncates, so at density
            // 1.5 it is 1 px.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    view.getResources().getDisplayMetrics());
            d.setStroke(width, ContextCompat.getColor(view.getContext(), normalStrokeColorRes));
        }
        return d;
    }
}
