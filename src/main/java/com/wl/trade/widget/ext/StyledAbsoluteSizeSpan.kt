/*
 * An absolute-size span that also sets an optional text color, fake bold and underline on the
 * paint.
 */
package com.wl.trade.widget.ext

import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan

class StyledAbsoluteSizeSpan protected constructor() : AbsoluteSizeSpan(0) {
    var color = 0
    var bold = false
    var underline = false
    override fun updateDrawState(ds: TextPaint) {
        // Zero means no color was set, so the paint keeps its current color.
        if (color != 0) {
            ds.color = color
        }
        ds.isFakeBoldText = bold
        ds.isUnderlineText = underline
        super.updateDrawState(ds)
    }

}
