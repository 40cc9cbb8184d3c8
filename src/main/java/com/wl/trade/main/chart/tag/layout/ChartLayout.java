/*
 * Declares the geometry of a chart region: its outer position and size, four paddings, and the
 * inner drawing area left once they are removed. Setters let the paddings change after creation.
 */
package com.wl.trade.main.chart.tag.layout;

public interface ChartLayout {
    /**
     * 图表区域：指除去坐标之后，剩下的可以拿来绘图的区域。
     */
    float getInnerWidth();

    float getInnerHeight();

    float getInnerBottom();

    float getInnerTop();

    float getInnerLeft();

    float getInnerRight();

    float getBottomPadding();

    float getRightPadding();

    float getLeftPadding();

    float getTopPadding();

    float getWidth();

    float getHeight();

    float getLeft();

    float getTop();

    void setRightPadding(float rightPadding);

    void setBottomPadding(float bottomPadding);

    void setLeftPadding(float leftPadding);

    void setTopPadding(float topPadding);
}
