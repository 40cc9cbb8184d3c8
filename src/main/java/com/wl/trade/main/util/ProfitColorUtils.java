/*
 * Colours text views and cards with the rise, fall or flat colour by the sign of a value, and
 * formats signed numbers. setProfitColor does the work for all the text variants. The card and
 * background variants fill the background with the same colour and then force white text, so there
 * the colour shows only behind the text.
 */
package com.wl.trade.main.util;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;

/**
 * Colours profits, losses and changes in text views: a positive value takes the rise colour, a
 * negative one the fall colour, zero the flat colour (see ColorUtils). With {@code addSign} a
 * positive value's text also gets a leading "+".
 */
public class ProfitColorUtils {

    /** Colours the text by the value's sign and, with addSign, puts "+" before a positive text. */
    public static void setProfitColor(TextView textView, double value, boolean addSign) {
        if (textView == null) {
            return;
        }
        // Comparing against 0 makes the colour depend only on the value's sign.
        textView.setTextColor(ColorUtils.getChangeColor(value, 0));
        if (addSign && value > 0) {
            CharSequence text = textView.getText();
            // Checking the first character keeps repeated calls on the same view from stacking
            // plus signs. Empty text is left alone, and zero or NaN never gets a sign because
            // neither is greater than 0.
            if (text != null && text.length() > 0 && text.charAt(0) != '+') {
                textView.setText("+" + text);
            }
        }
    }

    /**
     * Same as {@link #setProfitColor(TextView, double, boolean)}; returns the value's sign (1, -1 or 0),
     * which colours another view the same way when passed back in.
     */
    public static int setChangeTextColor(TextView textView, double value, boolean addSign) {
        setProfitColor(textView, value, addSign);
        // Math.signum gives 1.0, -1.0 or 0.0, so 2.5 returns 1. NaN stays NaN, and the cast turns
        // it into 0.
        return (int) Math.signum(value);
    }

    /** Same as {@link #setProfitColor(TextView, double, boolean)}. */
    public static void applyColor(TextView textView, double value, boolean addSign) {
        setProfitColor(textView, value, addSign);
    }

    /** Same as {@link #setProfitColor(TextView, double, boolean)}. */
    public static void applyTextColor(TextView textView, double value, boolean addSign) {
        setProfitColor(textView, value, addSign);
    }

    /**
     * Fills the card behind a change text with the change's colour and writes the text in white;
     * with addSign a positive text gets "+".
     */
    public static void applyCardColor(CardView cardView, TextView textView, double value, boolean addSign) {
        if (cardView != null) {
            cardView.setCardBackgroundColor(ColorUtils.getChangeColor(value, 0));
        }
        if (textView != null) {
            // setProfitColor runs first only for its plus sign; the white set right after replaces
            // the colour it gave.
            setProfitColor(textView, value, addSign);
            textView.setTextColor(Color.WHITE);
        }
    }

    /** Fills the view's background with the change's colour and writes its text in white. */
    public static void setChangeBackground(TextView textView, double value) {
        if (textView == null) {
            return;
        }
        // Unlike applyCardColor, this adds no sign to the text.
        textView.setBackgroundColor(ColorUtils.getChangeColor(value, 0));
        textView.setTextColor(Color.WHITE);
    }

    /** The colour of a profit given as a number or numeric text. */
    @ColorInt
    public static int getProfitColor(Object profit) {
        return ColorUtils.getChangeColor(profit);
    }

    /** A rate with 2 decimals and "+" when positive (the caller adds "%"). */
    public static String formatRate(double rate) {
        return NumberFormatUtils.formatSigned(rate, false);
    }

    /** A value with 2 decimals and "+" when positive. */
    public static String formatSigned(double value) {
        return NumberFormatUtils.formatSigned(value, false);
    }
}
