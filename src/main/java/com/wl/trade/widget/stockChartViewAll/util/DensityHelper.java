/*
 * Stateless helpers around TypedValue.applyDimension with the display metrics of the given
 * context. A dp length scales by density only, so 2dp at density 3 gives 6px, while sp also takes
 * the font scale.
 */
package com.wl.trade.widget.stockChartViewAll.util;

import android.content.Context;
import android.util.TypedValue;

/** dp and sp to pixels for the chart settings, from the context's display metrics. */
public final class DensityHelper {

    /**
     * Private so the class stays a holder of static helpers.
     */
    private DensityHelper() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Follows the user's font scale as well as the density. */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** Same as {@link #dpToPx(Context, float)}. */
    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Same as {@link #spToPx(Context, float)}. */
    public static float sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }
}
