/*
 * Callback interface that hands back an integer code with an optional value.
 */
package com.wl.trade.callback

interface ValueCallback {
    fun onValue(code: Int, value: Any?)
}
