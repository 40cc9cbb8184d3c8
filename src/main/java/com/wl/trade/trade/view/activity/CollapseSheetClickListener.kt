/*
 * Click handler that moves the given bottom sheet to its collapsed state; a click while it is
 * already collapsed changes nothing.
 */
package com.wl.trade.trade.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CollapseSheetClickListener(private val behavior: BottomSheetBehavior<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) behavior.state =
            BottomSheetBehavior.STATE_COLLAPSED
    }
}
