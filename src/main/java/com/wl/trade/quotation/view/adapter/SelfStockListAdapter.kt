/*
 * Binds stock quote rows (PanelBean) into a RecyclerView through BaseMultiItemQuickAdapter,
 * showing name, code, price, change percent, US pre- or after-market quotes, a mini intraday chart
 * and a one-second colored flash behind the row. Callers push quote changes through upDateChange
 * and chart changes through upDateReplace. Both change the PanelBean held in data on the main
 * dispatcher and then call notifyItemChanged, so convert runs again with the new fields. The
 * oldPrice, animatorFlag and animator fields on each PanelBean carry state between binds and
 * decide whether convert starts, skips or restarts the flash.
 */
package com.wl.trade.quotation.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.noober.background.drawable.DrawableCreator
import com.westock.common.skin.support.widget.BsCardView
import com.westock.common.ui.adapter.BaseMultiItemQuickAdapter
import com.westock.common.utils.compare
import com.westock.common.utils.getMarketCode
import com.westock.common.utils.isEqual
import com.westock.common.utils.parseDouble
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.util.formatPercent
import com.wl.trade.main.util.formatPrice
import com.wl.trade.main.util.parseStockType
import com.wl.trade.main.view.widget.FontTextView
import com.wl.trade.widget.ext.setGoneOrInvisible
import com.wl.trade.widget.ext.setVisible
import com.wl.trade.widget.ext.setVisibleOrGone
import com.wl.trade.widget.linkchart.data.LinkChartData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SelfStockListAdapter :
    BaseMultiItemQuickAdapter<PanelBean, BaseViewHolder>(null) {
    /**
     * Layouts are registered by item type here, and TypeResolver picks the type for each item, so
     * the delegate must be set before any item type is registered.
     */
    init {
        multiTypeDelegate = TypeResolver()
        multiTypeDelegate.registerItemType(
            0,
            R.layout.item_self_stock
        )
        multiTypeDelegate.registerItemType(
            -1,
            R.layout.item_self_fund
        )
    }

    /**
     * Binding runs in order: static fields, chart, halt text, then the flash logic. The flash
     * logic may return early, so the steps that must always run come first.
     */
    override fun convert(helper: BaseViewHolder?, item: PanelBean?) {
        item ?: return
        helper ?: return
        // Name, price, code and pre/after-market fields are bound for every row laid out at a
        // position.
        if (helper.layoutPosition >= 0) {
            //重新布局
            val changePct = item.changePct.parseDouble()
            // This market code drives price formatting and the US check that gates the pre- and
            // after-market views.
            val market = item.assetId.getMarketCode()
            helper.setText(
                R.id.tvStockName,
                item.name
            )
            // The text in tvPrice still holds whatever the previous bind of this holder wrote.
            // Because RecyclerView recycles holders, that text may belong to another row or be the
            // halt string. It is copied into oldPrice before tvPrice is overwritten.
            val oldp = helper.getView<FontTextView>(R.id.tvPrice)?.text.toString()
            helper.setText(R.id.oldPrice, oldp)
            helper.setText(
                R.id.tvStockCode,
                StockCodeFormatter.formatCode(item.assetId)
            )
            helper.setText(
                R.id.tvPrice,
                item.price.formatPrice(
                    market,
                    parseStockType(item.stype)
                )
            )
            helper.setText(
                R.id.tvChangePct,
                changePct.formatPercent()
            )

            ProfitColorUtils.applyCardColor(
                helper.getView<BsCardView>(R.id.cardViewChangePct),
                helper.getView<TextView>(R.id.tvChangePct),
                item.changePct.parseDouble(),
                true
            )
            ProfitColorUtils.applyTextColor(
                helper.getView<TextView>(R.id.tvPrice),
                item.changePct.parseDouble(),
                false
            )
            //设置左侧市场图标
            val mTvStockCode = helper.getView<FontTextView>(R.id.tvStockCode)
            mTvStockCode.setCompoundDrawablesWithIntrinsicBounds(
                StockCodeFormatter.getMarketIcon(item.assetId), 0, 0, 0
            )

            // This is true only when sessionStatus is -1 and beforePrice is neither null, empty
            // nor "0". showAfter needs sessionStatus -2, so the two can never both be true.
            val showBefore =
                !(item.sessionStatus != -1 || item.beforePrice.isNullOrEmpty()) && !item.beforePrice.isEqual(
                    "0"
                )
            val showAfter =
                !(item.sessionStatus != -2 || item.afterPrice.isNullOrEmpty()) && !item.afterPrice.isEqual(
                    "0"
                )
            // Non-US rows, and US rows with no valid extended-session price, hide all three
            // extended-session views. This keeps a recycled holder from showing stale values.
            if (MarketType.fromCode(market) == MarketType.US && (showBefore || showAfter)) {
                helper.getView<View>(R.id.tvPanPrice).setVisibleOrGone(true)
                helper.getView<View>(R.id.tvPanChangePct).setVisibleOrGone(true)
                helper.getView<View>(R.id.cvPanStatus).setVisibleOrGone(true)
                if (showBefore) {
                    helper.getView<FontTextView>(R.id.tvPanPrice).text =
                        item.beforePrice.formatPrice(market, parseStockType(item.stype))
                    helper.getView<FontTextView>(R.id.tvPanChangePct).text =
                        item.beforeChangePct.parseDouble().formatPercent()
                    helper.getView<FontTextView>(R.id.tvPanStatus).text =
                        mContext.getString(R.string.status_before_opening)
                } else if (showAfter) {
                    helper.getView<FontTextView>(R.id.tvPanPrice).text =
                        item.afterPrice.formatPrice(market, parseStockType(item.stype))
                    helper.getView<FontTextView>(R.id.tvPanChangePct).text =
                        item.afterChangePct.parseDouble().formatPercent()
                    helper.getView<FontTextView>(R.id.tvPanStatus).text =
                        mContext.getString(R.string.status_after_opening)
                }
            } else {
                helper.getView<View>(R.id.tvPanPrice).setVisibleOrGone(false)
                helper.getView<View>(R.id.tvPanChangePct).setVisibleOrGone(false)
                helper.getView<View>(R.id.cvPanStatus).setVisibleOrGone(false)
            }
        }

        //确保只有分时数据不为null且不为空时才更新图表
        if (item.fenShiTime != null) {
            val fenShiTime = item.fenShiTime
            val fenShiPointList = fenShiTime.data
            if (fenShiPointList.isNotEmpty()) {
                val fenShiTime = item.fenShiTime
                // The chart limit is set to 331 on every bind, before the data is handed to the
                // view. The line color follows the sign of changePct: a value of 0 or an
                // unparsable one that parses to 0 gets the flat color.
                fenShiTime.limit = 331
                if (item.changePct.parseDouble() > 0) {
                    helper.getView<com.wl.trade.widget.linkchart.MiniChartView>(R.id.mMiniChartView)
                        .setLineColor(ColorUtils.getRiseColor())
                } else if (item.changePct.parseDouble() < 0) {
                    helper.getView<com.wl.trade.widget.linkchart.MiniChartView>(R.id.mMiniChartView)
                        .setLineColor(ColorUtils.getFallColor())
                }else {
                    helper.getView<com.wl.trade.widget.linkchart.MiniChartView>(R.id.mMiniChartView)
                        .setLineColor(ColorUtils.getFlatColor())
                }
                helper.getView<com.wl.trade.widget.linkchart.MiniChartView>(R.id.mMiniChartView)
                    .setNewData(item.fenShiTime)
            }
        }
        // This runs before the early returns below, so halted rows show the halt text even when no
        // flash is started.
        if (item.status == 2) {  // 停牌股票显示"停盘"
            helper.setText(R.id.tvPrice, R.string.stock_status_halt)
        }
        //数据涨跌变色
        val oldPrice = item.oldPrice.formatPrice(
            item.assetId.getMarketCode(),
            parseStockType(item.stype)
        )
        //如果oldPrice在没有行情的前提下为0,记录当前价格并直接返回
        if (oldPrice == "0") {
            // Storing the current price means the next bind has a non-zero baseline to compare
            // against, so the first quote never flashes.
            item.oldPrice = item.price
            return
        }
        //动画已结束且尚未收到新的价格更新时,隐藏背景并直接返回
        if (item.animatorFlag) {
            // animatorFlag becomes true when a flash finishes and stays true until upDateChange
            // resets it. Rebinds caused by other changes, such as chart updates, therefore do not
            // replay the flash.
            helper.setVisible(R.id.stock_bg, false)
            return
        }
        val newPrice = item.price.formatPrice(
            item.assetId,
            parseStockType(item.stype)
        )
        //比较结果为-1时跳过本次更新,记录当前价格,直接返回等待下次价格变动
        if (newPrice.compare(oldPrice) == -1) {
            // When compare returns -1, the baseline moves to the current price and no flash
            // starts. oldPrice is left unchanged on the path that does start a flash.
            item.oldPrice = item.price
            return
        }
        //如果通过了2次判断,那么才能确定触发动画,否则进行下次价格更新
        helper.setVisible(R.id.stock_bg, true)
        //如果存在动画,那么直接取消并重新执行动画
        item.animator?.cancel()
        val view = helper.getView<View>(R.id.stock_bg)

        // The gradient runs from color 0 (fully transparent) to the rise color when compare
        // returns 1. Any other result, including equal prices, uses the fall color.
        val gradientDrawable = DrawableCreator.Builder()
            .setGradientAngle(0)
            .setGradientColor(
                0, if (newPrice.compare(
                        oldPrice
                    ) == 1
                )
                    ColorUtils.getRiseColor()
                else
                    ColorUtils.getFallColor()
            )
            .build()
        view.background = gradientDrawable

        // Alpha goes 0 → 1 → 0 over 1000 ms. onStart clears animatorFlag, and onStop sets it and
        // drops the stored animator, so a later bind knows the flash has finished.
        val setListener = ViewAnimator.animate(view).alpha(0f, 1f, 0f)
            .duration(1000L).onStart(object : AnimationListener.Start {
                override fun onStart() {
                    item.animatorFlag = false
                    view.setVisible()
                }
            }).onStop(object : AnimationListener.Stop {
                override fun onStop() {
                    item.animatorFlag = true
                    item.animator = null
                    view.setGoneOrInvisible()
                }
            })
        item.animator = setListener.start()

        // The halt text is written again because the flash path does not reach the early returns
        // where the first check applied.
        if (item.status == 2) {  // 停牌股票显示"停盘"
            helper.setText(R.id.tvPrice, R.string.stock_status_halt)
        }
    }

    /**
     * Every bind, with payloads or not, goes through the full bind, which reaches convert().
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    class TypeResolver : MultiTypeDelegate<PanelBean>() {
        override fun getItemType(item: PanelBean?): Int {
            //所有条目都使用股票布局
            return 0
        }
    }
    /**
     * 更新价格及涨跌幅数据并刷新指定 item
     *
     * @param position Item 位置
     * @param bean 新的行情数据
     */
    fun upDateChange(position: Int, bean: PanelBean) {
        // data[position] is read on the calling thread, so an out-of-range position throws before
        // anything is launched.
        val panelBean = data[position]

        MainScope().launch {
            async {
                // Resetting animatorFlag lets the next convert get past the finished-animation
                // check and compare prices again.
                panelBean.animatorFlag = false
                panelBean.changePct = bean.changePct
                panelBean.price = bean.price
                panelBean.sessionStatus = bean.sessionStatus
                panelBean.beforePrice = bean.beforePrice
                panelBean.beforeChange = bean.beforeChange
                panelBean.beforeChangePct = bean.beforeChangePct
                panelBean.afterPrice = bean.afterPrice
                panelBean.afterChangePct = bean.afterChangePct
                panelBean.afterChange = bean.afterChange
            }.await()

            // Adapter positions include header rows. With one header and position 3, item 4 is
            // refreshed.
            notifyItemChanged(position + headerLayoutCount)
        }
    }

    /**
     * 替换或追加分时数据并刷新指定 item
     *
     * 根据 replaceLast 参数决定是替换最后一个数据点还是追加新数据点
     *
     * @param replaceLast 是否替换最后一个数据点（true=替换，false=追加）
     * @param position Item 位置
     * @param fenShiTimeListDataBean 分时数据点列表
     * @param newData 追加到 item 数据列表中的数据
     */
    fun upDateReplace(
        replaceLast: Boolean,
        position: Int,
        fenShiTimeListDataBean: List<LinkChartData.LinkChartPoint>,
        newData: List<List<Double>>
    ) {
        // When replaceLast is true, both the chart point list and the data list must be non-empty.
        // Otherwise index size - 1 is -1 and throws.
        val panelBean = data[position]

        MainScope().launch {
                async {
                    val symbolVins = panelBean.data
                    val linkChartConfig = panelBean.fenShiTime
                    val linkChartPoints = linkChartConfig.data

                    // Replacing swaps the last element for the new ones. For example, 10 points
                    // with 1 new point stays at 10, while appending 2 points gives 12. The data
                    // list is changed the same way so both stay in step.
                    if (replaceLast) {
                        // 替换最后一个数据点
                        linkChartPoints.remove(linkChartPoints[linkChartPoints.size - 1])
                        linkChartPoints.addAll(fenShiTimeListDataBean)
                        linkChartConfig.setData(linkChartPoints)

                        symbolVins.remove(symbolVins[symbolVins.size - 1])
                        symbolVins.addAll(newData)
                        panelBean.data = symbolVins
                    } else {
                        // 追加新数据点
                        linkChartPoints.addAll(fenShiTimeListDataBean)
                        symbolVins.addAll(newData)
                        panelBean.data = symbolVins
                        linkChartConfig.data = linkChartPoints
                    }
                }.await()

                // The refresh rebinds the row, and convert passes the updated fenShiTime to the
                // mini chart as long as its point list is not empty.
                notifyItemChanged(position + headerLayoutCount)
            }
    }
}
