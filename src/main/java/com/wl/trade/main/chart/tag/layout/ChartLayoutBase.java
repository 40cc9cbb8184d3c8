/*
 * Builds every padding and inner-area member of ChartLayout from four padding fields, each 5 by
 * default. getLeft, getTop, getWidth and getHeight are left to subclasses, which also get the
 * GridChart passed in. Inner values are recomputed on every call, so a padding set through a
 * setter takes effect at once.
 */
package com.wl.trade.main.chart.tag.layout;

import com.wl.trade.main.chart.element.view.GridChart;

public abstract class ChartLayoutBase implements ChartLayout {

    /**
     * 上下左右各留5像素的空隙。
     */
    protected float topPadding = 5f;
    protected float leftPadding = 5f;
    protected float bottomPadding = 5f;
    protected float rightPadding = 5f;
    /**
     * Kept for subclasses only; nothing in this class reads it.
     */
    protected GridChart chart;

    public ChartLayoutBase(GridChart chart) {
        this.chart = chart;
    }

    @Override
    public float getInnerLeft() {
        return getLeft() + leftPadding;
    }

    @Override
    public float getBottomPadding() {
        return bottomPadding;
    }

    @Override
    public void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }

    @Override
    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    @Override
    public float getInnerWidth() {
        // With a width of 300 and default paddings, this returns 290. No bounds are enforced, so
        // paddings that add up to more than the width give a negative result.
        return getWidth() - leftPadding - rightPadding;
    }

    @Override
    public float getInnerHeight() {
        return getHeight() - topPadding - bottomPadding;
    }

    @Override
    public float getRightPadding() {
        return rightPadding;
    }

    @Override
    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    @Override
    public float getInnerBottom() {
        // getBottom is top plus height, so top 0 and height 200 give 195.
        return getBottom() - bottomPadding;
    }

    @Override
    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }

    @Override
    public float getInnerRight() {
        return getRight() - rightPadding;
    }

    @Override
    public float getTopPadding() {
        return topPadding;
    }

    @Override
    public float getLeftPadding() {
        return leftPadding;
    }

    @Override
    public float getInnerTop() {
        return getTop() + topPadding;
    }


    /**
     * Not part of the interface; derived from the subclass's left and width.
     */
    public float getRight() {
        return getLeft() + getWidth();
    }

    public float getBottom() {
        return getTop() + getHeight();
    }
}
