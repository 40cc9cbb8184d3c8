/*
 * Compact stock-split row showing the report date, event progress and split ratio, with "- -" for
 * missing values.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.westock.common.utils.DateUtils

class StockSplitListAdapter : BaseQuickAdapter<CorporateActionsStockSplitsBean, BaseViewHolder>(R.layout.itme_stock_split_list) {
    override fun convert(helper: BaseViewHolder?, item: CorporateActionsStockSplitsBean?) {
        if(helper==null||item==null){
            return
        }
        helper.apply {
            // The patterns match, so a present date is shown in the same yyyy-MM-dd form; a null
            // date shows "- -".
            setText(R.id.tv_time, if (item.reportDate != null) DateUtils.formatDate(item.reportDate, "yyyy-MM-dd", "yyyy-MM-dd") else "- -")
            setText(R.id.tv_way, item.eventProgress ?: "- -")
            setText(R.id.tv_ratio, item.splitRatio ?: "- -")
        }
    }
}
