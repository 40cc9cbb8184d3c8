/*
 * Stand-in for skin-support (skin.support.widget.SkinCompatTextView), written for this project
 * because no registry here serves that library. An AppCompatTextView; skins are not switched at
 * run time in this build, so the view keeps the colours its layout and theme give it.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SkinCompatTextView extends AppCompatTextView {

    public SkinCompatTextView(Context context) {
        this(context, null);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The library treats a negative style as "none" and falls back to the text view style.
        super(context, attrs, defStyleAttr < 0 ? android.R.attr.textViewStyle : defStyleAttr);
    }
}
