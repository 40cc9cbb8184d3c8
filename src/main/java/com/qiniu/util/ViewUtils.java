/*
 * Stateless static helpers with no shared fields. dpToPx reads the system display metrics rather
 * than any view's. createBitmap may lay out a view as a side effect before drawing it.
 */
package com.qiniu.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers: dp to pixels on the device's display, a typed child lookup and a snapshot of a
 * view as a bitmap (for sharing).
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Pixels of a length in dp, rounded to the nearest pixel (at least 1 for a positive length). */
    public static int dpToPx(float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
        int rounded = Math.round(px);
        // For example, 0.3 dp at density 1 is 0.3 px, which rounds to 0 and is raised to 1 so a
        // positive length never vanishes; zero and negative lengths keep their rounding.
        return dp > 0 && rounded == 0 ? 1 : rounded;
    }

    /** The descendant of {@code parent} with the id, as the type the caller expects; null when absent. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        // The cast is unchecked, so a wrong T fails where the caller uses the result, not here.
        return parent == null ? null : (T) parent.findViewById(id);
    }

    /**
     * Draws the view into a new bitmap of the given size (laid out at that size first when it
     * has not been laid out yet).
     */
    public static Bitmap createBitmap(View view, int width, int height) {
        // Sizes below 1 are raised to 1 because Bitmap.createBitmap rejects zero or negative
        // sizes.
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        // A view never laid out has zero size and would draw nothing; one already laid out keeps
        // its own bounds even when they differ from w and h.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Takes the view out of its parent (so it can be added elsewhere again); nothing if it has none. */
    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove the view; a null view or another kind of parent
        // leaves it as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
