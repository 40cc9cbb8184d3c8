/*
 * Implements the IRefreshStatus callbacks by driving one centred 28dp image in two ways. The pull
 * sets the image's rotation property directly from pullProgress, and the refreshing state runs an
 * endless RotateAnimation on top of it. Every other state clears that animation first, so the two
 * never compete, and reset and refreshComplete put the rotation back to 0.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dinuscxj.refresh.IRefreshStatus;
import com.wl.trade.R;

/**
 * The pull-to-refresh header of the app's RecyclerRefreshLayout lists: the loading mark turns
 * with the pull, spins while the refresh runs and comes to rest when it is done. The skinless
 * variant (for screens that keep their own colours) uses the mark drawn without the theme.
 */
public class RefreshHeaderView extends FrameLayout implements IRefreshStatus {
    private final ImageView ivLoading;
    /**
     * Built on the first refreshing() call and reused after refreshComplete; reset drops it, so
     * the next refresh builds a new one.
     */
    private RotateAnimation spin;

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, false);
    }

    /** withoutSkin picks the mark that does not follow the day / night theme. */
    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs, boolean withoutSkin) {
        super(context, attrs);
        ivLoading = new ImageView(context);
        ivLoading.setImageResource(withoutSkin ? R.drawable.loading_without_skin : R.drawable.loading);
        // 28dp in pixels, e.g. 84 px on a screen of density 3; the cast truncates.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        addView(ivLoading, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void reset() {
        ivLoading.clearAnimation();
        spin = null;
        ivLoading.setRotation(0f);
    }

    @Override
    public void refreshing() {
        if (spin == null) {
            // Turns about the image's centre (0.5 of its own width and height), once every 800 ms,
            // without end and at a steady speed.
            spin = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(800);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
        }
        ivLoading.startAnimation(spin);
    }

    /** The refresh is done: the mark stops and comes to rest. */
    @Override
    public void refreshComplete() {
        ivLoading.clearAnimation();
        ivLoading.setRotation(0f);
    }

    @Override
    public void pullToRefresh() {
        ivLoading.clearAnimation();
    }

    @Override
    public void releaseToRefresh() {
        ivLoading.clearAnimation();
    }

    /** The mark turns a full circle over the pull to the refresh point. */
    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
        // The progress is clamped to 1 past the refresh point, so the mark stops at a full turn:
        // progress 0.25 gives 90 degrees, and 1.4 gives 360.
        ivLoading.setRotation(Math.min(pullProgress, 1f) * 360f);
    }
}
