/*
 * A lambda that returns a new empty mutable IndexBean list on each call.
 */
package com.qiniu.quotation.fragments

import com.wl.trade.main.bean.IndexBean

private val BottomIndexBeansProvider = { mutableListOf<IndexBean>() }
