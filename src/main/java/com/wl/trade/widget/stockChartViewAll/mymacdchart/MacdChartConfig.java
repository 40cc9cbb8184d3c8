/*
 * Holds what MacdChart reads when it draws. The DIF and DEA colours and widths style the two
 * lines. The MACD colour is used for the third series' colour. The rise and fall colours fill the
 * bars by their sign, and ratio sets the bar width. The default height goes to the shared
 * indicator config. The rise and fall colours have no setters, so they always keep their defaults.
 */
package com.wl.trade.widget.stockChartViewAll.mymacdchart;

import android.graphics.Color;

import com.wl.trade.widget.stockChartViewAll.base.IndicatorChartConfig;

/**
 * Settings of the MACD chart (12/26/9): colours and widths of the DIF and DEA lines; the MACD
 * bars are red above zero and green below.
 */
public class MacdChartConfig extends IndicatorChartConfig {

    private static final int DEFAULT_HEIGHT = 200;

    private int difColor = Color.parseColor("#F5EC58");
    private int deaColor = Color.parseColor("#FF7CE5");
    private float difLineWidth = 2f;
    private float deaLineWidth = 2f;
    /**
     * Used for bars whose MACD value is zero or above. fallColor is used for the negative ones.
     */
    private int riseColor = Color.parseColor("#FA4D4D");
    private int fallColor = Color.parseColor("#40A944");
    private int macdColor = Color.parseColor("#FA4D4D");
    /**
     * Example: an entry width of 10 px gives 5 px bars at this default, and MacdChart never goes
     * below 1 px.
     */
    private float ratio = 0.5f;

    public MacdChartConfig() {
        super(DEFAULT_HEIGHT);
    }

    public int getDifColor() {
        return difColor;
    }

    public void setDifColor(int difColor) {
        this.difColor = difColor;
    }

    public int getDeaColor() {
        return deaColor;
    }

    public void setDeaColor(int deaColor) {
        this.deaColor = deaColor;
    }

    public float getDifLineWidth() {
        return difLineWidth;
    }

    public void setDifLineWidth(float difLineWidth) {
        this.difLineWidth = difLineWidth;
    }

    public float getDeaLineWidth() {
        return deaLineWidth;
    }

    public void setDeaLineWidth(float deaLineWidth) {
        this.deaLineWidth = deaLineWidth;
    }

    /** Colour of the MACD value in the value text. */
    public int getMacdColor() {
        return macdColor;
    }

    public void setMacdColor(int macdColor) {
        this.macdColor = macdColor;
    }

    /** Width of a MACD bar against the width of one entry (0.5 = half). */
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getRiseColor() {
        return riseColor;
    }

    public int getFallColor() {
        return fallColor;
    }
}
