/*
 * A process-wide cache keyed by asset path. The synchronized method takes the class lock, so only
 * one thread at a time touches the plain HashMap.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts of the app's number views, read from the assets once and then kept. A font that is
 * not in the assets gives the default typeface, so the text still shows.
 */
public final class TypefaceUtils {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TypefaceUtils() {
    }

    /** The typeface of the font file assets/&lt;assetPath&gt;. */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }
}
