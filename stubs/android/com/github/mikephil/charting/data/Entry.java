/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because no
 * registry here serves that library. It keeps the library's public names for the subset the app
 * uses; the charts draw themselves with Canvas from these data objects.
 */
package com.github.mikephil.charting.data;

/** One point of a data set: an x and a y value, with an optional object the caller attaches. */
public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
