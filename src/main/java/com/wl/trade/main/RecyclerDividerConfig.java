/*
 * Draws row dividers for a RecyclerView. hasDivider decides for each row; getItemOffsets reserves
 * that many pixels below the row and onDraw paints into that gap, so both must use the same
 * rounded height. Settings are copied once from the Builder into final fields. The single Paint
 * gets its colour set again before each rectangle.
 */
package com.wl.trade.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;

/**
 * A list divider: a line of the divider colour below each row (the last one only when asked),
 * inset left and right by the padding, with the inset parts painted in the background colour.
 * Colours are resource ids, sizes pixels. Made with its Builder.
 */
public class RecyclerDividerConfig extends RecyclerView.ItemDecoration {
    private final int dividerColorRes;
    private final int backgroundColorRes;
    private final float height;
    private final float padding;
    private final boolean showLastDivider;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RecyclerDividerConfig(Builder builder) {
        dividerColorRes = builder.dividerColorRes;
        backgroundColorRes = builder.backgroundColorRes;
        height = builder.height;
        padding = builder.padding;
        showLastDivider = builder.showLastDivider;
    }

    /**
     * A row being removed has NO_POSITION and gets neither space nor a line. With 5 items,
     * positions 0 to 3 get a divider, and position 4 gets one only when showLastDivider is set.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        return showLastDivider || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Math.round makes the gap a whole number of pixels: a height of 0.4 reserves 0 and 0.6
        // reserves 1. onDraw uses the same rounding.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? Math.round(height) : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Lines span the list's width inside its own padding; a 1080-wide list with no padding
        // gives 0 to 1080.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Adding translationY keeps the line under a row while that row is animated.
            float top = child.getBottom() + child.getTranslationY();
            float bottom = top + Math.round(height);
            // Android never uses 0 as a resource id, so 0 means no background. With no padding the
            // line covers the whole width, and the background would be hidden anyway.
            if (backgroundColorRes != 0 && padding > 0) {
                paint.setColor(parent.getContext().getColor(backgroundColorRes));
                canvas.drawRect(left, top, right, bottom, paint);
            }
            paint.setColor(parent.getContext().getColor(dividerColorRes));
            // With padding 30 on a 1080-wide list, the line runs from 30 to 1050, and the
            // background shows in the two 30-pixel ends.
            canvas.drawRect(left + padding, top, right - padding, bottom, paint);
        }
    }

    /** Sets up a divider; every setter returns the builder. */
    public static class Builder {
        /**
         * Defaults are the assist divider colour, a 1-pixel line, no background, no inset and no
         * line after the last row.
         */
        private int dividerColorRes = R.color.ui_divider_assist;
        private int backgroundColorRes;
        private float height = 1f;
        private float padding;
        private boolean showLastDivider;

        public Builder setDividerColorRes(int colorRes) {
            dividerColorRes = colorRes;
            return this;
        }

        /**
         * Every colour setter takes a resource id, not a colour value, and each one sets the same
         * field as setDividerColorRes.
         */
        public Builder setDividerColor(int colorRes) {
            return setDividerColorRes(colorRes);
        }

        public Builder setColorRes(int colorRes) {
            return setDividerColorRes(colorRes);
        }

        public Builder setColor(int colorRes) {
            return setDividerColorRes(colorRes);
        }

        /** The colour beside the divider, where the padding leaves it out. */
        public Builder setBackgroundColorRes(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        public Builder setBackgroundColor(int colorRes) {
            return setBackgroundColorRes(colorRes);
        }

        public Builder setDividerHeight(float px) {
            height = px;
            return this;
        }

        public Builder setHeight(int px) {
            return setDividerHeight(px);
        }

        /** Insets the divider by this many pixels on the left and on the right. */
        public Builder setDividerPadding(float px) {
            padding = px;
            return this;
        }

        public Builder setShowLastDivider(boolean show) {
            showLastDivider = show;
            return this;
        }

        public Builder showLastDivider(boolean show) {
            return setShowLastDivider(show);
        }

        public Builder setLastDividerVisible(boolean visible) {
            return setShowLastDivider(visible);
        }

        public RecyclerDividerConfig build() {
            return new RecyclerDividerConfig(this);
        }
    }
}
