/*
 * View contract, extending IBaseView, through which a chip distribution result is delivered for
 * display.
 */
package com.wl.trade.data

import com.westock.common.baseclass.IBaseView
import com.wl.trade.mine.model.bean.ChipDistributionBean

interface ChipDistributionView : IBaseView {
    fun showChipDistribution(chipDistributionBean: ChipDistributionBean)
}
