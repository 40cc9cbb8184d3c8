package com.wl.trade.widget.ext

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Colours of a fragment's resources and hiding a view, for the chart screens. The fragment must be
 * attached (its context is used, so theme overrides apply).
 */
@ColorInt
fun Fragment.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

/** The same as [getColor]. */
@ColorInt
fun Fragment.getResColor(@ColorRes id: Int): Int = getColor(id)

/** The same as [getColor]. */
@ColorInt
fun Fragment.resColor(@ColorRes id: Int): Int = getColor(id)

/** Hides a view: GONE (its space is freed) when [gone], else INVISIBLE. A null view is ignored. */
fun hideView(view: View?, gone: Boolean) {
    view.setGoneOrInvisible(gone)
}
