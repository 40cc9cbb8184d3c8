/*
 * Shows the user's follow groups in a list with a footer row for adding one, asks the presenter to
 * load them, and redraws from the presenter's callbacks. Adding or removing a group goes to
 * operateGroupStocks while editMode is set, and to addGroup or removeGroup otherwise. The fields
 * editMode and dataChanged are shared state: adapter callbacks and QuoteRequest events set them,
 * and event type 1004 reads them to decide whether to submit pending edits, post a sticky refresh
 * request, or do nothing. Every list update drops groups whose flag is 3.
 */
package com.wl.trade.mine.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.JsonUtils
import com.westock.common.utils.KeyboardUtils
import com.wl.trade.R
import com.wl.trade.data.rsa.KeyProvider
import com.wl.trade.common.event.GroupChangedEvent
import com.wl.trade.common.event.QuoteSwitchEvent
import com.wl.trade.common.event.QuoteTabEvent
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.RecyclerDividerConfig
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.callback.DragCallback
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.main.util.GroupItemTouchHelper
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.InputDialog
import com.wl.trade.mine.presenter.GroupEditPresenter
import com.wl.trade.mine.view.GroupEditView
import com.wl.trade.mine.view.OnGroupActionListener
import com.wl.trade.mine.view.adapter.GroupEditAdapter
import kotlinx.android.synthetic.main.fragment_group_edit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class GroupEditFragment : BaseFragment<GroupEditPresenter>(), GroupEditAdapter.Listener, OnGroupActionListener, GroupEditView {
    private lateinit var adapter: GroupEditAdapter
    /**
     * Set by onEditRequested and cleared only in onInputConfirmed; while true, adding, removing
     * and event 1004 all call operateGroupStocks with adapter.checkedGroupIds.
     */
    private var editMode = false
    /**
     * Only the 1004 branch reads this, to decide whether a QuoteRequest(1001) is posted when edit
     * mode is off.
     */
    private var dataChanged = false
    /**
     * Holds the first loaded group with groupType 1. It stays null until a load finishes, so
     * onGroupChanged then falls back to -1 and a null name.
     */
    private var defaultGroup: FollowGroup? = null
    /**
     * Stays -1 if the arguments lack "GROUP_ID".
     */
    private var groupId = -1
    private var fromDrawer = false

    override fun hasStateView() = true

    override fun getLayoutResource() = R.layout.fragment_group_edit

    override fun initLayout(view: View) {
        super.initLayout(view)
        // arguments!! throws if the fragment was built without a bundle; newInstance always sets
        // both keys read here.
        groupId = arguments!!.getInt("GROUP_ID", -1)
        fromDrawer = arguments!!.getBoolean("IS_FROM_DRAWERLAYOUT", false)
        rvGroup.layoutManager = LinearLayoutManager(activity)
        val footerView = LayoutInflater.from(activity).inflate(R.layout.footer_self_edit, rvGroup, false)
        val tv = footerView.findViewById<TextView>(R.id.tvFooter)!!
        val rl = footerView.findViewById<RelativeLayout>(R.id.rlFooter)!!
        tv.text = getString(R.string.add_follow_group)
        // Each footer click builds a fresh input dialog, with names limited to 8 characters.
        rl.onClick {
            val etContent = InputDialog(activity, "", getString(R.string.rename_hint))
            etContent.setEtMaxLength(8)
            val builder = CommonDialog(activity!!)
            builder.setTitle(R.string.add_follow_group)
            builder.setView(etContent)
            builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
                KeyboardUtils.hideKeyboard(etContent)
            })
            builder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                val inputContent = etContent.inputContent
                // An empty name only shows a toast; no presenter call is made.
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtils.show(getString(R.string.group_name_empty))
                    return@OnClickListener
                }
                KeyboardUtils.hideKeyboard(etContent)
                if (editMode) {
                    // Edit mode sends operation 1 with the checked ids and the new name, and -1 as
                    // the group id.
                    presenter?.operateGroupStocks(activity!!, adapter.checkedGroupIds, 1, -1, inputContent)
                } else {
                    presenter?.addGroup(activity!!, inputContent)
                }
            })
            builder.show()
        }
        adapter = GroupEditAdapter()
        adapter.addFooterView(footerView)
        val dividerBuilder = RecyclerDividerConfig.Builder()
        dividerBuilder.setColor(R.color.dialog_link)
        dividerBuilder.setShowLastDivider(true)
        rvGroup.addItemDecoration(dividerBuilder.build())
        // The same helper instance is attached to rvGroup and also handed to the adapter.
        val helper = GroupItemTouchHelper(DragCallback(adapter, adapter.headerLayoutCount))
        helper.attachToRecyclerView(rvGroup)
        adapter.setItemTouchHelper(helper)
        adapter.setListener(this)
        adapter.setCurrentGroupId(groupId)
        rvGroup.adapter = adapter
        // The list stays in the loading state until onGroupsLoaded sets SUCCESS or showErrorState
        // sets ERROR.
        setState(IStateView.ViewState.LOADING)
    }

    override fun showErrorState() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onGroupChanged(type: Int) {
        dataChanged = true
        // When the changed group is the one this screen was opened for, the adapter's current
        // group moves to the stored "group_all_id" (or -1). The default group is then saved as the
        // last viewed group and posted sticky, so subscribers that register later still receive
        // it.
        if (type == groupId) {
            val allGroupId = PreferenceUtils.getInt("group_all_id", -1)
            adapter.setCurrentGroupId(allGroupId)
            PreferenceUtils.putString("LAST_SKIM_FOLLOW_GROUP_ID", defaultGroup?.group_id?.toString())
            EventBus.getDefault().postSticky(QuoteRequest(1006, defaultGroup?.group_id
                    ?: -1, defaultGroup?.group_name))
        }
        // Posted for every change, not just the current group, and followed by a full reload.
        EventBus.getDefault().post(QuoteTabEvent(type))
        onLoadData()
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter?.loadGroups(activity!!)
    }

    override fun onEditRequested() {
        dataChanged = true
        editMode = true
    }

    override fun onGroupCreated(groupId: String, groupName: String) {
        dataChanged = true
        onLoadData()
        EventBus.getDefault().post(GroupChangedEvent())
        // Only when opened from the drawer is the new group built and posted for switching.
        // groupId.toInt() throws NumberFormatException on a non-numeric id.
        if (fromDrawer) {
            val group = FollowGroup()
            group.group_name = groupName
            group.group_id = groupId.toInt()
            group.flag = 2
            EventBus.getDefault().post(QuoteSwitchEvent(group))
        }
    }

    override fun onGroupRemoveRequested(group: FollowGroup) {
        val builder = CommonDialog(activity!!)
        builder.setMessage(R.string.confirm_remove_gorup)
        builder.setNegativeButton(R.string.cancel, null)
        // In edit mode the rearranged order is saved first (operation 2), then the group passed in
        // is deleted.
        builder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
            if (editMode) {
                presenter?.operateGroupStocks(activity!!, adapter.checkedGroupIds, 2, group.group_id, "")
            } else {
                presenter?.removeGroup(activity!!, group.group_id)
            }
        })
        builder.show()
    }

    override fun onGroupsLoaded(groups: List<FollowGroup>) {
        setState(IStateView.ViewState.SUCCESS)
        // If no group has groupType 1, defaultGroup keeps its previous value, because it is never
        // reset here.
        for (group in groups) {
            if (group.groupType == 1) {
                defaultGroup = group
                break
            }
        }
        // For example, loaded flags [1, 3, 2] leave two rows in the adapter.
        val filtered = ArrayList<FollowGroup>()
        for (group in groups) {
            if (group.flag != 3) {
                filtered.add(group)
            }
        }
        adapter.setNewData(filtered)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteRequest) {
        when (event.type) {
            1011 -> dataChanged = true
            1008 -> {
                dataChanged = true
                // Reads the cached group JSON from preferences under the provider's key; groups!!
                // throws if nothing is cached or parsing yields null.
                val groups = JsonUtils.fromJson(PreferenceUtils.getString(KeyProvider.getCacheKey()), List::class.java, FollowGroup::class.java) as List<FollowGroup>?
                val filtered = ArrayList<FollowGroup>()
                for (group in groups!!) {
                    if (group.flag != 3) {
                        filtered.add(group)
                    }
                }
                adapter.setNewData(filtered)
            }
            // In edit mode the checked ids are submitted as operation 4. Otherwise a sticky
            // QuoteRequest(1001) goes out only if something changed, and nothing is posted if
            // nothing did.
            1004 -> {
                if (editMode) {
                    presenter?.operateGroupStocks(activity!!, adapter.checkedGroupIds, 4, -1, "")
                } else if (dataChanged) {
                    EventBus.getDefault().postSticky(QuoteRequest(1001))
                }
            }
            // event.market is matched against group ids and event.symbol becomes the new name.
            // Every matching row is renamed and redrawn individually, with no full reload.
            1007 -> {
                dataChanged = true
                val gId = event.market
                for (i in 0 until adapter.data.size) {
                    if (adapter.data[i].group_id == gId) {
                        adapter.data[i].group_name = event.symbol
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Action 1 adds a group by name and action 2 removes one by id. Any other action value is
     * ignored.
     */
    private fun handleGroupAction(action: Int, groupId: Int, groupName: String) {
        when (action) {
            1 -> {
                presenter?.addGroup(activity!!, groupName)
            }
            2 -> {
                presenter?.removeGroup(activity!!, groupId)
            }
        }
    }

    companion object {
        /**
         * 自选股分组编辑 Factory
         */
        @JvmStatic
        fun newInstance(groupId: Int, fromDrawer: Boolean): GroupEditFragment {
            val fragment = GroupEditFragment()
            val bundle = Bundle()
            bundle.putInt("GROUP_ID", groupId)
            bundle.putBoolean("IS_FROM_DRAWERLAYOUT", fromDrawer)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * editMode is cleared before dispatching, so later dialog confirmations take the direct add
     * and remove paths.
     */
    override fun onInputConfirmed(action: Int, groupId: Int, groupName: String) {
        editMode = false
        handleGroupAction(action, groupId, groupName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
