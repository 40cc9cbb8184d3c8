/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because no
 * registry here serves that library. It keeps the library's public names for the subset the app
 * uses; the charts draw themselves with Canvas from these data objects.
 */
package com.github.mikephil.charting.highlight;

/** The selected value: its x and y and the index of its data set. */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
