/*
 * A foreground color span that also sets fake bold and underline on the text paint before the base
 * class runs.
 */
package com.wl.trade.widget.ext

import android.text.TextPaint
import android.text.style.ForegroundColorSpan

class StyledForegroundColorSpan protected constructor() :
    ForegroundColorSpan(0) {
    var bold = false
    var underline = false
    override fun updateDrawState(ds: TextPaint) {
        ds.isFakeBoldText = bold
        ds.isUnderlineText = underline
        super.updateDrawState(ds)
    }

}
