/*
 * Supplies a page change listener that deliberately ignores every page change.
 */
package com.wl.trade.widget

object PagingNoopListener : PagingScrollHelper.OnPageChangeListener {
    override fun onPageChanged(i: Int) {
        // Intentionally a no-op
    }
}
