/*
 * Draws a single position label in the top-left corner of a chart container: a rounded box at (5,
 * 5) holding a caption, the whole-number amount and the price. Price and amount come in as strings
 * through setters. The label is drawn only when both are non-empty, and the sign of the parsed
 * amount picks the caption and colour.
 */
package com.wl.trade.main.chart.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.util.ColorUtils;

public class PositionTagView extends ViewContainer {

    private Context context;

    private final RectF rect;

    private TextPaint textPaint;
    private Paint bgPaint;

    private int padding = 0;

    /**
     * Pixel offset of the box from the top of the container.
     */
    private int top = 5;

    /**
     * Pixel offset of the box from the left of the container.
     */
    private int left = 5;

    private String price;

    private String amount;


    public PositionTagView(Context context) {
        super(context);
        this.context = context;

        // 初始化 Paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(com.westock.common.utils.DensityUtils.sp2px(this.context, 8));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        rect = new RectF();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(amount)) {
            return;
        }
        // The cast to long drops any fraction, so "150.7" shows as 150.
        long amountN = (long) NumberUtils2.parseNumber(amount);

        String result;
        int color;
        if (amountN > 0) {
            result = getContext().getString(R.string.long_position) + amountN + "@" + price;
            color = ColorUtils.getColor(R.color.trade_tag_red);
        } else {
            result = getContext().getString(R.string.null_position) + amountN + "@" + price;
            color = ColorUtils.getColor(R.color.trade_tag_green);
        }

        bgPaint.setColor(color);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        rect.left = left;
        rect.top = top;
        // The width is measured on every draw, so the box fits whatever text the current values
        // produce.
        rect.right = textPaint.measureText(result) + left + padding * 2;
        rect.bottom = top + Math.abs(fontMetrics.top) + padding * 2;

        canvas.drawRoundRect(rect, com.westock.common.utils.DensityUtils.dp2px(context, 2), com.westock.common.utils.DensityUtils.dp2px(context, 2), bgPaint);
        // The baseline is placed |ascent| below the box top, while the box height uses |top| from
        // the same font metrics.
        canvas.drawText(result, left + padding, top + Math.abs(fontMetrics.ascent) + padding, textPaint);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
