package com.wl.trade.data

import com.wl.trade.main.bean.PanelBean
import rx.functions.Func2

/**
 * Zip combiner that copies the first list and then the second into a new list, leaving both inputs
 * unchanged.
 */
object MergeFunc : Func2<List<PanelBean>, List<PanelBean>, List<PanelBean>> {
    override fun call(t: List<PanelBean>, u: List<PanelBean>): List<PanelBean> {
        val list = mutableListOf<PanelBean>()
        list.addAll(t)
        list.addAll(u)
        return list
    }
}
