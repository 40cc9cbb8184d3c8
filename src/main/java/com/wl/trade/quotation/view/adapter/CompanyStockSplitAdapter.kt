/*
 * Binds stock-split records into rows that each show a report date and a horizontally scrolling
 * list of the record's fields, and keeps every row's list at the same horizontal scroll position.
 * convert builds a fresh layout manager and adapter for the row's inner RecyclerView and then
 * hands it to bindRecyclerView. bindRecyclerView registers the list in a shared set and mirrors
 * any scroll of one list to all the others. The last mirrored position and offset are stored, so a
 * row bound later starts where the others already are. A touch-down on any list halts scrolling in
 * every registered list.
 */
package com.wl.trade.quotation.view.adapter

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.westock.common.utils.DateUtils

class CompanyStockSplitAdapter : BaseQuickAdapter<CorporateActionsStockSplitsBean, BaseViewHolder>(R.layout.itme_company_stock_split) {
    /**
     * First visible item index of the most recently scrolled list; stays -1 until a scroll has
     * been mirrored to at least one other list.
     */
    private var scrollPosition = -1
    /**
     * Right edge, in pixels, of that first visible item; used together with scrollPosition and
     * also starts at -1.
     */
    private var scrollOffset = -1

   /**
    * Every inner list bound so far; being a set, binding the same view twice keeps one entry.
    */
   private val syncedViews = HashSet<RecyclerView>()

    override fun convert(helper: BaseViewHolder?, item: CorporateActionsStockSplitsBean?) {
        if (helper == null || item == null) {
            return
        }
        helper.apply {
            // Input and output patterns are the same, so a non-null date passes through the
            // formatter unchanged in layout; a null date shows "- -".
            setText(R.id.tvTitle01, if (item.reportDate != null) DateUtils.formatDate(item.reportDate, "yyyy-MM-dd", "yyyy-MM-dd") else "- -")
            val rv_right = getView<RecyclerView>(R.id.rv_right)
            // A new layout manager and adapter are made on every bind, so a recycled row never
            // reuses the previous record's inner data.
            rv_right.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val rightAdapter = CompanyExecutivesTabRightAdapter()
            rv_right.adapter = rightAdapter
            rv_right.setHasFixedSize(false)
            // The 15 values go to the inner adapter in this order; only symbol, symbol name and
            // split type fall back to "- -", and the other entries pass through as they are,
            // including both the raw and the formatted start date plus a fixed label.
            rightAdapter.setNewData(
                listOf(
                    StockCodeFormatter.formatSymbol(item.symbol) ?: "- -",
                    item.parallel.symbolName ?: "- -",
                    item.splitType ?: "- -",
                    item.splitRatio,
                    item.parallel.startDate,
                    item.reportDate,
                    item.eventProgress,
                    item.parallel.statusStr,
                    item.parallel.relateSymbol,
                    item.parallel.relateSymbolName,
                    "拆股",
                    DateUtils.formatDate(item.parallel.startDate, "yyyy-MM-dd", "yyyy-MM-dd"),
                    DateUtils.formatDate(item.parallel.endDate, "yyyy-MM-dd", "yyyy-MM-dd"),
                    item.parallel.suspensionPeriod,
                    item.parallel.parallelPeriod,
                ),
            )
            // Must run after the layout manager is set, because bindRecyclerView reads it to
            // restore the shared scroll position.
            bindRecyclerView(rv_right)
        }
    }

    /**
     * Keeps the horizontal scroll position of all bound lists in sync.
     */
    fun bindRecyclerView(recyclerView: RecyclerView) {
        // This runs after convert's setHasFixedSize(false), so each bound list ends with fixed
        // size set to true.
        recyclerView.setHasFixedSize(true)
        //同步滚动状态
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager != null && scrollPosition > 0 && scrollOffset > 0) {
            // The item after the first visible one begins at that item's right edge. So if item 2
            // is first and ends at 40 px, placing item 3 at 40 px reproduces the same view.
            layoutManager.scrollToPositionWithOffset(scrollPosition + 1, scrollOffset)
        }
        syncedViews.add(recyclerView)
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Stops any running fling in every list on a first or extra finger down, so a
                // fling in one list does not keep dragging the others while the user touches a
                // row.
                if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_POINTER_DOWN) {
                    syncedViews.forEach {
                        it.stopScroll()
                    }
                }
                // Returning false leaves the event to the RecyclerView's own scrolling.
                return false
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Position and edge are read from whichever list actually scrolled and then
                // applied to the rest.
                val currentPos = linearLayoutManager.findFirstVisibleItemPosition()
                val startView = linearLayoutManager.getChildAt(0)
                if (startView != null) {
                    // Decorated right includes item decorations, so the offset matches the
                    // laid-out edge seen on screen.
                    val offset = linearLayoutManager.getDecoratedRight(startView)
                    //同步滚动状态
                    for (view in syncedViews) {
                        // Skipping the source list keeps it from being scrolled by its own event.
                        if (recyclerView != view) {
                            val rightLayoutManager =
                                view.layoutManager as LinearLayoutManager
                            // Updated inside the loop, so the shared values change only when at
                            // least one other list is registered.
                            scrollPosition = currentPos
                            scrollOffset = offset
                            rightLayoutManager.scrollToPositionWithOffset((scrollPosition + 1), offset)
                        }
                    }
                }
            }
        })
    }
}
