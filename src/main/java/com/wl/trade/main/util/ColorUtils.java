/*
 * Maps price moves to colour and drawable resources, all resolved through the application context.
 * Every named colour getter funnels into getRiseColor, getFallColor or getFlatColor. Every
 * comparison or arrow variant funnels into getChangeColor(double, double) or getChangeDrawable.
 * Changing the palette or the rule in those few methods therefore changes every alias. Nothing is
 * cached; each call looks the resource up again.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.westock.common.app.CommonApp;
import com.wl.trade.R;

import java.math.BigDecimal;

/**
 * The colours and arrows of price moves. A rise is red (R.color.raise_color), a fall green
 * (R.color.fall_color), no change gray (R.color.stock_flat_color), as the HK market shows them.
 * Buying takes the rise colour and selling the fall colour; money flowing in rises, out falls.
 * A value is compared with a base (the previous close, or 0 for a change).
 */
public class ColorUtils {

    /**
     * Using the application context means callers never pass a context of their own.
     */
    private static Context context() {
        return CommonApp.getApplication();
    }

    /** A colour resource of the app. */
    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    // ---------------------------------------------------------------- the three colours

    @ColorInt
    public static int getRiseColor() {
        return getColor(R.color.raise_color);
    }

    @ColorInt
    public static int getFallColor() {
        return getColor(R.color.fall_color);
    }

    @ColorInt
    public static int getFlatColor() {
        return getColor(R.color.stock_flat_color);
    }

    @ColorInt
    public static int raiseColor() {
        return getRiseColor();
    }

    @ColorInt
    public static int getRaiseColor() {
        return getRiseColor();
    }

    @ColorInt
    public static int getUpColor() {
        return getRiseColor();
    }

    @ColorInt
    public static int fallColor() {
        return getFallColor();
    }

    @ColorInt
    public static int getDownColor() {
        return getFallColor();
    }

    @ColorInt
    public static int flatColor() {
        return getFlatColor();
    }

    @ColorInt
    public static int getNeutralColor() {
        return getFlatColor();
    }

    @ColorInt
    public static int neutralColor() {
        return getFlatColor();
    }

    /** Buy orders and bids: the rise colour. */
    @ColorInt
    public static int getBuyColor() {
        return getRiseColor();
    }

    @ColorInt
    public static int buyColor() {
        return getBuyColor();
    }

    @ColorInt
    public static int getBidColor() {
        return getBuyColor();
    }

    /** Sell orders and asks: the fall colour. */
    @ColorInt
    public static int getSellColor() {
        return getFallColor();
    }

    @ColorInt
    public static int sellColor() {
        return getSellColor();
    }

    @ColorInt
    public static int getAskColor() {
        return getSellColor();
    }

    /** Money flowing in: the rise colour. */
    @ColorInt
    public static int getInflowColor() {
        return getRiseColor();
    }

    /** Money flowing out: the fall colour. */
    @ColorInt
    public static int getOutflowColor() {
        return getFallColor();
    }

    // ---------------------------------------------------------------- by comparison

    /** The rise colour when value is above base, the fall colour below, else the flat colour. */
    @ColorInt
    public static int getChangeColor(double value, double base) {
        // The comparisons are strict, so equal values, and any NaN, fall through to the flat
        // colour. For example, value 10.2 against base 10.0 is a rise and 9.8 is a fall.
        if (value > base) {
            return getRiseColor();
        }
        if (value < base) {
            return getFallColor();
        }
        return getFlatColor();
    }

    /** The colour of a change (compared with 0); the change may be a number or numeric text. */
    @ColorInt
    public static int getChangeColor(Object change) {
        // Only the sign of the parsed number is used, compared with 0: a change read as -0.35 has
        // signum -1 and so takes the fall colour.
        BigDecimal d = NumberFormatUtils.toDecimal(change);
        return getChangeColor(d.signum(), 0);
    }

    @ColorInt
    public static int getColor(double value, double base) {
        return getChangeColor(value, base);
    }

    @ColorInt
    public static int getCompareColor(double value, double base) {
        return getChangeColor(value, base);
    }

    @ColorInt
    public static int getRiseFallColor(double value, double base) {
        return getChangeColor(value, base);
    }

    @ColorInt
    public static int getTrendColor(double value, double base) {
        return getChangeColor(value, base);
    }

    @ColorInt
    public static int colorFor(double value, double base) {
        return getChangeColor(value, base);
    }

    @ColorInt
    public static int changeColor(double value, double base) {
        return getChangeColor(value, base);
    }

    // ---------------------------------------------------------------- arrows

    /** The up arrow for a rise, the down arrow for a fall, an empty drawable for no change. */
    public static Drawable getChangeDrawable(double change) {
        // Only the sign matters here. NaN matches neither test and gets the transparent drawable.
        if (change > 0) {
            return ContextCompat.getDrawable(context(), R.drawable.icon_up_red);
        }
        if (change < 0) {
            return ContextCompat.getDrawable(context(), R.drawable.icon_down_green);
        }
        // A transparent drawable rather than null, so this method returns a non-null drawable in
        // every case.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public static Drawable getChangeIcon(double change) {
        return getChangeDrawable(change);
    }

    public static Drawable getIcon(double change) {
        return getChangeDrawable(change);
    }

    public static Drawable getRiseFallIcon(double change) {
        return getChangeDrawable(change);
    }

    public static Drawable getTrendDrawable(double change) {
        return getChangeDrawable(change);
    }

    public static Drawable getChangeArrow(double change) {
        return getChangeDrawable(change);
    }

    /** The arrow of a comparison result: positive up, negative down, 0 none. */
    public static Drawable getChangeArrow(int sign) {
        // The int widens to double, so any positive comparison result, not just 1, gives the up
        // arrow.
        return getChangeDrawable(sign);
    }

    /** Shows the arrow of value against base in the image view; no change clears it. */
    public static void setChangeIcon(double value, double base, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Equal values clear the view with a null drawable, not the transparent one. Otherwise
        // only the sign of value - base picks the arrow: 10.5 against 10 gives 0.5 and the up
        // arrow.
        if (value == base) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageDrawable(getChangeDrawable(value - base));
        }
    }

    public static void setTrendIcon(double value, double base, ImageView imageView) {
        setChangeIcon(value, base, imageView);
    }

    /** The flash shown behind a quote that went up. */
    @DrawableRes
    public static int getUpBackground() {
        return R.drawable.ic_arror_up;
    }

    /** The flash shown behind a quote that went down. */
    @DrawableRes
    public static int getDownBackground() {
        return R.drawable.ic_arror_down;
    }
}
