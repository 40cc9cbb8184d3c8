/*
 * Binds one stock's reminder items into setting rows. setStockRemindBean stores the bean and
 * replaces the list data with its items. convert then fills each StockRemindSettingView from its
 * item, using the stored bean for a missing assetId and for secType. setStockRemindBean must run
 * before any row binds, because stockRemindBean is lateinit and convert reads it the first time a
 * view is attached.
 */
package com.wl.trade.remind.view.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.remind.model.bean.RemindItemBean
import com.wl.trade.remind.model.bean.StockRemindBean
import com.wl.trade.remind.view.widget.StockRemindSettingView

/**
 * 股票提醒设置列表
 */
class RemindSettingAdapter : BaseListAdapter<RemindItemBean>(R.layout.item_stock_remind_setting, arrayListOf()) {
    private lateinit var stockRemindBean: StockRemindBean

    override fun convert(helper: BaseViewHolder?, item: RemindItemBean?) {
        if (item != null && helper != null) {
            val settingView = helper.getView(R.id.stockRemindSettingView) as StockRemindSettingView
            // A setting view attaches the bean and secType only when bound to a different item;
            // rebinding the same item refreshes just the description, switch and value.
            if (settingView.getRemindItemBean() !== item) {//初始化
                // An empty or null assetId is filled from the stored bean by changing the item
                // itself, so the view and later binds see the filled value.
                if (TextUtils.isEmpty(item.assetId)) {
                    item.assetId = stockRemindBean.assetId
                }
                settingView.setRemindItemBean(item)
                settingView.secType = stockRemindBean.secType
            }
            settingView.setDescription(item.desc)
            // Only status 1 counts as switched on; any other value shows the switch off.
            settingView.setSwitchChecked(item.status == 1)
            settingView.setValue(item.value)
        }
    }

    fun setStockRemindBean(bean: StockRemindBean) {
        stockRemindBean = bean
        setNewData(stockRemindBean.items)
    }
}
