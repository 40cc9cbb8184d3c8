/*
 * Chart marker whose radius and label are fixed at construction, with an anchor point that stays
 * null until setAnchor is called.
 */
package com.wl.trade.main.chart.model;

import android.graphics.PointF;

public class Marker implements Indexed {

    private int index;
    private float radius;
    private String label;
    /**
     * Null until set, so callers reading getAnchor must handle a marker that has not been placed
     * yet.
     */
    private PointF anchor = null;

    public Marker(float radius, String label, double value) {
        this.radius = radius;
        this.label = label;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public String getLabel() {
        return label;
    }

    public float getRadius() {
        return radius;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }
}
