/*
 * Renders each fund category key string in a list row as a localized tab label in the name view,
 * starting from an empty list.
 */
package com.wl.trade.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.view.widget.BaseListAdapter

class AssetTypeNameAdapter :BaseListAdapter<String>(R.layout.asset_type_name, mutableListOf(),true){

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // Only these three exact keys map to text; any other key, including null, leaves the name
        // view blank.
        val moneyName = when(item){
            "cashFund"  -> mContext.getString(R.string.fund_tab_cash)
            "publicFund"  -> mContext.getString(R.string.fund_tab_public)
            "privateFund"  -> mContext.getString(R.string.fund_tab_private)
            else -> ""
        }
        helper?.setText(R.id.name,moneyName)

    }

}
