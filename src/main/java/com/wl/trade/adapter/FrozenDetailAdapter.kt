/*
 * Binds each stock allocation record to a row of the frozen detail list. The row shows the stock
 * name, the formatted code, the allocation and frozen counts, a masked order number, an allocation
 * status label, and the record's creation time split across two views. Nothing is bound when
 * either the holder or the item is null.
 */
package com.wl.trade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.DateUtils
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.StockAllocateListBean

class FrozenDetailAdapter : BaseQuickAdapter<StockAllocateListBean.RecordsBean, BaseViewHolder>(
    R.layout.itme_freeze_list_details
) {
    override fun convert(helper: BaseViewHolder?, item: StockAllocateListBean.RecordsBean?) {
        if (helper != null && item != null) {
            // createTime is parsed with the yyyy-MM-dd pattern and written back in the same
            // pattern. Dashes then become slashes, and only the last five characters are kept, so
            // a yyyy/MM/dd value ends up as MM/dd in the date view.
            val str = DateUtils.str2Str(item.createTime, "yyyy-MM-dd", "yyyy-MM-dd")
            val replace = str.replace("-", "/")
            val s = replace.subSequence(replace.length - 5, replace.length)
            // The last eight characters of the raw createTime go to the tv_bl view.
            val substring = item.createTime.substring(item.createTime.length - 8, item.createTime.length)
            // The order number is masked to its first four and last four characters around three
            // asterisks, so a 12-character ABCD1234WXYZ shows as ABCD***WXYZ.
            val s1 = item.stockOrderNo.substring(0, 4)
            val s2 = item.stockOrderNo.substring(item.stockOrderNo.length - 4, item.stockOrderNo.length)

            helper.setText(R.id.tv_name, item.stockName)//名字
            helper.setText(R.id.tv_stock_code, StockCodeFormatter.format(item.stockCode))//代码
            helper.setText(R.id.tv_fps, item.allocateTotalNum.toString())//分配总数
            helper.setText(R.id.tv_djgbs, item.frozenNum.toString())
            helper.setText(R.id.tv_dh, s1 + "***" + s2)
            //            状态：0：等待分配，1：分配中，2：已分配，3：无需分配 int
            val str3 = when (item.status) {
                0 -> helper.itemView.context.getString(R.string.wait_allocation)
                1 -> helper.itemView.context.getString(R.string.allocationing)
                2 -> helper.itemView.context.getString(R.string.allocationed)
                3 -> helper.itemView.context.getString(R.string.no_allocation)
                else -> {
                    ""
                }
            }
            helper.setText(R.id.tv_cn_fp, str3)//是否分配
            helper.setText(R.id.tv_rq, s)
            helper.setText(R.id.tv_bl, substring)


        }

    }
}
