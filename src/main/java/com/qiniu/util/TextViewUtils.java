/*
 * Static helper that sets a TextView's text and picks its colour from the sign of that same text,
 * parsed as a number.
 */
package com.qiniu.util;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wl.trade.R;

/**
 * Text helpers of the quote views.
 */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    /**
     * Shows a signed change ("+1.20%", "-0.35", "0.00%") in the rise colour, the fall colour, or
     * the flat colour when it is zero or not a number.
     */
    public static void setRiseFallText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        // Flat colour stays the default for null text, unparsable text and an exact zero.
        int color = R.color.text_color_gray_06;
        if (text != null) {
            String trimmed = text.trim();
            double value = 0;
            try {
                // "%" and "+" are stripped before parsing, so "+1.20%" reads 1.20 and "-0.35"
                // reads -0.35; any other symbol makes parsing fail and keeps the flat colour.
                value = Double.parseDouble(trimmed.replace("%", "").replace("+", ""));
            } catch (NumberFormatException ignored) {
                // not a number: flat colour
            }
            if (value > 0) {
                color = R.color.color_e74023;
            } else if (value < 0) {
                color = R.color.color_00a651;
            }
        }
        // The colour resource is resolved through the view's own context.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), color));
    }
}
