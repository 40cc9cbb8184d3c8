/*
 * Null-safe visibility helpers: a null receiver makes each call a no-op, and INVISIBLE keeps
 * layout space while GONE frees it.
 */
package com.wl.trade.widget.ext

import android.view.View

fun View?.setGoneOrInvisible(gone: Boolean = true) {
    this?.visibility = if (gone) View.GONE else View.INVISIBLE
}


fun View?.setVisibleOrGone(visible: Boolean) {
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View?.setVisible() {
    this?.visibility = View.VISIBLE
}
