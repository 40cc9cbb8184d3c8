package com.wl.trade.widget.stockChartViewAll.mykdjchart;

import android.graphics.Color;

import com.wl.trade.widget.stockChartViewAll.base.BaseChildChartConfig;

/** Settings of the KDJ chart (9, 3, 3): colour and width of the K, D and J lines. */
public class KdjChartConfig extends BaseChildChartConfig {

    private static final int DEFAULT_HEIGHT = 200;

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
