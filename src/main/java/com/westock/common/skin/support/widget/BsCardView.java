/*
 * Adds nothing to CardView: the three constructors pass straight through. The two-argument one is
 * the one layout inflation calls, so this class can appear in XML wherever a CardView would.
 */
package com.westock.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The card of the app's skinned screens: a CardView whose background colour the colour helpers
 * set from the quote (rise, fall, flat).
 */
public class BsCardView extends CardView {

    public BsCardView(Context context) {
        super(context);
    }

    public BsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
