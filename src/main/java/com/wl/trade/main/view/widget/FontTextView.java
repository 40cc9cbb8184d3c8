/*
 * Text view that replaces its typeface after construction, so the font from TypefaceUtils wins
 * over any typeface set in attributes or styles.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for figures (prices, amounts): it always shows the app's number font, D-DINExp,
 * whatever typeface its attributes name.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        // textViewStyle as the default style means a view inflated from XML is styled like a plain
        // TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so it overrides whatever typeface the attributes set.
        setTypeface(TypefaceUtils.getTypeface(context, "D-DINExp.otf"));
    }
}
