/*
 * Holds what the RSI chart reads when drawing: one line per period in the list, a colour for each
 * taken by cycling a fixed palette, and an optional pair of guide values placed evenly around 50.
 */
package com.wl.trade.widget.stockChartViewAll.myrsichart;

import android.graphics.Color;

import com.wl.trade.widget.stockChartViewAll.base.IndicatorChartConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings of the RSI chart: the periods of its lines (6, 12 and 24 by default) and their colours. */
public class RsiChartConfig extends IndicatorChartConfig {

    private static final int DEFAULT_HEIGHT = 200;

    /**
     * A mutable list of 6, 12 and 24, so the defaults can be changed in place through getIntList.
     */
    private List<Integer> intList = new ArrayList<>(Arrays.asList(6, 12, 24));
    private final int[] lineColors = {
            Color.parseColor("#F5EC58"), Color.parseColor("#FF7CE5"), Color.parseColor("#9EC7FE")};
    private float lineWidth = 2f;
    private int level = 0;

    public RsiChartConfig() {
        super(DEFAULT_HEIGHT);
    }

    /** Periods of the RSI lines, one line each. */
    public List<Integer> getIntList() {
        return intList;
    }

    public void setIntList(List<Integer> intList) {
        // Null gives an empty list, which means no lines; any other list is kept as passed, not
        // copied.
        this.intList = intList == null ? new ArrayList<Integer>() : intList;
    }

    public int colorOf(int line) {
        return lineColors[line % lineColors.length];
    }

    /**
     * Distance of the overbought and oversold guide lines from 50 (20 draws them at 30 and 70);
     * 0 for none.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Clamped to 0..50 so the guides stay within 0..100: a level of 70 becomes 50, which puts
        // the guides at 0 and 100.
        this.level = Math.max(0, Math.min(50, level));
    }

    @Override
    public List<Float> getGuideValues() {
        List<Float> values = super.getGuideValues();
        if (level > 0) {
            values.add(50f - level);
            values.add(50f + level);
        }
        return values;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
