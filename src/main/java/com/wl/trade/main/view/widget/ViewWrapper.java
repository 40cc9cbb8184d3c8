/*
 * Holds the view it was given and changes only its height; setLayoutParams asks for a new layout.
 */
package com.wl.trade.main.view.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a height property: setHeight sets its layout height in pixels, or a LayoutParams
 * constant such as WRAP_CONTENT, and lays it out again (a fold panel collapses with 0).
 */
public class ViewWrapper {
    private final View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) {
            // A view that has no layout params yet gets full width and the asked height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        target.setLayoutParams(params);
    }
}
