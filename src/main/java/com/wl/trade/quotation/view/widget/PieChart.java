/*
 * Draws a ring chart with stacked text in its middle. setChartData copies five parallel lists and
 * invalidates; onDraw then fits a square ring to the smaller content side, draws one arc per value
 * in proportion to their sum, and centres the title lines vertically, each measured at its own
 * text size.
 */
package com.wl.trade.quotation.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart: each value is a slice of the ring in its colour, sized by its share of the sum,
 * drawn clockwise from the top; the titles are stacked in the middle of the ring, each in its
 * colour (a colour resource) and text size (sp).
 */
public class PieChart extends View {

    /** The ring's width as a share of its radius. */
    private static final float RING_RATIO = 0.3f;

    /**
     * One stroke paint draws every slice, with its colour changed per slice.
     */
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final List<Integer> colors = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> titleColors = new ArrayList<>();
    private final List<Float> titleSizes = new ArrayList<>();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        slicePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param colorList      the slices' colours, paired by index with dataList
     * @param dataList       the slices' values; negative values count as 0
     * @param titles         the lines in the middle, top to bottom
     * @param titleColorRes  each line's colour resource
     * @param titleSizesSp   each line's text size in sp
     */
    public void setChartData(List<Integer> colorList, List<Float> dataList, List<String> titles,
                             List<Integer> titleColorRes, List<Float> titleSizesSp) {
        colors.clear();
        values.clear();
        this.titles.clear();
        titleColors.clear();
        titleSizes.clear();
        colors.addAll(colorList);
        values.addAll(dataList);
        this.titles.addAll(titles);
        titleColors.addAll(titleColorRes);
        titleSizes.addAll(titleSizesSp);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side of the padded content area, so it stays round in a view
        // that is not square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // For a 200px content size the stroke is 30px and the arc radius 85px, so the ring's outer
        // edge lands on 100px, half the size, and its inner edge at 70px.
        float stroke = size / 2f * RING_RATIO;
        float radius = size / 2f - stroke / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        slicePaint.setStrokeWidth(stroke);

        float sum = 0f;
        // Null and negative values add 0, so they take no share of the ring.
        for (Float value : values) {
            sum += Math.max(0f, value == null ? 0f : value);
        }
        // With no positive value no slice is drawn, which also keeps the division below from
        // dividing by zero.
        if (sum > 0f) {
            // Arcs start at -90 degrees, the top, and run clockwise; values 1 and 3 give sweeps of
            // 90 and 270 degrees.
            float start = -90f;
            // A value without a matching colour is not drawn but still counts in the sum, so its
            // share of the ring stays empty.
            for (int i = 0; i < values.size() && i < colors.size(); i++) {
                float sweep = 360f * Math.max(0f, values.get(i) == null ? 0f : values.get(i)) / sum;
                slicePaint.setColor(colors.get(i));
                canvas.drawArc(ring, start, sweep, false, slicePaint);
                start += sweep;
            }
        }

        // First pass: each line's height from its font's ascent to descent at its own size, summed
        // so the whole block can be centred on cy.
        float total = 0f;
        float[] heights = new float[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            // Lines without a given size use 14sp.
            titlePaint.setTextSize(sp(i < titleSizes.size() ? titleSizes.get(i) : 14f));
            Paint.FontMetrics fm = titlePaint.getFontMetrics();
            heights[i] = fm.descent - fm.ascent;
            total += heights[i];
        }
        float top = cy - total / 2f;
        for (int i = 0; i < titles.size(); i++) {
            titlePaint.setTextSize(sp(i < titleSizes.size() ? titleSizes.get(i) : 14f));
            // A line without a colour resource uses a fixed fallback colour.
            titlePaint.setColor(i < titleColors.size()
                    ? ContextCompat.getColor(getContext(), titleColors.get(i)) : 0xFF666666);
            Paint.FontMetrics fm = titlePaint.getFontMetrics();
            // Ascent is negative, so top minus ascent puts the baseline one ascent below the
            // line's top; a null title draws as empty text.
            canvas.drawText(titles.get(i) == null ? "" : titles.get(i), cx, top - fm.ascent, titlePaint);
            top += heights[i];
        }
    }

    /**
     * Converts sp to pixels with the device's display metrics, so the titles follow the user's
     * font scale.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
