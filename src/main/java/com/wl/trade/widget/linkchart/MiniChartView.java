package com.wl.trade.widget.linkchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.wl.trade.widget.linkchart.data.LinkChartData;

import java.util.List;

/**
 * The small time-share chart of a watch-list row: the price line of the day's points, scaled
 * between the lowest and highest price, over as many x slots as the data's limit (a full session)
 * so that a half day fills half the width.
 */
public class MiniChartView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LinkChartData chartData;

    public MiniChartView(Context context) {
        this(context, null);
    }

    public MiniChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        linePaint.setColor(0xff999999);
    }

    /** The colour of the price line (rise, fall or flat). */
    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** The points to draw; null clears the chart. */
    public void setNewData(LinkChartData data) {
        chartData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartData == null) {
            return;
        }
        List<LinkChartData.LinkChartPoint> points = chartData.getData();
        if (points == null || points.isEmpty()) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LinkChartData.LinkChartPoint point : points) {
            min = Math.min(min, point.getPrice());
            max = Math.max(max, point.getPrice());
        }
        int slots = Math.max(chartData.getLimit(), points.size());
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = slots > 1 ? width / (slots - 1) : 0f;
        float range = max - min;
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            float x = left + i * step;
            // a flat day is drawn through the middle
            float y = range == 0f ? top + height / 2f
                    : top + (max - points.get(i).getPrice()) / range * height;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
