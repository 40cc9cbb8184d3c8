/*
 * Collapses a bottom sheet when the listened view is clicked, and skips the state change if the
 * sheet is already collapsed.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class CollapseClickListener(
        private val behavior: BottomSheetBehavior<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

}
