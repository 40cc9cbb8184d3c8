/*
 * Stand-in for BackgroundLibrary (com.noober.background.view.BLView), written for this project
 * because no registry here serves that library. A plain View: the app sets its background in code
 * (DrawableCreator) and shows or hides it.
 */
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BLView extends View {

    public BLView(Context context) {
        super(context);
    }

    public BLView(Context context, AttributeSet attrs) {
        // Unlike the library, this stub builds no background from attrs.
        super(context, attrs);
    }

    public BLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
