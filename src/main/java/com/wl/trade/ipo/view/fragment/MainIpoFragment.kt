/*
 * Shows a paged list of IPO entries with two tabs (all entries, or only those whose subStockStatus
 * is "030"), plus a tip banner, a notice line, a financing-intention row and a shareable result
 * image. onLoadData resets pageIndex to 1 and asks the presenter for the first page, the intention
 * list, the optional tip and the notices. Results come back through view callbacks:
 * onIpoListSuccess replaces both lists and onIpoListLoaded appends to them, and each moves
 * pageIndex forward only when a full page arrives. refreshList then gives the adapter the list for
 * currentTab, but only once dataLoaded is set. EventBus events re-run onLoadData, and initLayout
 * must run first because it creates mNoticeInfoHelper.
 */
package com.wl.trade.ipo.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qiniu.util.ViewUtils
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.ui.BaseDialog
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.DensityUtils
import com.westock.common.utils.NumberUtils2
import com.westock.common.utils.TextHelper
import com.wl.trade.R
import com.wl.trade.common.contract.SearchResultFragment
import com.wl.trade.refresh.event.TradeRefreshEvent
import com.wl.trade.ipo.model.bean.IntentionIpoInfoApiBean
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.presenter.MainIpoPresenter
import com.wl.trade.ipo.view.activity.DarkMarketTradingActivity
import com.wl.trade.ipo.view.activity.IpoDetailsActivity
import com.wl.trade.ipo.view.activity.IpoHistoryActivity
import com.wl.trade.ipo.view.adapter.IpoInfoAdapter
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.BaseResponse
import com.wl.trade.main.bean.NoticeInfoListBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.bean.UserBean
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.constant.TradeConstants
import com.wl.trade.main.ui.NoticeInfoView
import com.wl.trade.main.event.LevelHolder
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.ImageSaveUtils
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.main.util.NoticeInfoPresenter
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.util.UrlUtils
import com.wl.trade.main.util.WebNavigator
import com.wl.trade.main.view.activity.AdvancedWebActivity
import com.wl.trade.main.view.widget.DialogStockLimitNotice
import com.wl.trade.main.view.widget.PageStateView
import com.wl.trade.mine.view.activity.LoginActivity
import com.wl.trade.app.data.net.RetrofitClient
import com.wl.trade.trade.view.activity.TradeHistoryProfitActivity
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_main_ipo.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.android.schedulers.AndroidSchedulers

class MainIpoFragment : BaseFragment<MainIpoPresenter>(), SearchResultFragment, NoticeInfoView {

    /**
     * Created and bound in initLayout; onLoadData calls loadNotices on it, so using it before
     * initLayout throws an uninitialized-property exception.
     */
    private lateinit var mNoticeInfoHelper: NoticeInfoPresenter

    /**
     * Stays false until the first page arrives, so refreshList does not hand the adapter empty
     * lists before then.
     */
    private var dataLoaded = false
    /**
     * 0 shows ipoList and 1 shows subscribableIpoList; only updateTabState changes it.
     */
    private var currentTab = 0
    /**
     * Read by createStateView to decide between the login prompt and the plain empty message.
     */
    private var isAllTab = true
    /**
     * A response of exactly this many rows is taken to mean another page may follow.
     */
    private val pageSize = 50
    /**
     * 1-based number of the next page to request; onLoadData resets it to 1 and each full page
     * increments it.
     */
    private var pageIndex = 1
    private val mAdapter by lazy { IpoInfoAdapter() }
    private val ipoList = mutableListOf<IpoInfoBean>()
    /**
     * Subset of ipoList with subStockStatus "030"; rebuilt from scratch on the first page and
     * extended on appended pages, so the two lists stay in step.
     */
    private val subscribableIpoList = mutableListOf<IpoInfoBean>()
    /**
     * Set only by showNoticeInfo; if the notice text is tapped before that, the access throws and
     * the click handler's catch reports it.
     */
    private lateinit var noticeInfoBean: NoticeInfoListBean.DataBean

    companion object {

        @JvmStatic
        fun newInstance(): MainIpoFragment {
            return MainIpoFragment()
        }
    }

    private fun getAdapter(): IpoInfoAdapter {
        return mAdapter
    }

    override fun enableLazyLoad(): Boolean {
        return true
    }

    override fun isStateViewEnabled(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_main_ipo
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun isLoadMoreEnable(): Boolean {
        return true
    }

    /**
     * 主页头条提示信息
     */
    override fun onTipSuccess(tipBean: TipBean) {
        // Tapping the tip opens its URL in the web view, and the banner is hidden until a tip
        // arrives.
        tvTipMessage.text = tipBean.message

        tvTipMessage.onClick {
            WebNavigator.openWeb(activity, null, UrlUtils.buildUrl(tipBean.url), tipBean.title)
        }
        rlTip.visibility = View.VISIBLE
    }

    /**
     * Appends a later page and calls only notifyDataSetChanged, not setNewData, so new rows show
     * only if the adapter still holds the list instance that refreshList passed it.
     */
    override fun onIpoListLoaded(list: List<IpoInfoBean>) {
        ipoList.addAll(list)

        val canApplyIpoList = list.filter { ipoInfoBean ->
            ipoInfoBean.subStockStatus == "030"
        }
        canApplyIpoList.forEach {
            subscribableIpoList.add(it)
        }
        dataLoaded = true
        getAdapter().notifyDataSetChanged()
        // With pageSize 50, a page of 50 calls loadMoreComplete and moves pageIndex from 2 to 3; a
        // page of 37 calls loadMoreEnd and leaves pageIndex alone.
        if (list.size == pageSize) {
            getAdapter().loadMoreComplete()
            pageIndex++
        } else {
            getAdapter().loadMoreEnd()
        }
    }

    /**
     * Handles the first page: both lists are cleared before filling, so reloading through
     * onLoadData does not duplicate rows.
     */
    override fun onIpoListSuccess(ipoList: List<IpoInfoBean>) {
        setState(IStateView.ViewState.SUCCESS)

        this.ipoList.clear()
        this.ipoList.addAll(ipoList)

        subscribableIpoList.clear()
        val canApplyIpoList = this.ipoList.filter { ipoInfoBean ->
            ipoInfoBean.subStockStatus == "030"
        }
        canApplyIpoList.forEach {
            subscribableIpoList.add(it)
        }
        dataLoaded = true
        // The parameter shadows the field, so this size check is on the response itself.
        if (ipoList.size == pageSize) {
            getAdapter().loadMoreComplete()
            pageIndex++
        } else {
            getAdapter().loadMoreEnd()
        }
        refreshList()
        // The mark is only ever made visible here and never hidden, so it stays shown after later
        // loads without a "041" entry.
        for (ipoInfo in ipoList) {
            if (ipoInfo.subStockStatus == "041") {
                v_dark_market_mark.visibility = View.VISIBLE
            }
        }
    }

    override fun onLoadData() {
        loadUserInfo()
        // Reset before the requests so page 1 is fetched; the intention list is requested with the
        // same index and size.
        pageIndex = 1
        presenter?.getIpoList(activity!!, pageIndex, pageSize)
        presenter?.getIntentionIpoList(activity!!, pageIndex, pageSize)

        val isClose = PreferenceUtils.getBoolean("IS_CLOSE_MAIN_IPO_TIP", false)
        // The tip is requested only when this stored flag is true.
        if (isClose) {
            presenter?.getTip(activity!!)
        }
        mNoticeInfoHelper.loadNotices(context!!, 1)
    }

    /**
     * Builds an off-screen image of the fetched result and hands it to ImageSaveUtils. Any
     * exception is reported to the crash reporter and swallowed, so the user sees no error.
     */
    override fun onFetchIPODetailSuccess(bean: IpoInfoBean) {
        try {
            val view = LayoutInflater.from(context).inflate(R.layout.share_win_ballot_image_layout, null)
            val stockNameTv = view.findViewById<TextView>(R.id.share_image_stock_name_tv)!!
            val stockCodeTv = view.findViewById<TextView>(R.id.share_image_stock_code_tv)!!
            val countTv = view.findViewById<TextView>(R.id.share_image_count_tv)!!
            val priceTv = view.findViewById<TextView>(R.id.share_image_price_tv)!!
            val rootLinear = view.findViewById<LinearLayout>(R.id.root_linear)!!
            //背景
            when {
                LanguageUtils.isTraditionalChinese() -> {
                    rootLinear.background = resources.getDrawable(R.drawable.bg_share_win_ballot_hk)
                }
                LanguageUtils.isEnglish() -> {
                    rootLinear.background = resources.getDrawable(R.drawable.bg_share_win_ballot_us)
                }
                else -> {
                    rootLinear.background = resources.getDrawable(R.drawable.bg_share_win_ballot)
                }
            }
            stockNameTv.text = bean.stockName
            stockCodeTv.text = CurrencyUtils.formatStockCode(MarketType.HK, bean.stockCode)
            countTv.text = NumberUtils2.toNumber(bean.quantityAllotted).toString()
            priceTv.text = NumberFormatUtils.formatAmount(bean.finalBalance)

            // A measure spec of 0 means UNSPECIFIED with size 0, so the unattached view takes its
            // natural size, and that size becomes the bitmap's dimensions.
            view.measure(0, 0)
            val bitmap = ViewUtils.createBitmap(view, view.measuredWidth, view.measuredHeight)
            // The timestamp keeps repeated saves of the same stock from sharing a file name.
            val fileName = bean.stockName + System.currentTimeMillis() + ".png" //文件名成

            ImageSaveUtils.saveAndShare(context, MainIpoRootView, bitmap, fileName, bean.stockName, true)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    override fun onLoadError() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        rl_financing_intention.onClick {
            // Opens the financing-intention list page in the in-app web view.
            AdvancedWebActivity.startActivity(context, "", TradeConstants.WEB_BASE_URL + "wap/ipo/intentionList.html?_appAdd=110&share=0")
        }

        rvIpoInfoList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        cbAll.onClick { updateTabState(0) }
        cbApplied.onClick { updateTabState(1) }
        tvGotoMineApply.onClick { IpoHistoryActivity.start(activity!!) }
        // throttleFirst(1 second) drops taps within a second of the first, so one burst of taps
        // opens only one screen; addSubscription holds the subscription.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(ll_my_subscription).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            IpoHistoryActivity.start(activity!!)
        })
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(ipo_earnings_ll).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            // The profit history opens only after the login check reports success.
            TradeLoginManager.create(activity).checkLogin(object : LoginCallback {
                override fun onSuccess() {
                    TradeHistoryProfitActivity.start(activity!!, 0,1)
                }
            })
        })
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(Rl_grey_market_trading).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            DarkMarketTradingActivity.startActivity(activity!!)
        })
        // currentTab already equals the argument here, so this call only sets the checkboxes and
        // registers the child-click listener; the delayed refresh does not run.
        updateTabState(currentTab)

        rvIpoInfoList.isNestedScrollingEnabled = true
        // The empty view captures login and tab state at this moment; it is rebuilt on tab
        // switches and on QuoteHolder events.
        getAdapter().setEmptyView(createStateView())
        getAdapter().setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes whichever list refreshList last passed to the adapter, so the
                // same position maps to different entries on each tab.
                val ipoInfo = getAdapter().getData()[position] as IpoInfoBean
                val stockCode = ipoInfo.stockCode
                IpoDetailsActivity.start(activity!!, stockCode)
            }
        })
        getAdapter().setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The check uses the displayed list, so on tab 1 the decision depends on the
                // filtered count rather than on the size of the last response.
                val ipoList = getAdapter().getData()
                if (ipoList.size >= pageSize) {
                    presenter?.getIpoList(activity!!, pageIndex, pageSize)
                } else {
                    getAdapter().loadMoreEnd()
                }
            }
        }, rvIpoInfoList)

        rvIpoInfoList.adapter = getAdapter()

        // Starts in the EXTRA state until the first response sets SUCCESS or ERROR.
        setState(IStateView.ViewState.EXTRA)
        ipoMainNoticeTv.onClick {
            try {
                val dialog = DialogStockLimitNotice()
                dialog.setNotice(noticeInfoBean)
                dialog.setListener(object : BaseDialog.OnDialogListener {
                    override fun onConfirm() {
                    }

                    override fun onCancel() {
                    }
                })
                // Any failure building or showing the dialog, including the uninitialized notice,
                // is reported and swallowed.
                dialog.show(fragmentManager!!, "DialogStockLimitNotice")
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
        mNoticeInfoHelper = NoticeInfoPresenter()
        mNoticeInfoHelper.setView(this)
    }

    private fun createStateView(): PageStateView {
        val pageStateView = PageStateView(activity, DensityUtils.dp2px(activity, 400f))

        // The login prompt appears only when the user is logged out and the filtered tab is
        // selected; otherwise the generic empty message is shown.
        if (!TradeTimeUtils.isLogin() && !isAllTab) {
            pageStateView.setIcon(R.drawable.ic_need_login)
            pageStateView.setText(R.string.tip_need_login)
            pageStateView.setAction(getString(R.string.go_login)) {
                LoginActivity.startActivity(context)
            }
            pageStateView.setActionVisible(true)
        } else {
            pageStateView.setIcon(R.drawable.no_message_z)
            pageStateView.setText(getStateMessage())
        }

        return pageStateView
    }

    /**
     * The selected checkbox is checked and disabled, so tapping it again cannot uncheck it and
     * leave neither tab selected.
     */
    private fun updateTabState(tab: Int) {
        when (tab) {
            0 -> {
                cbApplied.isChecked = false
                cbApplied.isEnabled = true
                cbAll.isChecked = true
                cbAll.isEnabled = false
                isAllTab = true
            }
            1 -> {
                cbAll.isChecked = false
                cbAll.isEnabled = true
                cbApplied.isChecked = true
                cbApplied.isEnabled = false
                isAllTab = false
            }
        }

        // Runs only on a real tab change. It waits 100 ms, then rebuilds the empty view for the
        // new tab and swaps the adapter's list.
        if (currentTab != tab) {
            currentTab = tab
            rvIpoInfoList.postDelayed(Runnable {
                getAdapter().setEmptyView(createStateView())
                refreshList()
            }, 100)
        }
        // Re-registered on every call, which replaces the previous listener; share taps fetch the
        // detail, and onFetchIPODetailSuccess then builds the image.
        getAdapter().setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val ipoInfoBean = adapter.getItem(position) as IpoInfoBean?
                when (view.id) {
                    R.id.luckyIpoShareLl -> {
                        if (ipoInfoBean != null) {
                            presenter?.fetchIpoDetail(activity!!, ipoInfoBean.stockCode)
                        }
                    }
                }
            }
        })
    }

    private fun loadUserInfo() {
        val custId = TradeTimeUtils.getUserId()
        // An empty id is treated as logged out, and no request is made.
        if (custId != "") {
            //如果登录了 查询用户信息
            addSubscription(RetrofitClient.getApi().getUserInfo(custId).observeOn(AndroidSchedulers.mainThread()).subscribe(UserInfoSubscriber()))
        }
    }

    /**
     * Declares no overrides, so the response is subscribed to but its result is not used by this
     * screen.
     */
    private class UserInfoSubscriber : ResultSubscriber<BaseResponse<UserBean>>()

    private fun refreshList() {
        /**
         * Passes the list instance itself, chosen by currentTab.
         */
        if (dataLoaded) {
            if (currentTab == 0) {
                getAdapter().setNewData(ipoList)
            } else {
                getAdapter().setNewData(subscribableIpoList)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LevelHolder) {
        // Only level 1 triggers a reload; other levels are ignored.
        if (event.level == 1) onLoadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteHolder) {
        // The empty view is rebuilt before reloading so it reflects any change in login state.
        getAdapter().setEmptyView(createStateView())
        onLoadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TradeRefreshEvent) {
        onLoadData()
    }

    override fun onNoticeRefresh() {
        getAdapter().notifyDataSetChanged()
    }

    override fun onFetchIPODetailError(msg: String) {

    }

    override fun showNoticeInfo(noticeInfoListBean: NoticeInfoListBean) {
        // Every notice is scanned, so if several have type 1 the last one wins. If none do, the
        // text view's visibility is left unchanged.
        for (dataBean in noticeInfoListBean.data) {
            if (dataBean.type == 1) {
                noticeInfoBean = dataBean
                ipoMainNoticeTv.visibility = View.VISIBLE
                ipoMainNoticeTv.text = TextHelper.format(dataBean.content)
            }
        }
    }

    override fun showNoticeError(msg: String) {
        ipoMainNoticeTv.visibility = View.GONE
    }

    override fun showFinancingIntention(list: List<IntentionIpoInfoApiBean.DataBean>) {
        // An empty list hides the row; otherwise the joined stock names are shown after the label.
        if (list.isEmpty()) {
            rl_financing_intention.visibility = View.GONE
        } else {
            rl_financing_intention.visibility = View.VISIBLE
            val financingIntentionView = joinStockNames(list)
            tv_financing_intention.text = "融资额度意向统计：$financingIntentionView"
        }
    }

    /**
     * Joins the stock names with "、" and then drops the trailing separator: A, B, C gives "A、B、C",
     * and an empty list gives "".
     */
    private fun joinStockNames(list: List<IntentionIpoInfoApiBean.DataBean>): String {
        val sb = StringBuffer("")
        for (data in list) {
            sb.append(data.stockName)
            sb.append("、")
        }
        return if (sb.endsWith("、")) {
            sb.substring(0, sb.length - 1)
        } else {
            sb.toString()
        }
    }

    override fun onLoadStart() {
        // Redraws the list when a load starts.
        getAdapter().notifyDataSetChanged()
    }

    override fun onLoadFinished() {
        // Ends the load-more footer when a load finishes.
        getAdapter().loadMoreEnd()
    }
}
