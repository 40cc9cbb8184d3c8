/*
 * Binds each calendar entry's name, code and two dates into one row of item_f13_dark_calendar;
 * convert only copies fields and registers no clicks.
 */
package com.wl.trade.ipo.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.DarkCalendarListBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.view.widget.BaseListAdapter

/**
 * The grey-market calendar, shown while no stock trades in the grey market: one coming session
 * per row with its IPO, the session day and the listing day.
 */
class DarkCalendarAdapter : BaseListAdapter<DarkCalendarListBean.ResultBean>(R.layout.item_f13_dark_calendar, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: DarkCalendarListBean.ResultBean) {
        helper.setText(R.id.tv_dark_calendar_name, item.stockName)
        // The code is always formatted for MarketType.HK; both dates are shown as the bean holds
        // them.
        helper.setText(R.id.tv_dark_calendar_code, CurrencyUtils.formatStockCode(MarketType.HK, item.stockCode))
        helper.setText(R.id.tv_dark_calendar_date, item.darkDate)
        helper.setText(R.id.tv_dark_calendar_listing, item.listingDate)
    }
}
