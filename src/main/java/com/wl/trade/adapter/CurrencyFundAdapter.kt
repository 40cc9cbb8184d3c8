/*
 * Labels each currency fund entry with a market name chosen from its money type code, reusing the
 * asset type name row layout.
 */
package com.wl.trade.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.trade.model.bean.AssetBean

class CurrencyFundAdapter :
    BaseListAdapter<AssetBean.CurrencyFundInfosBean>(R.layout.asset_type_name, ArrayList(), true) {
    override fun convert(helper: BaseViewHolder?, item: AssetBean.CurrencyFundInfosBean) {
        // Code 0 shows the a_stock string, 2 shows the HK group string and 1 shows the US group
        // string; any other code shows nothing.
        val currencyType = when (item.moneyType) {

            "0" -> mContext.getString(R.string.a_stock)
            "2" -> mContext.getString(R.string.follow_group_hk)
            "1" -> mContext.getString(R.string.follow_group_us)
            else -> ""
        }
        helper?.setText(R.id.name, currencyType)


    }

}
