/*
 * Supplies a fresh empty mutable list of IndexBean on each invocation, so callers never share one
 * list.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.main.bean.IndexBean

object BottomIndexBeansProvider : () -> MutableList<IndexBean> {
    override fun invoke(): MutableList<IndexBean> {
        return mutableListOf()
    }
}
