/*
 * Holds the line colours and widths of the KDJ chart, which KdjChartView reads through colorOf and
 * widthOf by line index: 0 for K, 1 for D and 2 for J. The default height is passed to the shared
 * indicator config. The colours can only be changed together, through setLineColor. Each width has
 * its own setter and takes any value as given.
 */
package com.wl.trade.widget.stockChartViewAll.mykdjchart;

import android.graphics.Color;

import com.wl.trade.widget.stockChartViewAll.base.IndicatorChartConfig;

import java.util.List;

/** Settings of the KDJ chart (9, 3, 3): colour and width of the K, D and J lines. */
public class KdjChartConfig extends IndicatorChartConfig {

    /**
     * Height handed to IndicatorChartConfig when the config is built.
     */
    private static final int DEFAULT_HEIGHT = 200;

    /**
     * Default K colour, used until setLineColor passes at least one colour.
     */
    private int kColor = Color.parseColor("#F5EC58");
    private int dColor = Color.parseColor("#FF7CE5");
    private int jColor = Color.parseColor("#9EC7FE");
    private float kLineWidth = 2f;
    private float dLineWidth = 2f;
    private float jLineWidth = 2f;

    public KdjChartConfig() {
        super(DEFAULT_HEIGHT);
    }

    public int getKColor() {
        return kColor;
    }

    public int getDColor() {
        return dColor;
    }

    public int getJColor() {
        return jColor;
    }

    /** Colours of the K, D and J lines, in that order; missing ones keep their colour. */
    public void setLineColor(List<Integer> colors) {
        // A null list changes nothing. A shorter list sets only the leading lines: two colours
        // replace K and D and leave J as it was. Colours past the third are ignored.
        if (colors == null) {
            return;
        }
        if (colors.size() > 0) {
            kColor = colors.get(0);
        }
        if (colors.size() > 1) {
            dColor = colors.get(1);
        }
        if (colors.size() > 2) {
            jColor = colors.get(2);
        }
    }

    public float getKLineWidth() {
        return kLineWidth;
    }

    public void setKLineWidth(float kLineWidth) {
        this.kLineWidth = kLineWidth;
    }

    public float getDLineWidth() {
        return dLineWidth;
    }

    public void setDLineWidth(float dLineWidth) {
        this.dLineWidth = dLineWidth;
    }

    public float getJLineWidth() {
        return jLineWidth;
    }

    public void setJLineWidth(float jLineWidth) {
        this.jLineWidth = jLineWidth;
    }
}
