/*
 * Shows each FollowGroup as a CheckBox row and records which groups the user ticks. Check state is
 * kept in checkedMap by group id rather than in the views, so it survives row recycling.
 * setNewData resets every group to unchecked, convert restores each row's state and records later
 * changes, and the two getters read the map back in adapter order.
 */
package com.wl.trade.mine.view.adapter

import android.widget.CheckBox
import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.view.widget.BaseListAdapter

class FollowGroupAdapter : BaseListAdapter<FollowGroup>(R.layout.item_dialog_group, ArrayList()) {
    // group id -> checked state
    private val checkedMap = HashMap<Int,Boolean>()
    override fun setNewData(data: MutableList<FollowGroup>?) {
        super.setNewData(data)
        // Cleared before refilling so ticks from a previous list do not carry over to a new one.
        checkedMap.clear()
        if (!data.isNullOrEmpty()) {
            for (i in data.indices){
                checkedMap[data[i].group_id] = false
            }
        }
    }
    override fun convert(helper: BaseViewHolder?, item: FollowGroup?) {
        helper ?: return
        item ?: return
        val cb = helper.getView<CheckBox>(R.id.cbGroupName)
        cb.text = item.group_name

        // Gives a default to ids not yet in the map, such as items added without going through
        // setNewData.
        if (checkedMap[item.group_id]==null){
            checkedMap[item.group_id]=false
        }
        cb.setOnCheckedChangeListener(null)
        cb.isChecked = checkedMap[item.group_id]?:false
        // The old listener is removed before isChecked and the new one is set after it. Otherwise,
        // restoring state on a recycled CheckBox would fire the previous row's listener and
        // overwrite that group's choice.
        cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                checkedMap[item.group_id] = isChecked
            }
        })
    }

    /**
     * Returns, as strings and in adapter order, the ids whose entry is true. Gives an empty list
     * when nothing is checked.
     */
    fun getSelectedGroupIds(): List<String> {
        val list = ArrayList<String>()
        mData.forEach {
            if (checkedMap[it.group_id] == true) {
                list.add(it.group_id.toString())
            }
        }
        return list
    }

    fun getSelectedGroupIdsText(): String {
        val sb = StringBuffer("")
        mData.forEach {
            if (checkedMap[it.group_id] == true) {
                sb.append(it.group_id)
                sb.append(",")

            }
        }
        // Drops only the trailing comma. Checked ids 3 and 7 give "3,7", and none checked gives an
        // empty string.
        var temp: String =
            if (sb.endsWith(",")) sb.substring(0, sb.length - 1) else sb.toString()
        return temp
    }
}
