/*
 * A skin-aware text view that applies the D-DINExp.otf typeface, loaded through TypefaceUtils, to
 * each instance at construction.
 */
package com.wl.trade.main.view.widget

import android.content.Context
import android.util.AttributeSet
import skin.support.widget.SkinCompatTextView

/**
 * A null context throws here before the font is applied.
 */
open class FontAppCompatTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = -1) : SkinCompatTextView(context!!, attrs, defStyleAttr) {


    init {
        val face = TypefaceUtils.getTypeface(getContext(), "D-DINExp.otf")
        setTypeface(face)
    }
}
