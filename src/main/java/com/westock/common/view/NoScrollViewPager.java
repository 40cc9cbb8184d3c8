/*
 * A ViewPager with two switches. noScroll makes both touch hooks return false, so swipes never
 * move the page, but setCurrentItem still does. autoHeight sizes the pager to its tallest attached
 * page when its height is not exact. setPagingEnabled only inverts its argument into setNoScroll.
 */
package com.westock.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, leaving page changes to its tabs.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With true, swipes no longer change the page. */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /** With false, swipes no longer change the page (the opposite of {@link #setNoScroll}). */
    public void setPagingEnabled(boolean enabled) {
        setNoScroll(!enabled);
    }

    private boolean autoHeight;

    /**
     * With true and a height that is not fixed, the pager takes the height of its tallest page (a
     * plain ViewPager measures as 0 inside a scrolling parent).
     */
    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
        // requestLayout makes the new setting take effect on the next measure instead of waiting
        // for some other change.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page is measured with unlimited height so it reports its full content
                // height. Example: pages of 300 and 500 px fix the pager at 500 px.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views keep their own touches while swiping is off.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
