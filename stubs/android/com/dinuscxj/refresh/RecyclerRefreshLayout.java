/*
 * Stand-in for RecyclerRefreshLayout (com.dinuscxj.refresh.RecyclerRefreshLayout), written for this
 * project because no registry here serves that library. A pull-to-refresh container around one
 * content view: pulling the content down while it is at its top reveals the refresh view, letting
 * go far enough calls OnRefreshListener.onRefresh and keeps the refresh view shown until
 * setRefreshing(false). A refresh view that implements IRefreshStatus is told each stage.
 */
package com.dinuscxj.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RecyclerRefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private View refreshView;
    private int refreshHeight;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float lastY;
    private int offset;
    private ValueAnimator animator;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    /** The view shown above the content while pulling and refreshing. */
    public void setRefreshView(View refreshView, ViewGroup.LayoutParams layoutParams) {
        if (this.refreshView != null) {
            removeView(this.refreshView);
        }
        this.refreshView = refreshView;
        if (layoutParams != null && layoutParams.height > 0) {
            refreshHeight = layoutParams.height;
        }
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
        applyOffset();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows (true) or ends (false) the refresh; ending slides the refresh view away. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            status().refreshing();
            animateOffsetTo(refreshHeight);
        } else {
            status().refreshComplete();
            animateOffsetTo(0);
        }
    }

    /**
     * A refresh view that is not an IRefreshStatus is accepted here and its stages go to
     * NO_STATUS, whereas RecyclerRefreshLayout's setRefreshView throws a ClassCastException for
     * such a view.
     */
    private IRefreshStatus status() {
        if (refreshView instanceof IRefreshStatus) {
            return (IRefreshStatus) refreshView;
        }
        return NO_STATUS;
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != refreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // Only the pointer of ACTION_DOWN is followed, and pointer down or up events fall to
        // default; RecyclerRefreshLayout instead switches to another active pointer when one
        // lifts.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && isEnabled() && target != null && !canScrollUp(target)
                        && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = Math.min(refreshHeight * 3, Math.max(0, offset + (int) ((ev.getY() - lastY) * DRAG_RATE)));
                lastY = ev.getY();
                if (offset >= refreshHeight) {
                    status().releaseToRefresh();
                } else {
                    status().pullToRefresh();
                }
                status().pullProgress(offset, offset / (float) refreshHeight);
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateOffsetTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Integer) animation.getAnimatedValue();
                applyOffset();
                if (offset == 0 && !refreshing) {
                    status().reset();
                }
            }
        });
        animator.start();
    }

    private void applyOffset() {
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(offset);
        }
        if (refreshView != null) {
            refreshView.setTranslationY(offset - refreshHeight);
            refreshView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final IRefreshStatus NO_STATUS = new IRefreshStatus() {
        @Override
        public void reset() {
        }

        @Override
        public void refreshing() {
        }

        @Override
        public void refreshComplete() {
        }

        @Override
        public void pullToRefresh() {
        }

        @Override
        public void releaseToRefresh() {
        }

        @Override
        public void pullProgress(float pullDistance, float pullProgress) {
        }
    };
}
