/*
 * A singleton function object that creates a new MainCompositionAdapter on each call.
 */
package com.wl.trade.quotation.view.fragment

import com.wl.trade.quotation.view.adapter.MainCompositionAdapter

internal object MainCompositionAdapterFactory : () -> MainCompositionAdapter {
    override fun invoke(): MainCompositionAdapter = MainCompositionAdapter()
}
