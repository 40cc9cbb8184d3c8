/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
 * for this project because no registry here serves that library. A FrameLayout around one content
 * view: pulling the content down while it is at its top drags the refresh header into sight;
 * letting go past the header's height starts a refresh (OnRefreshListener.onRefresh) and keeps
 * the header shown until finishRefresh().
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Drag distance is halved, so the header follows the finger at half speed. */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final int defaultHeaderHeight;
    private View headerView;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float lastY;
    private int offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (headerView == null) {
            // Until a header is set, a spinner stands in for it.
            ProgressBar spinner = new ProgressBar(getContext());
            int size = defaultHeaderHeight / 2;
            FrameLayout holder = new FrameLayout(getContext());
            holder.addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
            setHeaderView(holder);
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        // Only the header's view is used. The library also calls the header back as the pull moves
        // and as the refresh starts and finishes; this stub never does, so a header that animates
        // itself stays still.
        setHeaderView(header.getView());
        return this;
    }

    private void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null && lp.height > 0 ? lp.height : defaultHeaderHeight;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        applyOffset();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        animateOffsetTo(0);
        return this;
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        return headerView == null || headerView.getHeight() == 0 ? defaultHeaderHeight : headerView.getHeight();
    }

    private boolean canPull() {
        View content = getContentView();
        return isEnabled() && enableRefresh && !refreshing && content != null && !canScrollUp(content);
    }

    /** Whether the content, or the scrolling view inside it under the finger, can still scroll up. */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        // Every visible child is searched, wherever the finger is. The library tests only the
        // scrolling view under the touch point, so here one child anywhere that can still scroll
        // up blocks the pull.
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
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
                offset = Math.max(0, offset + (int) ((ev.getY() - lastY) * DRAG_RATE));
                offset = Math.min(offset, headerHeight() * 3);
                lastY = ev.getY();
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= headerHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    animateOffsetTo(headerHeight());
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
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
            }
        });
        animator.start();
    }

    /** Moves the content down by the pulled distance and the header along with it. */
    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            headerView.setTranslationY(offset - headerHeight());
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }
}
