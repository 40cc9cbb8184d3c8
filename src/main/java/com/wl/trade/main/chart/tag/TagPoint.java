/*
 * Holds one chart marker. TagPointView places its icon using time for the x position and value for
 * the y position, and direction 1 puts the icon below the point.
 */
package com.wl.trade.main.chart.tag;

import android.graphics.drawable.Drawable;

public class TagPoint {

    /**
     * Milliseconds, compared against session bounds and divided by millisecond durations in
     * TagPointView.
     */
    private long time;

    private float value;

    private int direction;

    private Drawable icon;

    public int getDirection() {
        return direction;
    }

    public float getValue() {
        return value;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getTime() {
        return time;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
