/*
 * Holds a fixed colour and width, a period list that setParams rebuilds from text, and an optional
 * value-text formatter. applyTo copies the colour and width onto a Paint.
 */
package com.wl.trade.widget.stockChartViewAll.draw.style;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Look of a chart line: colour and stroke width; for the moving averages of a K-line also their
 * periods and the text of their values.
 */
public class LineStyle {

    private final int color = Color.parseColor("#2A63E4");
    private final float width = 2f;
    /**
     * getParams returns this list itself, so a caller sees later setParams changes and its own
     * edits reach the style.
     */
    private final List<Integer> params = new ArrayList<>();
    private Function2<? super Integer, ? super Float, String> labelFormatter;

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    /** Periods of the moving averages, e.g. [5, 10, 20]. */
    public List<Integer> getParams() {
        return params;
    }

    /** Sets the periods from their comma-separated list ("5,10,20"); parts that are no number are skipped. */
    public void setParams(String params) {
        // Cleared first, so old periods never mix with new ones; null leaves the list empty.
        this.params.clear();
        if (params == null) {
            return;
        }
        // Example: "5, 10,x,20" splits into four parts and trims to 5, 10, x and 20; x fails to
        // parse, giving [5, 10, 20].
        for (String part : params.split(",")) {
            try {
                this.params.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // not a period
            }
        }
    }

    /** Text of the value of the index-th moving average (value null when there is none); null for no text. */
    public Function2<? super Integer, ? super Float, String> getLabelFormatter() {
        return labelFormatter;
    }

    public void setLabelFormatter(Function2<? super Integer, ? super Float, String> labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /** Sets a stroke paint up to draw this line. */
    public void applyTo(Paint paint) {
        // STROKE makes a path draw as a line rather than be filled.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }
}
