/*
 * Renders the time bar child chart in two passes that share one text paint, and each pass resets
 * the paint's size and colour before it draws. onDraw places the labels that the configured Type
 * returns, and drawHighlight draws a box with the highlighted entry's time. The box fades in over
 * a time counted from highlightStart, which the first highlight frame sets.
 */
package com.wl.trade.widget.stockChartViewAll.mytimebar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import com.wl.trade.widget.stockChartViewAll.ChartState;
import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;
import com.wl.trade.widget.stockChartViewAll.entities.Highlight;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;

import java.util.List;

/**
 * Draws the time bar: the labels of its type, each centred on its entry's left edge but kept
 * inside the bar, and while highlighting a box with the highlighted entry's time.
 */
public class TimeBarChart extends BaseChildChart<TimeBarConfig> {

    /**
     * Length of the fade: 75 ms into it, the box is drawn at alpha 127.
     */
    private static final long FADE_IN_MS = 150L;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private long highlightStart = 0L;

    public TimeBarChart(StockChart stockChart, TimeBarConfig config) {
        super(stockChart, config);
        linePaint.setStrokeWidth(1f);
    }

    @Override
    protected float[] valueRange(List<ChartEntryBase> entries, int start, int end) {
        // The bar draws only labels, so it has no value range to report.
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        if (Color.alpha(config.getLineColor()) != 0) {
            linePaint.setColor(config.getLineColor());
            canvas.drawLine(area.left, area.top, area.right, area.top, linePaint);
            // Drawn one pixel up from the bottom so that the line falls inside the area.
            canvas.drawLine(area.left, area.bottom - 1, area.right, area.bottom - 1, linePaint);
        }
        textPaint.setTextSize(config.getTextSize());
        textPaint.setColor(config.getTextColor());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically: with an ascent of -26 and a descent of 7, the baseline sits
        // 9.5 below the centre.
        float baseline = area.centerY() - (fm.ascent + fm.descent) / 2;
        float right = area.right - config.getNoReddemptionWidth() - config.getEntriesMargin();
        float left = area.left + config.getEntriesMargin();
        float lastEnd = -Float.MAX_VALUE;
        for (TimeBarConfig.TimeLabel label : config.getType().labels(entries, start, end)) {
            float width = textPaint.measureText(label.text);
            // Centres the label on the left edge of its entry's slot: first half the entry width
            // left of the entry's x, then half the text width further left.
            float x = stockChart.xOfIndex(label.index) - stockChart.getEntryWidth() / 2 - width / 2;
            // Clamped into left..right; a label wider than that span starts at left.
            x = Math.max(left, Math.min(x, right - width));
            // Labels are handled in list order, and one that would start before the previous
            // label's end plus its gap is dropped, so earlier labels win.
            if (x < lastEnd) {
                continue;
            }
            canvas.drawText(label.text, x, baseline, textPaint);
            // Each drawn label is followed by a gap of half the text size, which is 14 px at size
            // 28.
            lastEnd = x + width + config.getTextSize() / 2;
        }
    }

    @Override
    public void drawHighlight(Canvas canvas, Highlight highlight) {
        ChartState state = config.getChartState() != null ? config.getChartState() : stockChart.getConfig().getChartState();
        // The state's own highlight, when set, wins over the one passed in.
        Highlight current = state.getHighlight() != null ? state.getHighlight() : highlight;
        List<ChartEntryBase> entries = stockChart.getConfig().getEntries();
        if (current.getIndex() < 0 || current.getIndex() >= entries.size()) {
            return;
        }
        String text = config.getType().highlightText(entries.get(current.getIndex()));
        if (text.isEmpty()) {
            return;
        }
        int alpha = 255;
        if (config.getNeedAnimation()) {
            long now = SystemClock.uptimeMillis();
            if (highlightStart == 0L) {
                highlightStart = now;
            }
            // The alpha grows linearly from 0 to 255 over FADE_IN_MS, and another frame is
            // requested about 16 ms later until the box is fully opaque.
            alpha = (int) Math.min(255, 255 * (now - highlightStart) / FADE_IN_MS);
            if (alpha < 255) {
                stockChart.postInvalidateDelayed(16L);
            }
        }
        textPaint.setTextSize(config.getLabelTextSize());
        textPaint.setColor(config.getLabelTextColor());
        textPaint.setAlpha(alpha);
        boxPaint.setColor(config.getLabelBackgroundColor());
        // Scales the background's own alpha by the fade: a background alpha of 200 at fade 127
        // gives 99.
        boxPaint.setAlpha(alpha * Color.alpha(config.getLabelBackgroundColor()) / 255);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textWidth = textPaint.measureText(text);
        // The text gets half the label text size of padding on each side, unless the configured
        // least width is larger.
        float width = Math.max(config.getTextLabelWidth(), textWidth + config.getLabelTextSize());
        float x = stockChart.xOfIndex(current.getIndex()) - width / 2;
        x = Math.max(area.left, Math.min(x, area.right - width));
        // Never taller than the bar; when labelHeight is 0 this value goes unused, because the box
        // then spans the whole bar.
        float height = Math.min(area.height(), Math.max(config.getLabelHeight(), fm.descent - fm.ascent));
        float top = config.getLabelHeight() > 0f ? area.centerY() - height / 2 : area.top;
        box.set(x, top, x + width, config.getLabelHeight() > 0f ? top + height : area.bottom);
        canvas.drawRect(box, boxPaint);
        canvas.drawText(text, box.centerX() - textWidth / 2, area.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        textPaint.setAlpha(255);
    }

    @Override
    public void draw(Canvas canvas, int start, int end) {
        ChartState state = config.getChartState() != null ? config.getChartState() : stockChart.getConfig().getChartState();
        // Clearing it here makes the next highlight fade in again from transparent.
        if (!state.isHighlighting()) {
            highlightStart = 0L;
        }
        super.draw(canvas, start, end);
    }
}
