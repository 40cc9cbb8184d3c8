package com.wl.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside a scroll view that is as tall as the page it shows: each page names the view
 * whose content sets its height (setViewForPosition, e.g. the page's list), and resetHeight makes
 * the pager take the height of that page again (on a page change, or when a page's content grew).
 * A page without such a view is measured as a whole.
 */
public class AutoHeightViewPager extends ViewPager {

    private final SparseArray<View> pageViews = new SparseArray<>();
    private int currentHeightPosition;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view (of the page at the position) whose height is the pager's when it shows that page. */
    public void setViewForPosition(@Nullable View view, int position) {
        if (view == null) {
            pageViews.remove(position);
        } else {
            pageViews.put(position, view);
        }
    }

    /** Takes the height of the page at the position. */
    public void resetHeight(int position) {
        currentHeightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View view = pageViews.get(currentHeightPosition);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY);
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (view != null) {
            view.measure(childWidthSpec, unbounded);
            height = view.getMeasuredHeight();
            // The page may hold more than that view (a header, an empty text): the page's own
            // height counts where it is taller.
            View page = pageOf(view);
            if (page != null && page != view) {
                page.measure(childWidthSpec, unbounded);
                height = Math.max(height, page.getMeasuredHeight());
            }
        } else if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, unbounded);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The pager's child that holds the view, or null when the view is not on a page (yet). */
    @Nullable
    private View pageOf(View view) {
        View current = view;
        while (current.getParent() instanceof View) {
            if (current.getParent() == this) {
                return current;
            }
            current = (View) current.getParent();
        }
        return null;
    }
}
