/*
 * Home screen callbacks, each delivering one kind of data (indexes, panels, notices, an ad, the
 * IPO count, follow groups) or an empty or error state.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.ipo.model.bean.IpoCountBean
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.bean.SystemNoticeBean
import com.wl.trade.main.model.bean.Ad

interface HomeDataView: IBaseView {
    fun showIndexEmpty()
    fun showPanelEmpty()
    fun showLoadingError()
    /**
     * Takes a nullable list, unlike the other list callbacks.
     */
    fun showPanelList(panels: List<PanelBean>?)
    fun onFetchIndexPanelBeanSuccess(list: List<IndexBean>)
    fun showNoticeList(list: List<SystemNoticeBean>)
    fun showAd(ad: Ad)
    /**
     * The IPO count may be null.
     */
    fun showIpoCount(ipoCount: IpoCountBean?)
    fun showFollowGroups(groups: List<FollowGroup>)
}
