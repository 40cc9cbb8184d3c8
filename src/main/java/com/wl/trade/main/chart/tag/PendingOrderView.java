/*
 * Draws pending-order tags on a chart container. For each order in a list set from outside, it
 * turns the parsed price into a y position and clamps it to the plot. It then draws a horizontal
 * line, a small dot at the left edge and a rounded label at the right edge. Buy orders (direction
 * 1) hang a red label below the line, and other directions put a green label above it. The paints,
 * rectangles and text field are reused for every item on every onDraw rather than created per
 * draw.
 */
package com.wl.trade.main.chart.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderView extends ViewContainer {

    private final RectF tagRect;

    /**
     * With padding at 0, the label box is exactly the text size and every padding * 2 term adds
     * nothing.
     */
    private final int padding = 0;

    /**
     * Keeps the label's right edge 10 px in from the right edge of the coordinate area.
     */
    private final int margin = 10;

    /**
     * Overwritten with the current order's label on each loop pass.
     */
    private String text = "";

    private List<PendingOrder> pendingOrders = new ArrayList<>();

    /**
     * A small square drawn over the label corner that touches the line, so that corner looks
     * square instead of rounded.
     */
    private RectF bgRect;


    private final TextPaint textPaint;
    private final Paint fillPaint;
    private final Paint circlePaint;
    private final Paint linePaint;

    private final Context context;

    public PendingOrderView(Context context) {
        super(context);
        this.context = context;

        // 初始化 Paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(com.westock.common.utils.DensityUtils.sp2px(this.context, 8));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ColorUtils.getColor(R.color.trade_tag_line));
        linePaint.setStrokeWidth(1);

        this.tagRect = new RectF();
        this.bgRect = new RectF();
    }

    /**
     * Returns the held list itself, so changes made by the caller show up on the next draw.
     */
    public List<PendingOrder> getPendingOrderList() {
        return pendingOrders;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Walks from the last order to the first, and both breaks end the whole loop. If an order
        // has zero volume or a zero parsed price, that order and every order before it in the list
        // are not drawn.
        for (int i = pendingOrders.size() - 1; i >= 0; i--) {
            PendingOrder pendingOrder = pendingOrders.get(i);
            float price = NumberUtils2.parseFloat(pendingOrder.getPrice());
            if (0 == pendingOrder.getVolume()) {
                break;
            }
            if (0 == price) {
                break;
            }
            float y;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Label height is the distance from the baseline to the font's top extent.
            float textHeight = Math.abs(fontMetrics.top);
            float tagHeight = textHeight + padding * 2;

            float yItem = valueToY(price);

            float r = com.westock.common.utils.DensityUtils.dp2px(this.context, 2);
            // Clamps the line into the plot. With coordinateHeight 300, a yItem of -20 becomes 0
            // and 350 becomes 300, so out-of-range prices pin the tag to the top or bottom edge.
            if (yItem < 0) {
                y = 0;
            } else {
                float height = coordinateHeight;
                if (yItem > height) {
                    y = height;
                } else {
                    y = yItem;
                }
            }

            if (pendingOrder.getDirection() == 1) {
                text = getContext().getString(R.string.entrust_bs_buy_2) + pendingOrder.getVolume() + "@" + pendingOrder.getPrice();

                fillPaint.setColor(ColorUtils.getColor(R.color.trade_tag_red));
                circlePaint.setColor(ColorUtils.getColor(R.color.trade_tag_red));

                tagRect.top = y;
                tagRect.bottom = y + textHeight + padding * 2;

                // Covers the upper-left corner of a buy label, from 1 px below the line down to
                // half the label height. That corner is the one touching the line.
                bgRect.top = y + 1;
                bgRect.bottom = y + tagHeight / 2;

            } else {
                text = getContext().getString(R.string.entrust_bs_sell_2) + pendingOrder.getVolume() + "@"
                        + pendingOrder.getPrice();

                fillPaint.setColor(ColorUtils.getColor(R.color.trade_tag_green));
                circlePaint.setColor(ColorUtils.getColor(R.color.trade_tag_green));

                tagRect.top = y - textHeight - padding * 2;
                tagRect.bottom = y;

                // Mirrors the buy case, so the square covers the lower-left corner of a sell
                // label, which sits just above the line.
                bgRect.top = y - tagHeight / 2;
                bgRect.bottom = y - 1;
            }

            float width = textPaint.measureText(text);
            // The label is right-aligned. With coordinateWidth 500 and a text width of 60, left is
            // 430 and right is 490.
            tagRect.left = coordinateWidth - padding * 2 - margin - width;
            tagRect.right = coordinateWidth - margin;

            bgRect.left = tagRect.left;
            bgRect.right = tagRect.left + tagHeight / 2;

            canvas.drawRoundRect(tagRect, com.westock.common.utils.DensityUtils.dp2px(this.context, 2), com.westock.common.utils.DensityUtils.dp2px(this.context, 2), fillPaint);
            canvas.drawRect(bgRect, fillPaint);
            // The baseline sits the font descent above the box bottom, so the descenders stay
            // inside the box.
            canvas.drawText(text, tagRect.left + padding, tagRect.bottom - padding - fontMetrics.descent, textPaint);
            // The line stops at the label's left edge and does not cross the label.
            canvas.drawLine(0, y, tagRect.left, y, linePaint);
            // The dot's centre is at 1 + r, so the dot (radius 2 dp) starts 1 px in from the left
            // edge, on the line.
            canvas.drawCircle(1 + r, y, r, circlePaint);
        }
    }

    /**
     * Stores the reference it is given, and onDraw reads it each time.
     */
    public void setPendingOrderList(List<PendingOrder> pendingOrders) {
        this.pendingOrders = pendingOrders;
    }
}
