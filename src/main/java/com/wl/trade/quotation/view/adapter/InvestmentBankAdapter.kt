/*
 * Binds each InvestmentBank row into a list item showing the bank name, the target price, the day
 * part of the entry time and a colored rating label. The price format depends on marketType, which
 * stays null until setMarketType is called, so rows bound before that call use the non-HK format.
 * convert fills the text fields first and then hands the rating code to applyGradeRank, which
 * picks both the label text and its color.
 */
package com.wl.trade.quotation.view.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.mine.model.bean.InvestmentBank
import org.jetbrains.anko.textColor

/**
 * 投行Adapter
 */
class InvestmentBankAdapter : BaseListAdapter<InvestmentBank>(R.layout.item_investment_bank, ArrayList()) {

    /**
     * Null until setMarketType runs; any value other than HK, null included, falls through to
     * formatPrice.
     */
    private var marketType: MarketType? = null


    override fun convert(holder: BaseViewHolder?, t: InvestmentBank?) {
        val priceStr = if (marketType === MarketType.HK) {
            NumberFormatUtils.formatHkPrice(t?.aimPrice)

        } else {
            NumberFormatUtils.formatPrice(t?.aimPrice)
        }
        holder?.run {
            setText(R.id.tvInvestmentName, t?.bankName)
            setText(R.id.tvAimPrice, priceStr)
            // Keeps the text before the first space and turns every dot into a dash, so a value
            // shaped like "YYYY.MM.DD hh:mm" shows as "YYYY-MM-DD"; with no space the whole string
            // is kept, and a null entryTime gives null text.
            val gradeDate = t?.entryTime?.split(" ")?.get(0)?.replace(".", "-")
            setText(R.id.tvGradeDate, gradeDate)
        }
        // The nullable cast lets a null holder pass through as a null TextView, so every call in
        // applyGradeRank then becomes a no-op.
        applyGradeRank(holder?.getView(R.id.tvGrade) as TextView?, t?.evaRank)
    }

    /**
     * 给评级赋值
     */
    private fun applyGradeRank(tv: TextView?, rank: String?) {
        // A null or empty rank shows "--" in ui_text_3, like an unlisted code.
        if (TextUtils.isEmpty(rank)) {
            tv?.text = "--"
            tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_text_3) }
            return
        }
        // The single codes "0", "1" and "2" and the two-digit pairs each map to their own string,
        // but the color always follows the last digit: 0 gives green, 1 gives primary and 2 gives
        // red. For example, "12" shows rank_hold_buy in ui_red. "3" and any unknown code fall back
        // to "--" in ui_text_3.
        when (rank) {
            "0" -> {
                tv?.text = appContext.getString(R.string.rank_sell)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_green) }
            }
            "1" -> {
                tv?.text = appContext.getString(R.string.rank_hold)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_primary) }
            }
            "2" -> {
                tv?.text = appContext.getString(R.string.rank_buy)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_red) }
            }
            "3" -> {
                tv?.text = "--"
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_text_3) }
            }
            "00" -> {
                tv?.text = appContext.getString(R.string.rank_sell_sell)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_green) }
            }
            "01" -> {
                tv?.text = appContext.getString(R.string.rank_sell_hold)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_primary) }
            }
            "02" -> {
                tv?.text = appContext.getString(R.string.rank_sell_buy)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_red) }
            }
            "10" -> {
                tv?.text = appContext.getString(R.string.rank_hold_sell)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_green) }
            }
            "11" -> {
                tv?.text = appContext.getString(R.string.rank_hold_hold)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_primary) }
            }
            "12" -> {
                tv?.text = appContext.getString(R.string.rank_hold_buy)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_red) }
            }
            "20" -> {
                tv?.text = appContext.getString(R.string.rank_buy_sell)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_green) }
            }
            "21" -> {
                tv?.text = appContext.getString(R.string.rank_buy_hold)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_primary) }
            }
            "22" -> {
                tv?.text = appContext.getString(R.string.rank_buy_buy)
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_red) }
            }
            else -> {
                tv?.text = "--"
                tv?.let { it.textColor = ColorUtils.getColor(R.color.ui_text_3) }
            }

        }
    }

    /**
     * Only stores the value and does not refresh rows that are already bound.
     */
    fun setMarketType(type: MarketType) {
        marketType = type
    }

}
