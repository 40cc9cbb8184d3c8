/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because no
 * registry here serves that library. It keeps the library's public names for the subset the app
 * uses; the charts draw themselves with Canvas from these data objects.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Charts with x and y axes. Lays out the content area inside the offsets and axis labels, maps
 * values onto it, draws grid, zero line, axes, labels, lines, bars and value texts, and selects
 * the entry nearest to a touch.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    /**
     * Values map linearly onto the content rectangle with no zoom or pan state, while
     * MPAndroidChart transforms them through matrices that pinch, double tap and drag change.
     */
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawGridBackground;
    private float minOffset = 15f;

    private float xMin;
    private float xMax;
    private float yAxisMin;
    private float yAxisMax;
    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Values without a formatter always get one decimal here; MPAndroidChart sets up a default
     * formatter whose decimals follow the data's magnitude.
     */
    private final DecimalFormat defaultValueFormat = new DecimalFormat("###,###,##0.0");
    private Highlight highlight;
    private boolean tapOnHighlighted;
    private float downX;
    private boolean moved;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * This and the scale, pinch-zoom and double-tap setters below are only stored, since this
     * chart never zooms; in MPAndroidChart they turn on axis scaling and zoom gestures.
     */
    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Smallest space (dp) kept around the content on every side. */
    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    /** Shows the whole data range again. This chart does not zoom, so it only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /** Width of a bar in x units; 0 for charts without bars. */
    protected float getBarWidth() {
        return 0f;
    }

    @Override
    public void clear() {
        highlight = null;
        super.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float half = getBarWidth() / 2f;
        xMin = minX - half;
        xMax = maxX + half;
        if (xMax == xMin) {
            xMin -= 1f;
            xMax += 1f;
        }
        float range = Math.abs(maxY - minY);
        if (range == 0f) {
            maxY += 1f;
            minY -= 1f;
            range = Math.abs(maxY - minY);
        }
        // Both y axes share this one range, padded by the left axis's spaces; in MPAndroidChart
        // each YAxis works out its own range from the sets that depend on it and its own spaceTop
        // and spaceBottom.
        yAxisMin = minY - range / 100f * mAxisLeft.getSpaceBottom();
        yAxisMax = maxY + range / 100f * mAxisLeft.getSpaceTop();
    }

    // ---- layout and value mapping ----

    private float labelHeight() {
        textPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        textPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (float value : yLabelValues(axis)) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(value, axis)));
        }
        return width + dp(axis.getXOffset()) * 2f;
    }

    private void computeContent() {
        float left = dp(minOffset + mExtraLeftOffset) + yLabelWidth(mAxisLeft);
        float right = getWidth() - dp(minOffset + mExtraRightOffset) - yLabelWidth(mAxisRight);
        float top = dp(minOffset + mExtraTopOffset);
        float bottom = getHeight() - dp(minOffset + mExtraBottomOffset);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = labelHeight() + dp(mXAxis.getYOffset());
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= h;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
        mViewPortHandler.restrainViewPort(content.left, content.top, content.right, content.bottom);
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yAxisMin) / (yAxisMax - yAxisMin) * content.height();
    }

    private float[] yLabelValues(YAxis axis) {
        return axisValues(axis, yAxisMin, yAxisMax);
    }

    /** Label values of an axis: forced ones evenly spaced, otherwise on round intervals. */
    private static float[] axisValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                values[i] = min + step * i;
            }
            return values;
        }
        // Takes the first of 1, 2, 2.5, 5 and 10 times the power of ten that reaches the raw step:
        // range 0 to 25 over 6 labels gives raw 4.17, interval 5, labels 0, 5, 10, 15, 20, 25;
        // MPAndroidChart rounds the raw step to one significant digit (10 above 5), giving 4 and
        // labels 0 to 24 there.
        double raw = (max - min) / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = magnitude;
        for (double m : new double[]{1, 2, 2.5, 5, 10}) {
            if (magnitude * m >= raw) {
                interval = magnitude * m;
                break;
            }
        }
        List<Float> values = new ArrayList<>();
        for (double v = Math.ceil(min / interval) * interval; v <= max + interval * 1e-6; v += interval) {
            values.add((float) (Math.abs(v) < interval * 1e-6 ? 0 : v));
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    // ---- drawing ----

    @Override
    protected void drawChart(Canvas canvas) {
        computeContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(content);
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (set instanceof IBarDataSet) {
                drawBars(canvas, (IBarDataSet) set);
            } else if (set instanceof ILineDataSet) {
                drawLine(canvas, (ILineDataSet) set);
            }
        }
        drawHighlight(canvas);
        canvas.restore();

        for (int i = 0; i < sets.size(); i++) {
            drawValues(canvas, sets.get(i), i);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] values = yLabelValues(axis);
        paint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawGridLinesEnabled()) {
            paint.setColor(axis.getGridColor());
            paint.setStrokeWidth(dp(1f));
            for (float v : values) {
                canvas.drawLine(content.left, py(v), content.right, py(v), paint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && yAxisMin <= 0 && yAxisMax >= 0) {
            paint.setColor(axis.getZeroLineColor());
            paint.setStrokeWidth(dp(axis.getZeroLineWidth()));
            canvas.drawLine(content.left, py(0), content.right, py(0), paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(dp(1f));
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(dp(axis.getTextSize()));
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float x;
        if (left) {
            textPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? content.left + dp(axis.getXOffset()) : content.left - dp(axis.getXOffset());
        } else {
            textPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? content.right - dp(axis.getXOffset()) : content.right + dp(axis.getXOffset());
        }
        float yShift = textPaint.getTextSize() / 2.5f + dp(axis.getYOffset());
        for (float v : values) {
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x, py(v) + yShift, textPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float[] values = axisValues(mXAxis, xMin, xMax);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        if (mXAxis.isDrawGridLinesEnabled()) {
            paint.setColor(mXAxis.getGridColor());
            for (float v : values) {
                canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
            }
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
        if (mXAxis.isDrawAxisLineEnabled()) {
            paint.setColor(mXAxis.getAxisLineColor());
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        textPaint.setColor(mXAxis.getTextColor());
        textPaint.setTextSize(dp(mXAxis.getTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = bottom ? content.bottom + dp(mXAxis.getYOffset()) - textPaint.ascent()
                : content.top - dp(mXAxis.getYOffset()) - textPaint.descent();
        for (int i = 0; i < values.length; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(values[i], mXAxis);
            if (label == null || label.isEmpty()) {
                continue;
            }
            float x = px(values[i]);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = textPaint.measureText(label) / 2f;
                if (i == 0) {
                    x = Math.max(x, half);
                } else if (i == values.length - 1) {
                    x = Math.min(x, getWidth() - half);
                }
            }
            canvas.drawText(label, x, y, textPaint);
        }
    }

    private void drawBars(Canvas canvas, IBarDataSet set) {
        float half = getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            paint.setColor(set.getColor(i));
            float top = py(Math.max(e.getY(), 0f));
            float bottom = py(Math.min(e.getY(), 0f));
            canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), bottom, paint);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        // The fill takes the line colour at alpha 85, whereas MPAndroidChart fills with the set's
        // own fill colour or drawable.
        int color = set.getColor(0);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), content.bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(4f), paint);
            }
        }
    }

    private void drawValues(Canvas canvas, IDataSet<? extends Entry> set, int setIndex) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        boolean bars = set instanceof IBarDataSet;
        boolean above = !(this instanceof BarChart) || ((BarChart) this).isDrawValueAboveBarEnabled();
        textPaint.setTextSize(dp(mData.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float gap = dp(4.5f);
        IValueFormatter formatter = set.getValueFormatter();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            String text = formatter != null
                    ? formatter.getFormattedValue(e.getY(), e, setIndex, mViewPortHandler)
                    : defaultValueFormat.format(e.getY());
            textPaint.setColor(mData.getValueTextColor(i));
            float y = py(e.getY());
            boolean negative = bars && e.getY() < 0;
            if (above != negative) {
                y -= gap;
            } else {
                y += gap - textPaint.ascent();
            }
            canvas.drawText(text, px(e.getX()), y, textPaint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null) {
            return;
        }
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        // Bar sets draw no highlight here, while MPAndroidChart redraws the highlighted bar in its
        // set's highlight colour.
        if (highlight.getDataSetIndex() >= sets.size() || !(sets.get(highlight.getDataSetIndex()) instanceof ILineDataSet)) {
            return;
        }
        ILineDataSet set = (ILineDataSet) sets.get(highlight.getDataSetIndex());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getHighLightColor());
        paint.setStrokeWidth(dp(0.5f));
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(px(highlight.getX()), content.top, px(highlight.getX()), content.bottom, paint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, py(highlight.getY()), content.right, py(highlight.getY()), paint);
        }
    }

    // ---- selection by touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = false;
                Highlight touched = nearest(event.getX());
                tapOnHighlighted = touched != null && highlight != null && touched.getX() == highlight.getX();
                if (!tapOnHighlighted) {
                    select(touched);
                }
                ViewParent parent = getParent();
                if (parent != null && dragEnabled) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > dp(4f)) {
                    moved = true;
                }
                if (dragEnabled && moved) {
                    select(nearest(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapOnHighlighted && !moved) {
                    select(null);
                }
                return true;
            default:
                return true;
        }
    }

    /** The highlight of the entry whose x lies nearest to the touched pixel, or null. */
    private Highlight nearest(float touchX) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(px(e.getX()) - touchX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    private void select(Highlight h) {
        if (h == null) {
            if (highlight != null) {
                highlight = null;
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
                invalidate();
            }
            return;
        }
        if (highlight != null && highlight.getX() == h.getX() && highlight.getDataSetIndex() == h.getDataSetIndex()) {
            return;
        }
        highlight = h;
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(entryFor(h), h);
        }
        invalidate();
    }

    private Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }
}
