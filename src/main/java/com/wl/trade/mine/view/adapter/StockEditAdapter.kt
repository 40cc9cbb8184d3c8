/*
 * Binds the stocks of one watch-list group to rows in the editor, with a check box, a move-to-top
 * button and a drag handle on each row. Checked state lives in checkedIds, keyed by asset id, so
 * it follows a stock when rows move or are recycled. The editor reads the selection through
 * getSelectedIds and its wrappers. It hears about changes through OnSelectListener. setNewData
 * clears the selection and selectAll replaces it.
 */
package com.wl.trade.mine.view.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.PanelBean

/**
 * The rows of the watch-list editor (StockEditFragment): each stock of the group with a check
 * box, its name and code, a button that puts it at the top and a handle to drag it up or down.
 * The adapter keeps which stocks are checked (by asset id) and tells its listener when that
 * changes.
 */
class StockEditAdapter : BaseQuickAdapter<PanelBean, BaseViewHolder>(R.layout.item_stock_edit, ArrayList()) {

    /** What the editor hears from the rows. */
    interface OnSelectListener {
        /** Every stock is checked (true) or not (false): the "select all" box follows. */
        fun setSelectAllChecked(checked: Boolean)

        /** The check box of the row at this position changed. */
        fun onSelectedChanged(position: Int)

        /** A row was put at the top: the group's new order is to be saved. */
        fun onBatchAction()
    }

    /**
     * Keyed by asset id rather than row position, so moving a row to the top or dragging it keeps
     * its check.
     */
    private val checkedIds = LinkedHashSet<String>()
    private var selectListener: OnSelectListener? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    fun setSelectListener(listener: OnSelectListener?) {
        selectListener = listener
    }

    /** The helper that drags a row when its handle is touched. */
    fun setItemTouchHelper(helper: ItemTouchHelper?) {
        itemTouchHelper = helper
    }

    /** New stocks start unchecked. */
    override fun setNewData(data: List<PanelBean>?) {
        // The set is cleared before the new data arrives, so ids from the old group cannot count
        // toward the new one.
        checkedIds.clear()
        super.setNewData(data)
        selectListener?.setSelectAllChecked(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: PanelBean) {
        helper.setText(R.id.tvStockEditName, item.name)
        helper.setText(R.id.tvStockEditCode, StockCodeFormatter.formatCode(item.assetId))
        val cb = helper.getView<CheckBox>(R.id.cbStockEdit)
        // The listener goes on after the state, so restoring a recycled box fires nothing.
        cb.setOnCheckedChangeListener(null)
        // Restoring a recycled box or the rebind from selectAll sets the box with no listener
        // attached, so neither one calls selectListener.
        cb.isChecked = checkedIds.contains(item.assetId)
        cb.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isChecked) checkedIds.add(item.assetId) else checkedIds.remove(item.assetId)
            // The holder's position counts header rows, so they are subtracted to get the index
            // into data.
            selectListener?.onSelectedChanged(helper.adapterPosition - headerLayoutCount)
            // With 3 stocks, all 3 checked gives true and 2 gives false; an empty list never
            // reports all checked.
            selectListener?.setSelectAllChecked(data.isNotEmpty() && checkedIds.size == data.size)
        }
        helper.getView<View>(R.id.ivStockEditTop).setOnClickListener {
            val from = data.indexOf(item)
            // from is 0 when the stock is already on top and -1 when it is not in data; neither
            // case changes anything.
            if (from > 0) {
                data.removeAt(from)
                data.add(0, item)
                notifyDataSetChanged()
                selectListener?.onBatchAction()
            }
        }
        helper.getView<View>(R.id.ivStockEditDrag).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // Only the press starts the drag, and false leaves the touch unconsumed for other
                // handling on the view.
                itemTouchHelper?.startDrag(helper)
            }
            false
        }
    }

    /** Checks (true) or unchecks every stock. */
    fun selectAll(checked: Boolean) {
        checkedIds.clear()
        if (checked) {
            // Nothing is reported to selectListener from here; the caller already knows the new
            // state of the select-all box.
            data.forEach { checkedIds.add(it.assetId) }
        }
        notifyDataSetChanged()
    }

    /** Asset ids of the checked stocks, in the list's order. */
    fun getSelectedIds(): List<String> = data.filter { checkedIds.contains(it.assetId) }.map { it.assetId }

    /** The checked stocks' asset ids, for putting them into other groups. */
    fun getSelectedAssets(): List<String> = getSelectedIds()

    /**
     * The group's stocks as the list holds them now, in order: what a batch update puts into the
     * group (after a stock was put at the top).
     */
    fun getCheckedAssets(): List<String> = data.map { it.assetId }

    /** The checked stocks' asset ids joined by commas; empty when none is checked. */
    fun getSelectedText(): String = getSelectedIds().joinToString(",")
}
