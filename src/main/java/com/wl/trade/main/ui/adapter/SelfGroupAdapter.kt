/*
 * Binds each group row to a checkbox and keeps a checked flag per group id, so flags survive row
 * recycling. setNewData resets every listed group to unchecked. convert rebinds a row from that
 * map. On a toggle, convert records the tapped adapter position and posts it as a sticky
 * IndexHolder event. Once a position has been recorded, tapping a different row also unchecks
 * every other group. getCheckedGroupNames later reads the map in data order.
 */
package com.wl.trade.main.ui.adapter

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.SelfGroupListNoTitle
import com.wl.trade.main.event.IndexHolder
import com.wl.trade.main.view.widget.BaseListAdapter
import org.greenrobot.eventbus.EventBus

class SelfGroupAdapter(private var groupRecycler: RecyclerView):BaseListAdapter<SelfGroupListNoTitle.ResultBean>(R.layout.self_group_item, arrayListOf()) {

    /**
     * Adapter position of the last toggled row, or -1 before any toggle; setNewData does not reset
     * it.
     */
    private var selectedPosition = -1
    private var checkedStates = HashMap<Int, Boolean>()

    /** The footer row (the new-group row with its name field and checkbox) added last. */
    lateinit var footerView: android.view.View
        private set

    override fun addFooterView(footer: android.view.View): Int {
        footerView = footer
        return super.addFooterView(footer)
    }

    override fun setNewData(list: MutableList<SelfGroupListNoTitle.ResultBean>?) {
        super.setNewData(list)
        // Clearing before refilling drops ids of groups that are no longer listed, so each new
        // group starts unchecked.
        checkedStates.clear()
        list?.run {
            if (this.isNotEmpty()) {
                for (index in 0 until this.size) {
                    val group = this[index]
                    checkedStates[group.groupId] = false
                }
            }
        }
    }

    override fun convert(e: BaseViewHolder?, item: SelfGroupListNoTitle.ResultBean) {
        e?.run holder@{
            this.getView<CheckBox>(R.id.cbGroupName).run {
                text = item.groupName
                if (checkedStates[item.groupId] == null) {
                    checkedStates[item.groupId] = false
                }
                // The listener is detached first so that setting isChecked on a recycled row does
                // not fire the previous item's listener and overwrite its flag.
                setOnCheckedChangeListener(null)
                isChecked = checkedStates[item.groupId] ?: false
                setOnCheckedChangeListener { _, isChecked ->
                    checkedStates[item.groupId] = isChecked
                    if (selectedPosition != -1) {
                        // Finds the checkbox at the previous position; if that row is not laid
                        // out, this is null and only the stored states below are cleared.
                        val lastChecked = groupRecycler.layoutManager?.findViewByPosition(selectedPosition)?.findViewById<CheckBox>(R.id.cbGroupName)
                        // Toggling the same row again, including unchecking it, leaves the other
                        // groups' flags untouched.
                        if (this@holder.getAdapterPosition() != selectedPosition) {
                            checkedStates.keys.filter { it != item.groupId }.forEach { checkedStates[it] = false }
                            lastChecked?.isChecked = false
                        }
                    }
                    selectedPosition = this@holder.getAdapterPosition()
                    // The position is posted even when the box was just unchecked.
                    EventBus.getDefault().postSticky(IndexHolder(this@holder.getAdapterPosition()))
                }
            }

        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Collects the ids, as strings, of groups whose flag is true, in data order; for example, ids
     * 3 and 7 checked give ["3", "7"].
     */
    fun getCheckedGroupNames(): MutableList<String> {
        val names = mutableListOf<String>()
        mData.forEach {
            if (checkedStates[it.groupId] == true) names.add(it.groupId.toString())
        }
        return names
    }

}
