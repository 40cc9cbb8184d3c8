package com.wl.trade.mine.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.bean.PanelBean

/**
 * The stock page of the watch-list editor (StockEditFragment): the group's stocks, a failed load,
 * a new group, changed stocks, and the end of a batch update. The presenter's answers
 * (StockEditPresenter) that have a page action of another name lead to that action.
 */
interface StockEditView : IBaseView {

    /** The stocks of the group being edited, in the group's order. */
    fun showPanels(panelList: List<PanelBean>)

    /** The group's stocks could not be loaded. */
    fun showError()

    /** A group was added: the groups to choose from are read again. */
    fun showGroupList()

    /** Stocks were added to, moved out of or removed from the group: the list is stale. */
    fun onAssetsChanged()

    /** The batch update for the action went through: the action goes on as a single one. */
    fun onMenuAction(actionType: Int)

    fun onPanelsLoaded(panelList: List<PanelBean>) = showPanels(panelList)

    fun onLoadPanelsError() = showError()

    fun onGroupAdded() = showGroupList()

    fun onAssetGroupUpdated(actionType: Int) = onMenuAction(actionType)

    /**
     * The batch update failed. The request's subscriber has told the user and the list stays as
     * it was, so there is nothing more to do.
     */
    fun onAssetGroupUpdateError(actionType: Int) {
    }
}
