/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because no
 * registry here serves that library. It keeps the library's public names for the subset the app
 * uses; the charts draw themselves with Canvas from these data objects.
 */
package com.github.mikephil.charting.data;

/** One bar: its x position and its height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
