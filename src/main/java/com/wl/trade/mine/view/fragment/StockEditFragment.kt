/*
 * Lets the user edit the stocks of one follow group: the presenter loads the group's assets into a
 * draggable, checkable list, and buttons under it remove, delete or add the selected stocks to
 * other groups after a confirmation dialog. Buttons and events pass a numeric action code to
 * handleAction. In batch mode the code and the checked assets go to the presenter, whose
 * onAssetGroupUpdated callback clears batch mode and then runs that code's branch in
 * handleActionType. groupId and groupFlag come from the arguments written by newInstance, and
 * QuoteRequest events 1006 and 1011 replace them and reload the list.
 */
package com.wl.trade.mine.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.DensityUtils
import com.westock.common.utils.JsonUtils
import com.westock.common.utils.KeyboardUtils
import com.wl.trade.R
import com.wl.trade.data.rsa.KeyProvider
import com.wl.trade.main.RecyclerDividerConfig
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.callback.DragCallback
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.main.util.DragItemTouchHelper
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.InputDialog
import com.wl.trade.mine.presenter.StockEditPresenter
import com.wl.trade.mine.view.StockEditView
import com.wl.trade.mine.view.adapter.FollowGroupAdapter
import com.wl.trade.mine.view.adapter.StockEditAdapter
import com.wl.trade.quotation.view.activity.StockSearchActivity
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.body_join_other_dialog.view.*
import kotlinx.android.synthetic.main.fragment_group_stock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 个股编辑页面
 */
class StockEditFragment : BaseFragment<StockEditPresenter>(), StockEditView,
  StockEditAdapter.OnSelectListener {

  /**
   * Holds the group's panels; its getters getSelectedIds, getSelectedAssets and getCheckedAssets
   * supply the stocks for the presenter calls below.
   */
  private lateinit var adapter: StockEditAdapter
  /**
   * Id of the group being edited; it is -1 until initLayout reads the arguments, and it is sent to
   * the presenter as a string.
   */
  private var groupId = -1


  /**
   * 当前分组类型
   */
  private var groupFlag = -1
  /**
   * Adapter of the join-other dialog's group list; it is created only on the first open of that
   * dialog, so onGroupAdded and action 7 rely on that dialog having been shown.
   */
  private lateinit var groupAdapter: FollowGroupAdapter
  /**
   * Set by onBatchAction and cleared by both presenter update callbacks; while it is true,
   * handleAction sends the action to the presenter instead of running it directly.
   */
  private var isBatchMode = false


  override fun onDestroyView() {
    super.onDestroyView()

  }

  /**
   * Reloads the current group's assets; it runs again from onAssetsChanged and after each
   * group-switch event.
   */
  override fun onLoadData() {
    presenter?.loadGroupAssets(activity!!, groupId.toString())
  }

  override fun onResume() {
    super.onResume()
    // Every resume shows the loading state; only onPanelsLoaded or onLoadPanelsError moves it on
    // to success or error.
    setState(IStateView.ViewState.LOADING)
  }

  override fun onLoadPanelsError() {
    setState(IStateView.ViewState.ERROR)
  }

  override fun onAssetGroupUpdated(actionType: Int) {
    // Batch mode is cleared before the branch runs, so the next handleAction call takes the direct
    // path again.
    isBatchMode = false
    handleActionType(actionType)
  }

  override fun onAssetsChanged() {
    onLoadData()
  }

  override fun onAssetGroupUpdateError(sourceType: Int) {
    // The request's subscriber has told the user; later actions are single ones again.
    isBatchMode = false
  }

  // 批量模式下由 presenter 统一处理勾选的股票
  private fun handleAction(actionType: Int) {
    if (isBatchMode) {
      presenter?.updateAssetGroup(activity!!, adapter.getCheckedAssets(), groupId.toString(), actionType)
    } else handleActionType(actionType)
  }

  /**
   * Maps action codes to work: 1 opens stock search, passing the group id and flag only for flag-2
   * groups; 7 adds the selected stocks to the groups chosen in the join dialog; 5 removes them
   * from this group; 2 deletes them, moving for flag 1 and removing otherwise. Codes 4 and 8 match
   * no branch here.
   */
  private fun handleActionType(actionType: Int) {
    when (actionType) {
      1 -> {       //添加股票
        if (groupFlag == 2) {
          StockSearchActivity.startActivity(activity!!, groupId, groupFlag)
        } else {
          StockSearchActivity.startActivity(activity!!)
        }
      }
      7 -> {       //加入其他分组
        presenter?.addAssetsToGroups(activity!!, groupAdapter.getSelectedGroupIds(), adapter.getSelectedAssets())
      }
      5 -> {       //从分组移除
        presenter?.removeAssetsFromGroup(context!!, groupId.toString(), adapter.getSelectedIds())
      }
      2 -> {       //删除
        if (groupFlag == 1) {
          presenter?.moveAssetsFromGroup(context!!, groupId.toString(), adapter.getSelectedIds())
        } else {
          presenter?.removeAssetsFromGroup(context!!, groupId.toString(), adapter.getSelectedIds())
        }
      }
    }
  }


  override fun getLayoutResource() = R.layout.fragment_group_stock

  override fun isStateViewEnabled() = true

  override fun setSelectAllChecked(checked: Boolean) {
    // Syncs the checkbox without firing selectAll. The listener is detached first, because setting
    // isChecked would otherwise select or clear every row; the same listener is then attached
    // again.
    cbSelectAll.setOnCheckedChangeListener(null)
    cbSelectAll.isChecked = checked
    cbSelectAll.setOnCheckedChangeListener { _, isChecked ->
      adapter.selectAll(isChecked)
    }
  }

  override fun onSelectedChanged(position: Int) {
  }

  override fun initLayout(view: View) {
    super.initLayout(view)
    // A missing bundle or a missing key both leave -1, the same as the field defaults.
    groupId = arguments?.getInt("GROUP_ID", -1) ?: -1
    groupFlag = arguments?.getInt("GROUP_FLAG", -1) ?: -1
    rvGroupStock.run {
      layoutManager = LinearLayoutManager(activity)
    }
    // Footer row under the list; tapping it passes action 1 to handleAction.
    val addStockView = LayoutInflater.from(activity).inflate(R.layout.footer_self_edit, rvGroupStock, false)
    val tvFooterView = addStockView.findViewById<TextView>(R.id.tvFooter)
    val rlFooterView = addStockView.findViewById<RelativeLayout>(R.id.rlFooter)
    tvFooterView.text = getString(R.string.add_group_stock)
    rlFooterView.onClick {
      handleAction(1)
    }
    adapter = StockEditAdapter()
    adapter.setFooterView(addStockView)
    rvGroupStock.addItemDecoration(RecyclerDividerConfig.Builder().setColorRes(R.color.dialog_link).showLastDivider(true).build())
    // The callback receives the header count as it is at this moment; a header added later does
    // not change the value it holds.
    val callback = DragCallback(adapter, adapter.getHeaderLayoutCount())
    val helper = DragItemTouchHelper(callback)
    helper.attachToRecyclerView(rvGroupStock)
    adapter.setItemTouchHelper(helper)
    adapter.setSelectListener(this)
    rvGroupStock.adapter = adapter
    cbSelectAll.setOnCheckedChangeListener { _, isChecked ->
      adapter.selectAll(isChecked)
    }
    // Only flag-2 groups get the remove-from-group button; the group-switch events apply the same
    // rule.
    if (groupFlag == 2) {
      tvRemove.visibility = View.VISIBLE
      tvRemove.onClick {
        if (validateSelection()) {
          val dialog = CommonDialog(activity!!)
          dialog.setMessageRes(R.string.comfirm_remove_group_stock)
          dialog.setNegativeButton(R.string.cancel, null)
          dialog.setPositiveButton(R.string.ok) { _, _ ->
            handleAction(5)
          }
          dialog.showDialog()
        }
      }
    } else {
      tvRemove.visibility = View.GONE
    }
    tvDelete.onClick {
      if (validateSelection()) {
        val dialog = CommonDialog(activity!!)
        dialog.setTitleRes(R.string.comfirm_delete_follow_stock)
        dialog.setMessageRes(R.string.delete_follow_stock_tip)
        dialog.setNegativeButton(R.string.cancel, null)
        dialog.setPositiveButton(R.string.ok) { _, _ ->
          handleAction(2)
        }
        dialog.showDialog()
      }
    }

    tvJoinOther.onClick {
      if (validateSelection()) {
        // Target groups come from the cached group JSON, keeping flag-2 groups other than the
        // current one. For example, with cached flag-2 groups 3, 5 and 9 and groupId 5, the dialog
        // lists 3 and 9.
        val allGroupList = JsonUtils.json2List<List<FollowGroup>>(PreferenceUtils.getString(KeyProvider.getCacheKey()), List::class.java, FollowGroup::class.java)
        val groupList = allGroupList.filter { it.flag == 2 && it.group_id != groupId }
        // The dialog body is inflated once and reused; on later opens it is passed to
        // ViewUtils.removeFromParent (off its old dialog) before being set as the custom view again, and the adapter is refilled
        // with the current list.
        if (joinOtherLayout == null) {
          joinOtherLayout = (LayoutInflater.from(activity).inflate(R.layout.body_join_other_dialog, null)) as LinearLayout
          val rvGroupView = joinOtherLayout?.rvGroup
          rvGroupView?.layoutManager = LinearLayoutManager(activity)
          groupAdapter = FollowGroupAdapter()
          // The group count is checked only when the body is first built; later opens keep or lack
          // the header as decided then.
          val headerView = LayoutInflater.from(activity).inflate(R.layout.header_item_dialog_group, null, false)
          // 少于 20 个分组时才显示新建分组入口
          if (groupList.size < 20) {
            groupAdapter.addHeaderView(headerView)
          }
          headerView.onClick {
            val input = InputDialog(activity, "", getString(R.string.rename_hint))
            // Group names are capped at five characters; an empty name only shows a toast and
            // sends no request.
            input.setEtMaxLength(5)
            val addDialog = CommonDialog(activity!!)
            addDialog.setTitleRes(R.string.add_follow_group)
            addDialog.setCustomView(input)
            addDialog.setNegativeButton(R.string.cancel) { _, _ ->
              KeyboardUtils.hideSoftInput(input)
            }
            addDialog.setPositiveButton(R.string.ok) { _, _ ->
              val newGroupName = input.getInputContent()
              if (TextUtils.isEmpty(newGroupName)) {
                ToastUtils.showToast(getString(R.string.group_name_empty))
              } else {
                presenter?.addGroup(activity!!, newGroupName)
              }
            }
            addDialog.showDialog()
          }
          rvGroupView?.adapter = groupAdapter
        } else {
          com.qiniu.util.ViewUtils.removeFromParent(joinOtherLayout)
        }
        // The list is refilled on every open, so it follows the cache and the current groupId.
        groupAdapter.setNewData(groupList.toMutableList())
        val dialog = CommonDialog(activity!!)
        dialog.setTitleRes(R.string.choose_group_title)
        dialog.setCustomView(joinOtherLayout)
        dialog.setNegativeButton(R.string.cancel, null)
        dialog.setWidth(DensityUtils.dp2px(activity, 260f))
        dialog.setPositiveButton(R.string.ok) { _, _ ->
          if (!TextUtils.isEmpty(groupAdapter.getSelectedGroupIdsText())) {
            handleAction(7)
          }
        }
        dialog.showDialog()
      }
    }
  }

  /**
   * Returns false and shows a prompt when the adapter reports no selected stock text; all three
   * buttons call it before opening their own dialog.
   */
  private fun validateSelection(): Boolean {
    if (TextUtils.isEmpty(adapter.getSelectedText())) {
      val dialog = CommonDialog(activity!!)
      dialog.setMessageRes(R.string.must_choose_stock)
      dialog.setPositiveButton(R.string.ok, null)
      dialog.showDialog()
      return false
    }
    return true
  }

  /**
   * Body of the join-other dialog; it is null until the first open, then kept and reused and never
   * reset.
   */
  private var joinOtherLayout: LinearLayout? = null

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: QuoteRequest) {
    // 1004 forwards action 4, 1006 switches to the group in event.market with flag 1, and 1011
    // switches to the group in event.market with the flag in event.flags.
    when (event.type) {
      1004 -> {
        handleAction(4)
      }
      1006 -> {
        groupId = event.market
        groupFlag = 1
        tvRemove.visibility = View.GONE
        onLoadData()
      }
      1011 -> {       //切换分组
        groupId = event.market
        groupFlag = event.flags
        if (groupFlag == 2) {
          tvRemove.visibility = View.VISIBLE
        } else {
          tvRemove.visibility = View.GONE
        }
        onLoadData()
      }
    }
  }

  /**
   * 显示行情数据
   */
  override fun onPanelsLoaded(panelList: List<PanelBean>) {
    // Data arrival ends the loading state set in onResume and replaces every row in the adapter.
    setState(IStateView.ViewState.SUCCESS)
    adapter.setNewData(panelList)
  }

  override fun onGroupAdded() {
    // Other subscribers are told through QuoteRequest(1008), then the dialog list is re-read from
    // the cache with the same filter used when the dialog opens.
    EventBus.getDefault().post(QuoteRequest(1008))
    val groupList = JsonUtils.json2List<List<FollowGroup>>(PreferenceUtils.getString(KeyProvider.getCacheKey()), List::class.java, FollowGroup::class.java).filter { it.flag == 2 && it.group_id != groupId }
    groupAdapter.setNewData(groupList.toMutableList())
  }

  companion object {
    @JvmStatic
    fun newInstance(groupId: Int, groupFlag: Int): StockEditFragment {
      // Stores groupId and groupFlag under the keys initLayout reads; a fragment built without it
      // keeps both at -1.
      val fragment = StockEditFragment()
      val params = Bundle()
      params.putInt("GROUP_ID", groupId)
      params.putInt("GROUP_FLAG", groupFlag)
      fragment.arguments = params
      return fragment
    }
  }

  override fun onBatchAction() {
    // Starts a batch: action 8 and the checked assets go to the presenter, and batch mode stays on
    // until onAssetGroupUpdated or onAssetGroupUpdateError clears it.
    isBatchMode = true
    handleAction(8)
  }
}
