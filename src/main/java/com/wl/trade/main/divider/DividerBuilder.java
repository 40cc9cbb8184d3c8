/*
 * Collects the colours, the height and the last-row choice, then build copies them into a
 * RecyclerView decoration. hasDivider decides per row from its adapter position and the adapter's
 * item count. getItemOffsets and onDraw both call hasDivider, so the space reserved and the space
 * painted always agree. Offsets add space only below a row; onDraw paints that space first and
 * then draws the line over it.
 */
package com.wl.trade.main.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the divider of a vertical list: below each row a gap of dividerHeight pixels filled with
 * the background colour, with a one-pixel line of the divider colour across its middle; the last
 * row's divider can be left out.
 */
public class DividerBuilder {

    /**
     * 0 means no line is drawn; a background colour of 0 likewise leaves the gap unpainted.
     */
    private int dividerColorRes;
    private int backgroundColorRes;
    private boolean lastDividerVisible = true;
    private float dividerHeight = 1f;

    public void setDividerColor(@ColorRes int colorRes) {
        this.dividerColorRes = colorRes;
    }

    public void setBackgroundColor(@ColorRes int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    public void setLastDividerVisible(boolean visible) {
        this.lastDividerVisible = visible;
    }

    public void setDividerHeight(float heightPx) {
        // Heights below one pixel are raised to one, e.g. 0.3 becomes 1.
        this.dividerHeight = Math.max(1f, heightPx);
    }

    public RecyclerView.ItemDecoration build() {
        final int lineColor = dividerColorRes;
        final int gapColor = backgroundColorRes;
        final boolean last = lastDividerVisible;
        // Rounded once here: 2.5 becomes 3 and 1.4 becomes 1.
        final int height = Math.round(dividerHeight);
        return new RecyclerView.ItemDecoration() {
            private final Paint paint = new Paint();

            private boolean hasDivider(View view, RecyclerView parent) {
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter<?> adapter = parent.getAdapter();
                int count = adapter == null ? 0 : adapter.getItemCount();
                // With last false only the final position loses its divider: with 5 items, rows 0
                // to 3 keep theirs. A row whose position is NO_POSITION gets none. With no adapter
                // and last false, no row gets one.
                return position != RecyclerView.NO_POSITION && (last || position < count - 1);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int left = parent.getPaddingLeft();
                // The gap and line span the parent's padded width, not the child's own width.
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (!hasDivider(child, parent)) {
                        continue;
                    }
                    // The gap is painted from the child's bottom edge down by height pixels.
                    int top = child.getBottom();
                    if (gapColor != 0) {
                        paint.setColor(ContextCompat.getColor(parent.getContext(), gapColor));
                        c.drawRect(left, top, right, top + height, paint);
                    }
                    if (lineColor != 0) {
                        paint.setColor(ContextCompat.getColor(parent.getContext(), lineColor));
                        // The line sits at the gap's middle: with height 5 it covers top + 2 to
                        // top + 3. With height 1 it covers the whole gap.
                        int y = top + height / 2;
                        c.drawRect(left, y, right, y + 1, paint);
                    }
                }
            }
        };
    }
}
