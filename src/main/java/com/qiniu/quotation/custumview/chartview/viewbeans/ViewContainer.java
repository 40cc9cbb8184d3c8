/*
 * Keeps the geometry a chart layer needs to place what it draws. The host sets the pixel size and
 * the y value range, which are all 0 until set. valueToY then maps any value linearly into that
 * area for a subclass's onDraw.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A layer drawn over a chart's coordinate area (trade tags, pending orders, marks). The chart
 * hosting it hands over the area's size and the value range of its y axis; the layer draws in
 * {@link #onDraw(Canvas)} with {@link #valueToY(float)}.
 */
public class ViewContainer {

    private final Context context;
    protected float coordinateWidth;
    protected float coordinateHeight;
    protected float yMin;
    protected float yMax;

    public ViewContainer(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Size of the coordinate area, in pixels. */
    public void setCoordinate(float width, float height) {
        this.coordinateWidth = width;
        this.coordinateHeight = height;
    }

    /** Values at the bottom and the top of the coordinate area. */
    public void setValueRange(float min, float max) {
        this.yMin = min;
        this.yMax = max;
    }

    /** The y of a value: yMax at 0, yMin at the area's height; the middle when the range is empty. */
    public float valueToY(float value) {
        // Guards the division below: with equal bounds, including the unset 0 and 0, every value
        // lands mid-area.
        if (yMax == yMin) {
            return coordinateHeight / 2f;
        }
        // Inverted because screen y grows downward: with range 10..20 and height 200, the value 15
        // gives (20-15)/10*200 = 100.
        return (yMax - value) / (yMax - yMin) * coordinateHeight;
    }

    /** Draws the layer; the base layer draws nothing. */
    public void onDraw(Canvas canvas) {
    }
}
