/*
 * Click listener that writes the collapsed state only when the sheet is in another state, so
 * clicks on an already collapsed sheet change nothing.
 */
package com.qiniu.quotation.fragments

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The shrink button of the expanded index sheet: collapses the sheet (its callback then shows the
 * collapsed index strip again).
 */
class ShrinkIndexClickListener(private val bottomSheetBehavior: BottomSheetBehavior<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
