/*
 * Binds each segment of a composition breakdown into a row with its name, its income as money, its
 * ratio with a trailing percent sign and a color swatch. Segments whose isCk flag is set get a
 * highlight background.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.quotation.repo.bean.MainCompositionBean

class MainCompositionAdapter:BaseQuickAdapter<MainCompositionBean.DataBean.SegmentsBean,BaseViewHolder>(R.layout.itme_main_composition) {
    override fun convert(holder: BaseViewHolder?, item: MainCompositionBean.DataBean.SegmentsBean?) {
        if (holder == null || item == null){
            return
        }
        holder.setText(R.id.tv_chart_operating_name,item.name)
        // Going through toFloat and then toLong drops any fractional part before formatMoney sees
        // the value.
        holder.setText(R.id.tv_chart_operating_income,StockCodeFormatter.formatMoney(item.operatingIncome.toFloat().toLong()))
        holder.setText(R.id.tv_chart_proportion,StockCodeFormatter.formatRatio(item.incomeRatio.toDouble())+"%")
        var index = holder.getLayoutPosition();
        // The color comes from the row's layout position, not from the item, so inserting or
        // reordering items changes which color a segment gets.
        holder.setBackgroundColor(R.id.tv_chart_color, StockCodeFormatter.colorForIndex(index, holder.itemView.context));

        if(item.isCk){
            holder.setBackgroundRes(R.id.root_itme_main_compisition,R.drawable.itme_main_composition_back)
        }else{
            holder.setBackgroundRes(R.id.root_itme_main_compisition,android.R.color.transparent)
        }


    }

}
