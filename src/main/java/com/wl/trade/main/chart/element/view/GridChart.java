/*
 * A View that draws only lines: a frame around the area inside the padding and evenly spaced inner
 * lines, drawn again whenever setGrid changes the counts. Rows and columns start at 4 each, and
 * one stroke paint is shared by every line.
 */
package com.wl.trade.main.chart.element.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wl.trade.R;

/**
 * A chart's grid: the frame and the row and column lines that the chart layouts
 * (ChartLayoutBase) place the chart's elements on.
 */
public class GridChart extends View {

    /**
     * Anti-aliased, and the constructor makes it a 1-pixel stroke, so the frame is drawn as an
     * outline rather than filled.
     */
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rows = 4;
    private int columns = 4;

    public GridChart(Context context) {
        this(context, null);
    }

    public GridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.axis));
    }

    /** The number of rows and columns of the grid (at least one each). */
    public void setGrid(int rows, int columns) {
        // Clamped to 1 so onDraw never divides by zero; for example, setGrid(0, 3) draws the frame
        // with no row lines and two column lines.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        // Schedules onDraw so the new counts show.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no width or no height.
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawRect(left, top, right, bottom, gridPaint);
        // Only inner lines are drawn, from 1 to rows - 1, since the frame already draws the outer
        // edges; a 200-pixel-tall area with 4 rows gets lines at 50, 100 and 150 below the top.
        float rowHeight = (bottom - top) / rows;
        for (int i = 1; i < rows; i++) {
            canvas.drawLine(left, top + i * rowHeight, right, top + i * rowHeight, gridPaint);
        }
        float columnWidth = (right - left) / columns;
        for (int i = 1; i < columns; i++) {
            canvas.drawLine(left + i * columnWidth, top, left + i * columnWidth, bottom, gridPaint);
        }
    }
}
