/*
 * Collects a colour and a gap size through setters and turns them into a RecyclerView decoration
 * with build. build copies both values, so later setter calls leave a decoration already built
 * unchanged. getItemOffsets splits each row's gaps evenly among its cells, and onDraw paints the
 * decorated area around each child in the colour. The column comes from position modulo span
 * count, which holds only when every item takes one span.
 */
package com.wl.trade.main.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the spacing between the cells of a grid list: a gap (space, in dp) between neighbouring
 * cells, filled with a colour; the outer edges of the grid get no gap.
 */
public class GridSpaceDecoration {

    /**
     * 0 means no colour: onDraw then paints nothing and the gaps show whatever is behind the list.
     */
    private int colorRes;
    private float spaceDp;

    public void setColor(@ColorRes int colorRes) {
        this.colorRes = colorRes;
    }

    public void setSpace(float spaceDp) {
        this.spaceDp = spaceDp;
    }

    public RecyclerView.ItemDecoration build() {
        final int color = colorRes;
        final float dp = spaceDp;
        return new RecyclerView.ItemDecoration() {
            private final Paint paint = new Paint();

            private int space(View view) {
                // Converted per call with the view's display metrics and rounded, e.g. 1.5 dp at
                // density 2 gives 3 px.
                return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        view.getResources().getDisplayMetrics()));
            }

            private int spanCount(RecyclerView parent) {
                RecyclerView.LayoutManager lm = parent.getLayoutManager();
                // Any other layout manager counts as one column, so each item gets no side offsets
                // and only a top gap.
                return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int spans = spanCount(parent);
                int column = position % spans;
                int space = space(view);
                // each cell gives up the same width, so the cells stay equal
                outRect.left = column * space / spans;
                outRect.right = space - (column + 1) * space / spans;
                // Only rows after the first get a top gap, so the top edge has none, and no row
                // gets a bottom offset.
                outRect.top = position >= spans ? space : 0;
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (color == 0) {
                    return;
                }
                // The colour is resolved on every draw from the parent's context.
                paint.setColor(ContextCompat.getColor(parent.getContext(), color));
                Rect bounds = new Rect();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The decorated bounds include the offsets, so the three rectangles fill the
                    // gap left of the child, right of it and above it.
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
                    c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
                    c.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
                }
            }
        };
    }
}
