/*
 * Callbacks that deliver panel detail, industry, lab, panel and new-panel data; every argument is
 * nullable, so implementers must handle null.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.bean.IndustryBean
import com.wl.trade.main.bean.LabBean
import com.wl.trade.main.bean.NewPanelBean
import com.wl.trade.main.bean.PanelBean

interface IndustryPanelView : IBaseView {

    fun showPanelDetail(panelDetailBean: PanelBean?)

    fun showIndustry(instrysBean: IndustryBean?)

    fun showLab(LabBean: LabBean?)

    fun showPanel(panelBean: PanelBean?)

    fun showNewPanel(newPanelBean: NewPanelBean?)
}
