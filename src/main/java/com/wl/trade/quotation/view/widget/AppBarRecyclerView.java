/*
 * RecyclerView that can tell whether a raw screen coordinate, such as a touch event's raw x and y,
 * lies over it.
 */
package com.wl.trade.quotation.view.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AppBarRecyclerView extends RecyclerView {

    public AppBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
    }

    private RectF getScreenBounds() {
        int[] i = new int[2];
        getLocationOnScreen(i);
        // The bounds start at the view's on-screen top-left and span its width and height. At (0,
        // 200) with a size of 1080 by 600 the rect is (0, 200, 1080, 800), so rawY 500 is inside.
        return new RectF(i[0], i[1], i[0] + getWidth(), i[1] + getHeight());
    }

    public boolean containsPoint(float rawX, float rawY) {
        return getScreenBounds().contains(rawX, rawY);
    }

}
