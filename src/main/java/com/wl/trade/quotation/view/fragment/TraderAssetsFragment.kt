/*
 * Shows a trading account's assets: a grid of shortcut entries, hk and us summaries of daily
 * profit and net asset, and per-market position panels that can be sorted, collapsed, filtered and
 * shared as an image. onLoadData asks StockTradePresenter for several loads, and the presenter
 * answers through the AccountView callbacks below. onAccountInfo starts the position query,
 * onAssetInfoData fills the summary texts, and onTradRestrictionBeanData picks the child fragment
 * for the top area. assetResult, coinTypes, the two position lists and tradedAssetsFragment are
 * shared between these callbacks, which may arrive in any order. EventBus events trigger further
 * refreshes.
 */
package com.wl.trade.quotation.view.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.westock.common.utils.DateUtils
import com.wl.trade.R
import com.wl.trade.n.order.ConfirmDialogStub
import com.wl.trade.n.order.CountHolder
import com.wl.trade.n.order.OrderDraft
import com.wl.trade.n.order.TradeMarker
import com.wl.trade.n.remote.AssetRemoteDataSource
import com.wl.trade.n.view.AccountView
import com.wl.trade.adapter.PositionPanelAdapter
import com.wl.trade.power.misc.PowerConstants
import com.wl.trade.callback.ValueCallback
import com.wl.trade.financial.event.IntPair
import com.wl.trade.ipo.model.bean.TradingIpoBean
import com.wl.trade.ipo.view.activity.IpoHistoryActivity
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.ClientTradeRestrictionBean
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.event.EmptyHolder
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.ImageSaveUtils
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.mine.model.bean.MineAssetResult
import com.wl.trade.mine.view.activity.ExchangeActivity
import com.wl.trade.mine.view.activity.MineAssetActivity
import com.wl.trade.mine.view.activity.MyAllSelfEffActivity
import com.wl.trade.mine.view.activity.RecordOfStockActivity
import com.wl.trade.power.view.activity.CustomerAuthActivity
import com.wl.trade.quotation.repo.bean.CoinTypeBean
import com.wl.trade.quotation.view.activity.StockTransactionDetails
import com.wl.trade.quotation.view.adapter.TransactionFunctionAdapter
import com.wl.trade.refresh.event.TradeRefreshEvent
import com.wl.trade.trade.model.bean.AccountInfoBean
import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.trade.presenter.StockTradePresenter
import com.wl.trade.trade.view.activity.TradeModifyActivity
import com.wl.trade.widget.PickerDialogs
import com.wl.trade.widget.date.SortKeyUtil
import kotlinx.android.synthetic.main.fragment_trader_assets.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.JvmStatic

/**
 * Every presenter callback calls finishRefresh first, so a pull-to-refresh stops when any reply
 * comes back, not only after the last one.
 */
class TraderAssetsFragment : BaseFragment<StockTradePresenter>(), AccountView {

    /**
     * Takes no arguments; all data comes later from the presenter and the remote source.
     */
    companion object {
        @JvmStatic
        fun newInstance() = TraderAssetsFragment()
    }

    /**
     * Latest asset reply; null until onAssetInfoData runs or when the reply is null. While null,
     * openTransactionDetails opens nothing, and a child fragment created later gets no sums.
     */
    private var assetResult: MineAssetResult? = null

    /**
     * Set only when the trade restriction status is 1; otherwise null, so the ?. calls that pass
     * asset sums to it do nothing.
     */
    private var tradedAssetsFragment: TradedTotalAssetsFragment? = null

    /**
     * Market code from the last openTransactionDetails call, "0" at start. Function item 1 passes
     * it to TradeModifyActivity, so that screen gets the market last opened here, or "0".
     */
    private var moneyType = "0"

    /**
     * Built on first use, which is the first bindAccountInfo call.
     */
    private val assetModel by lazy { AssetRemoteDataSource() }
    
    /**
     * The type is stored before the null checks, so a tap still changes moneyType for the
     * trade-modify entry even when no asset reply or context is there to open details.
     */
    private fun openTransactionDetails(type: String) {
        moneyType = type
        assetResult?.let {
            context?.let { c ->
                StockTransactionDetails.startWithAssetResult(c, it, moneyType)
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_trader_assets

    /**
     * funcItems is filled before setupFuncList hands it to the adapter, and the panel adapters are
     * set up before onLoadData, so replies that arrive later find their views ready.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        
        // Initialize function items
        funcItems.clear()
        // The position in this list is the index switched on in setupFuncList's click handler, so
        // reordering these lines changes which screen each tile opens unless the when is changed
        // with it.
        funcItems.add(Pair(R.drawable.itme_func_01, getString(R.string.tv_itme_func_01)))
        funcItems.add(Pair(R.drawable.itme_func_03, getString(R.string.tv_itme_func_05))) 
        funcItems.add(Pair(R.drawable.itme_func_05, getString(R.string.tv_itme_func_02))) 
        funcItems.add(Pair(R.drawable.itme_func_07, getString(R.string.tv_itme_func_06)))
        funcItems.add(Pair(R.drawable.itme_func_02, getString(R.string.tv_itme_func_03)))
        funcItems.add(Pair(R.drawable.itme_func_04, getString(R.string.tv_itme_func_07)))
        funcItems.add(Pair(R.drawable.itme_func_06, getString(R.string.tv_itme_func_04)))
        funcItems.add(Pair(R.drawable.itme_func_08, getString(R.string.tv_itme_func_08)))
        
        setupFuncList()

        // Tapping the tip text opens the account page.
        tv_isOpenAccount_tip.setOnClickListener {
            WebPageLauncher.openAccountPage(context)
        }

        tv_wain_open_account.setOnClickListener {
            // The auth screen opens only after the login check reports success.
            TradeLoginManager.create(activity).checkLogin(object : LoginCallback {
                override fun onLoggedIn() {
                    CustomerAuthActivity.startActivity(activity!!)
                }
            })
        }

        setupRefresh()

        // Opens the market picker built from coinTypes.
        tv_b_type_pull_down_more.setOnClickListener {
            showCoinTypeDialog()
        }
        
        // The icon and its container open the same details screen: "2" for the hk views, "1" for
        // the us views.
        iv_hk_moen_icon.setOnClickListener {
            openTransactionDetails("2")
        }

        consHk.setOnClickListener {
            openTransactionDetails("2")
        }

        consUs.setOnClickListener {
            openTransactionDetails("1")
        }

        iv_us_moen_icon.setOnClickListener {
            openTransactionDetails("1")
        }

        // Must run before position replies arrive, since bindAccountInfo fills these adapters.
        setupPanelAdapters()

        // 1 copies the hk texts into the share card; any other value copies the us texts.
        tvHkShare.setOnClickListener { shareAssetImage(1) }
        tvUsShare.setOnClickListener { shareAssetImage(2) }

        // Flips the stored flag, which starts as true (panels shown).
        iv_stock_snapshot_switch.setOnClickListener { setSnapshotVisible(!snapshotVisible) }

        onLoadData()
    }
    
    /**
     * A property initializer, so it runs at construction and is ready before initLayout, even
     * though it is declared below it.
     */
    private val funcItems = ArrayList<Pair<Int, String>>()
    private val funcAdapter by lazy {
        TransactionFunctionAdapter()
    }

    private fun setupFuncList() {
        // A horizontal grid with span 2 lays items out in two rows that scroll sideways; the eight
        // items make four columns.
        rm_list_func.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        funcAdapter.setNewData(funcItems)
        rm_list_func.adapter = funcAdapter

        // The position maps straight to a destination; a position outside 0..7 does nothing.
        funcAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> MyAllSelfEffActivity.startActivity(requireContext())
                // Only this entry requires login, and it passes the current moneyType.
                1 -> TradeLoginManager.create(activity).checkLogin(object : LoginCallback {
                    override fun onLoggedIn() {
                        context?.let {
                            TradeModifyActivity.startWithMoneyType(
                                it,
                                moneyType
                            )
                        }
                    }
                })
                2 -> context?.let {
                    IpoHistoryActivity.start(it)
                }
                3 -> WebPageLauncher.openAccountPage(context)
                4 -> WebPageLauncher.openCustomerService(context, false)
                5 -> ExchangeActivity.startActivity(activity)
                6 -> RecordOfStockActivity.startActivity(context)
                7 -> activity!!.startActivity(Intent(activity, MineAssetActivity::class.java))
            }
        }
    }

    private val hkOrderAdapter by lazy {
        // The hk and us adapters are separate instances with the same arguments;
        // setupPanelAdapters gives each its market code.
        PositionPanelAdapter(context, 1, true)
    }

    private val usOrderAdapter by lazy {
        PositionPanelAdapter(context, 1, true)
    }

    private fun setupPanelAdapters() {
        // Both panels share these four header titles.
        val titles = arrayListOf(
            getString(R.string.trade_position_entrust_price_amount),
            getString(R.string.trade_position_price_market_value),
            getString(R.string.today_position_profit),
            getString(R.string.trade_position_profit)
        )
        hkOrderAdapter.setMarketType("2")
        hkOrderAdapter.setHeaderTitles(titles)
        rm_list_hk_data.setPanelAdapter(hkOrderAdapter)
        // Each panel list neither takes focus nor scrolls by itself.
        rm_list_hk_data.setLisViewFocusable(false)
        rm_list_hk_data.setListViewIsScroll(false)

        usOrderAdapter.setMarketType("1")
        usOrderAdapter.setHeaderTitles(titles)
        rm_list_us_data.setPanelAdapter(usOrderAdapter)
        rm_list_us_data.setLisViewFocusable(false)
        rm_list_us_data.setListViewIsScroll(false)
    }

    /**
     * Inflates a share card off-screen, fills it, renders it to a bitmap, then saves and shares
     * it. The figures are copied from the on-screen texts, so the card shows whatever those texts
     * hold, the placeholder included.
     */
    private fun shareAssetImage(marketType: Int) {
        val shareImage =
            LayoutInflater.from(requireContext()).inflate(R.layout.share_stock_position_image_layout, null)
        
        val tvShareCardTitle = shareImage.findViewById<TextView>(2131298038)
        val tvCurrUnitName = shareImage.findViewById<TextView>(2131298035)
        val tv_share_earnings_tv_2 = shareImage.findViewById<TextView>(R.id.share_position_earnings_tv_2) 
        val tv_share_card_title_time = shareImage.findViewById<TextView>(2131298040)
        val ivTitile = shareImage.findViewById<TextView>(2131298039)
        val tv_curr_unit = shareImage.findViewById<TextView>(2131298034)

        // These two card views are not used in this share.
        ivTitile.visibility = View.GONE
        tv_curr_unit.visibility = View.GONE
        
        tvShareCardTitle.text = requireContext().getString(R.string.key_144)
        // The pattern gives year.month.day and a 24-hour time with seconds.
        tv_share_card_title_time.text = DateUtils.formatTime(CurrencyUtils.currentTime(), "yyyy.MM.dd HH:mm:ss")

        // 港美股切换
        if (marketType == 1) {
            tvCurrUnitName.text = tv_hk_xj_.text.toString()
            tv_share_earnings_tv_2.text = tv_hk_xj_bfb.text.toString()
        } else {
            tvCurrUnitName.text = tv_us_xj_.text.toString()
            tv_share_earnings_tv_2.text = tv_us_xj_bfb.text.toString()
        }

        // measure(0, 0) passes UNSPECIFIED specs, so the detached card takes its content size;
        // without this, measuredWidth and measuredHeight would stay 0 and the bitmap would have no
        // size.
        shareImage.measure(0, 0)
        val view: Bitmap = com.qiniu.util.ViewUtils.createBitmap(shareImage, shareImage.measuredWidth, shareImage.measuredHeight)
        // The millisecond timestamp keeps each saved file name distinct.
        val name = "shareAssetAndYk" + System.currentTimeMillis() + ".png"

        ImageSaveUtils.saveAndShare(
            requireContext(),
            shareRoot,
            view,
            name,
            "shareAssetAndYk",
            true
        )
    }

    private fun setupRefresh() {
        // A pull reruns the full onLoadData, and the next callback to arrive ends the spinner.
        swipe_refreshLayout.setEnableRefresh(isRefreshEnabled())
        swipe_refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                onLoadData()
            }
        })
    }

    private fun updateHideMoneyVisibility() {
        // The overlays cover both summaries when the "hide_moeny" preference is true; the default
        // is false, so figures show.
        val isHide = PreferenceUtils.getBoolean("hide_moeny", false)
        if (isHide) {
             cl_hk_hide.visibility = View.VISIBLE
             cl_us_hide.visibility = View.VISIBLE
        } else {
             cl_hk_hide.visibility = View.GONE
             cl_us_hide.visibility = View.GONE
        }
    }

    /**
     * The preference is read again each time the fragment becomes visible, so a change made
     * elsewhere shows here.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        updateHideMoneyVisibility()
    }

    /**
     * Mirrors the collapse toggle; setSnapshotVisible is the only writer.
     */
    private var snapshotVisible = true

    /**
     * Positions split by money_type: "2" to hkPositions, "1" to usPositions. Cleared at the start
     * of bindAccountInfo and filled only when the async reply arrives.
     */
    val hkPositions = java.util.ArrayList<AssetBean.PositionsBean>()
    val usPositions = java.util.ArrayList<AssetBean.PositionsBean>()

    /**
     * The panel and its share button are always shown or hidden together.
     */
    fun setHkPanelVisibleOnly(visible: Boolean) {
        if (visible) {
            rm_list_hk_data.visibility = View.VISIBLE
            tvHkShare.visibility = View.VISIBLE
        } else {
            rm_list_hk_data.visibility = View.GONE
            tvHkShare.visibility = View.GONE
        }
    }

    fun setUsPanelVisibleOnly(visible: Boolean) {
        if (visible) {
            rm_list_us_data.visibility = View.VISIBLE
            tvUsShare.visibility = View.VISIBLE
        } else {
            rm_list_us_data.visibility = View.GONE
            tvUsShare.visibility = View.GONE
        }
    }

    /**
     * Shows or hides both panels, whatever they hold. The pivot is set from the current size so
     * the arrow turns about its centre: 0° when shown, 180° when collapsed.
     */
    private fun setSnapshotVisible(visible: Boolean) {
        snapshotVisible = visible
        if (visible) {
            // 显示港股持仓
            setHkPanelVisibleOnly(true)
            // 显示美股持仓
            setUsPanelVisibleOnly(true)
            iv_stock_snapshot_switch.pivotX = (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY = (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch?.rotation = 0f
        } else {
            // 隐藏港股持仓
            setHkPanelVisibleOnly(false)
            // 隐藏美股持仓
            setUsPanelVisibleOnly(false)
            iv_stock_snapshot_switch.pivotX = (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY = (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch.rotation = 180f
        }
    }

    /**
     * Three entries built in bindAccountInfo; until then the picker gets an empty list.
     */
    private val coinTypes = java.util.ArrayList<CoinTypeBean>()

    private fun showCoinTypeDialog() {
        // A detached fragment has no context, so nothing opens.
        context?.let { ctx ->
            PickerDialogs.showCoinTypePicker(
                ctx,
                R.layout.bottomsheet_dialog_coin_layout,
                ArrayList<CoinTypeBean?>(coinTypes),
                object : ValueCallback {
                    override fun onValue(pos: Int, item: Any?) {
                        // Position 0 shows both info sections, 1 only hk, 2 only us; any other
                        // position changes nothing.
                        when (pos) {
                            0 -> {
                                tv_b_type_pull_down_more.text = getString(R.string.keys_104)
                                cl_us_info_.visibility = View.VISIBLE
                                cl_hk_info_.visibility = View.VISIBLE
                            }
                            1 -> {
                                tv_b_type_pull_down_more.text = getString(R.string.keys_110)
                                cl_us_info_.visibility = View.GONE
                                cl_hk_info_.visibility = View.VISIBLE
                            }
                            2 -> {
                                tv_b_type_pull_down_more.text = getString(R.string.keys_109)
                                cl_us_info_.visibility = View.VISIBLE
                                cl_hk_info_.visibility = View.GONE
                            }
                        }
                    }
                }
            )
        }
    }

    private fun bindAccountInfo(info: FundAccountBean?) {
        // The lists are cleared before the query, so a reply that fails leaves both empty until
        // the next success.
        hkPositions.clear()
        usPositions.clear()
        // Keeps the last four characters, for example "12345678" gives "5678". A null info gives a
        // null account, which String.format prints as "null".
        var account = info?.cash_account?.substring(info.cash_account.length - 4, info.cash_account.length)
        coinTypes.clear()
        // Order is fixed: index 0 is all accounts, 1 hk and 2 us. onAssetInfoData writes totals by
        // these indices.
        coinTypes.add(CoinTypeBean(true, R.drawable.user_acc, getString(R.string.keys_104), "", ""))
        // Totals start masked as "$**" until an asset reply fills them in.
        coinTypes.add(CoinTypeBean(false, R.drawable.hk_icon, String.format(getString(R.string.keys_106), account), "", String.format(getString(R.string.keys_107), "$**")))
        coinTypes.add(CoinTypeBean(false, R.drawable.us_icon, String.format(getString(R.string.keys_105), account), "", String.format(getString(R.string.keys_107), "$**")))

        tv_hk_user_uuid.setText(String.format(getString(R.string.keys_106), account))
        tv_us_user_uuid.setText(String.format(getString(R.string.keys_105), account))

        // The reply is observed on the main thread because it updates views and adapters.
        addSubscription(assetModel.queryAsset(info?.cash_account)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<AssetBean>() {
                // A null reply leaves both lists empty, so both panels are hidden below.
                override fun onResult(optional: AssetBean?) {
                    if (optional != null) {
                        optional.positions?.let { positions ->
                            for (positionsBean in positions) {
                                // Positions with any other money_type are dropped.
                                when (positionsBean.money_type) {
                                    "2" -> hkPositions.add(positionsBean)
                                    "1" -> usPositions.add(positionsBean)
                                }
                            }
                        }
                    }
                    // A new sort listener replaces the old one on every reply, so it always reads
                    // the current list.
                    if (hkPositions.size > 0) {
                        setHkPanelVisibleOnly(true)
                        hkOrderAdapter.setPositions(hkPositions)
                        hkOrderAdapter.setListener(object : PositionPanelAdapter.OnSortListener {
                            override fun onSortChanged(index: Int, type: Int) {
                                // Index 0 sorts by name. type 1 is ascending: plain string order
                                // in English, otherwise by SortKeyUtil key. Any other type sorts
                                // by key descending.
                                val sortData = when (index) {
                                    0 -> {
                                        if (type == 1) {
                                            if (LanguageUtils.isEnglish()) hkPositions.sortedBy { it.stock_name }
                                            else hkPositions.sortedBy { SortKeyUtil.getSortKey(it.stock_name) }
                                        } else hkPositions.sortedByDescending { SortKeyUtil.getSortKey(it.stock_name) }
                                    }
                                    // Values are parsed as doubles. Unparsable ones become null,
                                    // which sorts before every number when ascending and after
                                    // every number when descending.
                                    1 -> if (type == 1) hkPositions.sortedBy { it.market_value.toString().toDoubleOrNull() } else hkPositions.sortedByDescending { it.market_value.toString().toDoubleOrNull() }
                                    2 -> if (type == 1) hkPositions.sortedBy { it.market_value.toString().toDoubleOrNull() } else hkPositions.sortedByDescending { it.market_value.toString().toDoubleOrNull() }
                                    // Sorted by today's income, parsed the same way, so nulls go
                                    // first when ascending.
                                    3 -> if (type == 1) hkPositions.sortedBy { it.curr_day_income_balance.toDoubleOrNull() } else hkPositions.sortedByDescending { it.curr_day_income_balance.toDoubleOrNull() }
                                    // Sorted by total income, with the same null handling.
                                    4 -> if (type == 1) hkPositions.sortedBy { it.income_balance.toDoubleOrNull() } else hkPositions.sortedByDescending { it.income_balance.toDoubleOrNull() }
                                    else -> null
                                }
                                // sortedBy returns a new list and hkPositions keeps its arrival
                                // order, so each sort starts from that order; notifyDataChanged
                                // then redraws the panel.
                                hkOrderAdapter.setPositions(sortData)
                                rm_list_hk_data?.notifyDataChanged()
                            }
                        })
                    } else {
                        // No hk positions hides the panel and its share button.
                        setHkPanelVisibleOnly(false)
                    }
                    
                    // Mirrors the hk branch for usPositions and the us panel.
                    if (usPositions.size > 0) {
                        setUsPanelVisibleOnly(true)
                        usOrderAdapter.setPositions(usPositions)
                        usOrderAdapter.setListener(object : PositionPanelAdapter.OnSortListener {
                            override fun onSortChanged(index: Int, type: Int) {
                                val sortData = when (index) {
                                    0 -> {
                                        if (type == 1) {
                                            if (LanguageUtils.isEnglish()) usPositions.sortedBy { it.stock_name }
                                            else usPositions.sortedBy { SortKeyUtil.getSortKey(it.stock_name) }
                                        } else usPositions.sortedByDescending { SortKeyUtil.getSortKey(it.stock_name) }
                                    }
                                    1 -> if (type == 1) usPositions.sortedBy { it.market_value.toString().toDoubleOrNull() } else usPositions.sortedByDescending { it.market_value.toString().toDoubleOrNull() }
                                    2 -> if (type == 1) usPositions.sortedBy { it.market_value.toString().toDoubleOrNull() } else usPositions.sortedByDescending { it.market_value.toString().toDoubleOrNull() }
                                    3 -> if (type == 1) usPositions.sortedBy { it.curr_day_income_balance.toDoubleOrNull() } else usPositions.sortedByDescending { it.curr_day_income_balance.toDoubleOrNull() }
                                    4 -> if (type == 1) usPositions.sortedBy { it.income_balance.toDoubleOrNull() } else usPositions.sortedByDescending { it.income_balance.toDoubleOrNull() }
                                    else -> null
                                }
                                usOrderAdapter.setPositions(sortData)
                                rm_list_us_data?.notifyDataChanged()
                            }
                        })
                    } else {
                        setUsPanelVisibleOnly(false)
                    }
                }

                override fun onError(e: Throwable?) {}

                override fun onFinish() {}
            }))
    }

    /**
     * Fills each market summary from assetList, or placeholders when the reply is null, and passes
     * assetSumList to the child fragment if one exists.
     */
    override fun onAssetInfoData(mineAssetResult: MineAssetResult?, mMoneyType: String?) {
        swipe_refreshLayout.finishRefresh()
        assetResult = mineAssetResult
        if (assetResult != null){
            mineAssetResult?.assetList?.let { items ->
                for (list in items) {
                    // DOWN truncates toward zero to two decimals: 12.349 gives 12.34 and -12.349
                    // gives -12.34.
                    val setScale: BigDecimal = BigDecimal(list.currDayProfit).setScale(2, RoundingMode.DOWN)
                    val p = NumberFormatUtils.formatAmount(list.netAsset)
                    when(list.moneyType){
                        "2" -> {
                            tv_hk_xj_.setText(setScale.toPlainString())
                            tv_hk_xj_bfb.setText("${list.currDayProfitRatio}%")
                            // Re-applied after each figure update so hidden mode stays on top of
                            // the new values.
                            updateHideMoneyVisibility()
                            tv_hk_zcjz_text_value.setText(p)
                            // The size check matters because coinTypes is filled only in
                            // bindAccountInfo. If the asset reply comes first, the picker totals
                            // stay masked.
                            if (coinTypes.size >= 2) coinTypes[1].setCoinTotal(String.format(getString(R.string.keys_107), p))
                            ProfitColorUtils.setProfitColor(tv_hk_xj_, java.lang.Double.valueOf(list.currDayProfitRatio), true)
                            ProfitColorUtils.setProfitColor(tv_hk_xj_bfb, java.lang.Double.valueOf(list.currDayProfit), true)
                        }
                        "1" -> {
                            tv_us_xj_.setText(setScale.toPlainString())
                            tv_us_xj_bfb.setText("${list.currDayProfitRatio}%")
                            updateHideMoneyVisibility()
                            tv_us_zcjz_text_value.setText(p)
                            // Index 2 is the us entry; its total uses the keys_129 format rather
                            // than keys_107.
                            if (coinTypes.size >= 3) coinTypes[2].setCoinTotal(String.format(getString(R.string.keys_129), p))
                            ProfitColorUtils.setProfitColor(tv_us_xj_, java.lang.Double.valueOf(list.currDayProfitRatio), true)
                            ProfitColorUtils.setProfitColor(tv_us_xj_bfb, java.lang.Double.valueOf(list.currDayProfit), true)
                        }
                    }
                }
            }
        } else {
            // A null reply puts the placeholder into all six figures.
            val txt =  requireContext().getString(R.string.place_holder)
            tv_hk_xj_.setText(txt)
            tv_hk_xj_bfb.setText(txt)
            tv_hk_zcjz_text_value.setText(txt)

            tv_us_xj_.setText(txt)
            tv_us_xj_bfb.setText(txt)
            tv_us_zcjz_text_value.setText(txt)
        }

        mineAssetResult?.let {
            // An empty sum list is not passed on; with no child fragment nothing happens.
            // onTradRestrictionBeanData passes the stored sums if it runs later.
            if (it.assetSumList.size > 0) {
                tradedAssetsFragment?.setAssetSumList(it.assetSumList)
            }
        }
    }

    /**
     * The only callback that starts the position query.
     */
    override fun onAccountInfo(current: FundAccountBean?) {
        swipe_refreshLayout.finishRefresh()
        bindAccountInfo(current)
    }

    /**
     * These callbacks only end the refresh spinner.
     */
    override fun onCurrentAccountInfo(current: FundAccountBean?) {
        swipe_refreshLayout.finishRefresh()
    }

    override fun onTotalAssetsData(totalAssetsValue: String?) {
        swipe_refreshLayout.finishRefresh()
    }

    override fun onAccountInfoSuccess(accountInfoBean: AccountInfoBean?, mMoneyType: String?) {
        swipe_refreshLayout.finishRefresh()
    }

    override fun onHkPowerSuccess(hkbcanStatus: Int, mMoneyType: String?) {
        swipe_refreshLayout.finishRefresh()
        // Status 0 shows the open-account prompt; any other value hides it.
        if (hkbcanStatus == 0){
            tv_wain_open_account.visibility = View.VISIBLE
        }else{
            tv_wain_open_account.visibility = View.GONE
        }
    }

    override fun onTradRestrictionBeanData(clientTradeRestrictionBean: ClientTradeRestrictionBean?) {
        swipe_refreshLayout.finishRefresh()
        // Status 1 builds a new child fragment on every reply. A null bean or any other status
        // shows desc (null when the bean is null) and the not-opened fragment.
        if (clientTradeRestrictionBean != null && clientTradeRestrictionBean.restrictionStatus == 1){
            tradedAssetsFragment = TradedTotalAssetsFragment.newInstance()
            // Any value from the child only re-applies the hidden-amount overlays.
            tradedAssetsFragment?.setValueCallback(object : ValueCallback {
                override fun onValue(index: Int, v: Any?) {
                    // Refresh the hidden-amount overlays
                    updateHideMoneyVisibility()
                }
            })
            // The sums of an asset reply that came first
            assetResult?.let { tradedAssetsFragment?.setAssetSumList(it.assetSumList) }
            tv_isOpenAccount_tip.visibility = View.GONE
            // Both branches replace what is in the top container.
            replaceFragment(R.id.fm_top_trader_assets, tradedAssetsFragment)
        }else{
            tv_isOpenAccount_tip.visibility = View.VISIBLE
            tv_isOpenAccount_tip.setText(clientTradeRestrictionBean?.desc)
            replaceFragment(R.id.fm_top_trader_assets, NotOpenedAssetsFragment.newInstance())
        }
    }

    override fun onTradingIpoBeanData(tradingIpoBean: TradingIpoBean?) {
        swipe_refreshLayout.finishRefresh()
    }

    override fun onNotifyLogout(message: String?) {
        swipe_refreshLayout.finishRefresh()
    }

    public override fun onLoadData() {
        // With no presenter nothing loads. setQueryType(0) is set before the loads that follow.
        presenter?.let {
            it.setQueryType(0)
            it.loadAccountInfo(context)
            it.loadAssetInfo(context, false)
            it.loadHkPower(context)
            it.loadTradingIpo()

            it.loadTradeRestriction(context)
        }
    }

    /**
     * Most events below only call refreshAssets with true. QuoteHolder reloads the account, and
     * PowerConstants reloads restriction and power.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(holder: ConfirmDialogStub) {
        presenter.refreshAssets(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(holder: EmptyHolder) {
        presenter.refreshAssets(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(holder: QuoteHolder) {
        presenter.loadAccountInfo(context)
        presenter.loadCurrentAccount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetChangeEvent(holder: CountHolder) {
        presenter.refreshAssets(context, true)
    }

    /**
     * Sticky, so the last posted TradeRefreshEvent is also delivered at registration and triggers
     * a refresh right away.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(holder: TradeRefreshEvent) {
        presenter.refreshAssets(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetChangeEvent(holder: TradeMarker) {
        presenter.refreshAssets(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetChangeEvent(holder: IntPair) {
        presenter.refreshAssets(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetChangeEvent(holder: OrderDraft) {
        presenter.refreshAssets(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(holder: PowerConstants) {
        presenter.loadTradeRestriction(context)
        presenter.loadHkPower(context)
    }

    /**
     * Visibility queries for the AccountView contract, answered by the base fragment's state.
     */
    override fun getIsVisible(): Boolean {
        return isVisible()
    }

    override fun getIsViewPagerFragmentVisible(): Boolean {
        return isVisibleInViewPager()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

}
