/*
 * Hosts the editing screen for one watchlist group: the launching intent supplies the group id,
 * name and type, the top bar offers back and rename actions, and a ViewPager holds a stock-editing
 * tab and a group-editing tab. The fields mGroupId, mGroupName, mGroupType and isCustomGroup are
 * shared state; EventBus QuoteRequest events 1006 and 1011 and a successful rename all rewrite
 * them. The fragments built in initLayout take whatever id and type the fields hold at that
 * moment; getNavBar fills them from the intent. Rename requests go through the presenter, and
 * onRenameSuccess posts a 1007 event carrying the new name.
 */
package com.wl.trade.mine.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.qiniu.util.ViewUtils
import com.westock.common.utils.KeyboardUtils
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.InputDialog
import com.wl.trade.mine.presenter.RenamePresenter
import com.wl.trade.mine.view.RenameView
import com.wl.trade.mine.view.fragment.GroupEditFragment
import com.wl.trade.mine.view.fragment.StockEditFragment
import kotlinx.android.synthetic.main.activity_self_edit.*
import kotlinx.android.synthetic.main.topbar_self_edit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * @Desc 自选股编辑
 */
class SelfEditActivity : BaseActivity<RenamePresenter>(), RenameView {

  companion object {
    private const val GROUP_ID = "GROUP_ID"
    private const val GROUP_NAME = "GROUP_NAME"
    /**
     * The key's string is "GROUP_FLAG", unlike the constant's name, so both writer and reader must
     * go through this constant.
     */
    private const val GROUP_TYPR = "GROUP_FLAG"
    //是否来自于侧滑
    private const val IS_FROM_DRAWERLAYOUT = "IS_FROM_DRAWERLAYOUT"

    @JvmStatic
    fun startActivity(context: Context, groupId: Int?, groupName: String?, type: Int?) {
      val intent = Intent(context, SelfEditActivity::class.java)
      intent.putExtra(GROUP_ID, groupId)
      intent.putExtra(GROUP_NAME, groupName)
      intent.putExtra(GROUP_TYPR, type)
      context.startActivity(intent)
    }

    /**
     * 从自选股侧滑界面页面跳转
     */
    @JvmStatic
    fun startActivity(context: Context, groupId: Int?, groupName: String?, type: Int?, fromDrawerLayout: Boolean) {
      val intent = Intent(context, SelfEditActivity::class.java)
      intent.putExtra(GROUP_ID, groupId)
      intent.putExtra(GROUP_NAME, groupName)
      intent.putExtra(GROUP_TYPR, type)
      intent.putExtra(IS_FROM_DRAWERLAYOUT, fromDrawerLayout)
      context.startActivity(intent)
    }
  }

  private var tvChildTitle: TextView? = null
  private var mGroupId: Int = -1
  private var mGroupName: String? = ""
  private var mGroupType: Int = -1
  //判断是不是从主界面侧滑栏跳进来的
  private var mIsFromDrawerLayout = false
  private var mDialog: CommonDialog? = null
  /**
   * True only when the group type is 2; together with the current tab, it decides whether the
   * rename button is shown.
   */
  private var isCustomGroup = false

  override fun getNavBar(): View {
    // The extras are read here, so mGroupId and mGroupType hold intent values only after getNavBar
    // has run.
    mGroupId = intent.getIntExtra(GROUP_ID, -1)
    mGroupName = intent.getStringExtra(GROUP_NAME)
    mGroupType = intent.getIntExtra(GROUP_TYPR, -1)
    val barView = LayoutInflater.from(this).inflate(R.layout.topbar_self_edit, null)
    val ivBack = ViewUtils.findView<ImageView>(barView, R.id.iv_left)
    tvChildTitle = ViewUtils.findView(barView, R.id.tvChildTitle)
    val tvRename = ViewUtils.findView<TextView>(barView, R.id.tvRename)
    // Both the back arrow and the system back press post the same QuoteRequest(1004) before
    // leaving.
    ivBack.onClick {
      EventBus.getDefault().post(QuoteRequest(1004))
      finish()
    }
    setOnBackPressedListener {
      EventBus.getDefault().post(QuoteRequest(1004))
      true
    }
    tvChildTitle?.text = String.format(getString(R.string.bracket_format), mGroupName)
    //是否自定义分组
    isCustomGroup = mGroupType == 2
    tvRename.onClick {
      // The dialog is built once and then reused, so later opens show the input view as it was
      // last left, not the current mGroupName.
      if (mDialog == null) {
        val inputView = InputDialog(this@SelfEditActivity, mGroupName, getString(R.string.rename_hint))
        // Group names are capped at 5 characters.
        inputView.setEtMaxLength(5)
        val builder = CommonDialog(this@SelfEditActivity)
        builder.setTitle(R.string.follow_group_rename)
        builder.setCustomView(inputView)
        builder.setPositiveButton(R.string.ok) { _, _ ->
          val newGroupName = inputView.inputContent
          // An empty name only shows a toast. Otherwise the id is sent as a string, and the result
          // comes back through onRenameSuccess.
          if (TextUtils.isEmpty(newGroupName)) {
            ToastUtils.showToast(getString(R.string.group_name_empty))
          } else {
            KeyboardUtils.hideKeyboard(inputView)
            presenter?.renameGroup(this@SelfEditActivity, mGroupId.toString(), newGroupName)
          }
        }
        // 输入框取消的监听
        builder.setNegativeButton(R.string.cancel) { _, _ ->
          KeyboardUtils.hideKeyboard(inputView)
        }
        mDialog = builder.apply { show() }
      } else {
        mDialog?.show()
      }
    }
    return barView
  }

  override fun initLayout(view: View?) {
    super.initLayout(view)
    mIsFromDrawerLayout = intent.getBooleanExtra(IS_FROM_DRAWERLAYOUT, false)
    // The tab order matters: index 0 is stock editing and index 1 is group editing, and the
    // visibility checks below rely on index 1.
    val tabs = listOf<BaseFragment<*>>(StockEditFragment.newInstance(mGroupId, mGroupType), GroupEditFragment.newInstance(mGroupId, mIsFromDrawerLayout))
    val titles = arrayOf(getString(R.string.group_stock_edit), getString(R.string.self_group_edit))
    val adapter = TabPagerAdapter(supportFragmentManager, tabs)
    vpSelfEdit.adapter = adapter
    vpSelfEdit.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      // 自定义分组页面切换时 右上角重命名才有显示
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // During a swipe, position is the page on the left. Swiping from tab 1 back to 0 reports
        // position 0 as soon as the drag starts, so the button hides before the swipe settles.
        tvRename.visibility = if (isCustomGroup && position == 1) View.VISIBLE else View.GONE
      }

      override fun onPageScrollStateChanged(state: Int) {}

      override fun onPageSelected(position: Int) {}
    })
    tlSelfEdit.setViewPager(vpSelfEdit, titles)
    tvRename.visibility = if (isCustomGroup && vpSelfEdit.currentItem == 0) View.VISIBLE else View.GONE
    if (mIsFromDrawerLayout) {
      //默认显示自定义分组页面
      vpSelfEdit.currentItem = 1
    }
  }

  override fun useEventBus(): Boolean {
    return true
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: QuoteRequest) {
    when {
      // For 1006, event.market is taken as the new group id and event.symbol as its name. The type
      // is fixed at 1, so the group is no longer treated as custom.
      event.type == 1006 -> {
        this.mGroupId = event.market
        this.mGroupType = 1
        mGroupName = event.symbol
        tvChildTitle?.text = String.format(getString(R.string.bracket_format), mGroupName)
        isCustomGroup = false
        //删除自定义分组后,重命名按钮消失不用管是否在自定义分组页面
        tvRename.visibility = View.GONE
      }
      // After 1011 the type comes from the event's flags, so the custom-group check is
      // worked out again.
      event.type == 1011 -> {
        this.mGroupId = event.market
        this.mGroupType = event.flags
        mGroupName = event.symbol
        tvChildTitle?.text = String.format(getString(R.string.bracket_format), mGroupName)
        //分组变更后 更新重命名按钮状态
        isCustomGroup = event.flags == 2
        // The button reappears only when the new group is custom and the group-editing tab is
        // showing.
        tvRename.visibility = if (isCustomGroup && vpSelfEdit.currentItem == 1) View.VISIBLE else View.GONE
      }
    }
  }

  /**
   * 重命名结果处理
   */
  override fun onRenameSuccess(newGroupName: String) {
    // The title is updated locally, and the 1007 event passes the group id and new name to other
    // subscribers.
    mGroupName = newGroupName
    tvChildTitle?.text = String.format(getString(R.string.bracket_format), mGroupName)
    EventBus.getDefault().post(QuoteRequest(1007, mGroupId, newGroupName))
  }

  override fun getLayoutResource(): Int {
    return R.layout.activity_self_edit
  }

  override fun useNewArchitecture(): Boolean {
    return true
  }
}
