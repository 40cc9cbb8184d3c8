/*
 * Shows one currency's view of a trading account: header totals, a positions table and two
 * label/value lists (today's figures and an asset breakdown). On start and on pull-to-refresh,
 * onLoadData queries the frozen-asset flag and starts several presenter loads. onAccountInfo
 * stores the fund account and queries positions, which setTradeStockData splits by money type into
 * two lists and per-currency fund infos. onAssetInfoData splits the asset summary into
 * per-currency fields the same way. MONEYTYPE ("1" or "2") picks which stored set is drawn, and
 * the currency dialog changes it and redraws from those fields without a new positions request.
 */
package com.wl.trade.quotation.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.westock.common.view.widge.scrollerpanel.ScrollTablePanelView
import com.wl.trade.R
import com.wl.trade.n.remote.AssetRemoteDataSource
import com.wl.trade.n.view.AccountView
import com.wl.trade.adapter.PositionPanelAdapter
import com.wl.trade.ipo.model.bean.TradingIpoBean
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.ClientTradeRestrictionBean
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.help.StockNavigator
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.DrawerBlankStatus
import com.wl.trade.main.view.widget.CurrencyPopupHelper.CurrencySelectListener
import com.wl.trade.main.view.widget.slid.CurrencyDialog
import com.wl.trade.mine.model.bean.MineAssetResult
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.network.http.retrofit.WeStockRetrofit
import com.wl.trade.quotation.view.adapter.AssetsStatisticsAdapter
import com.wl.trade.quotation.view.widget.IndividualHeaderBar
import com.wl.trade.trade.model.bean.AccountInfoBean
import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.trade.model.bean.CurrencyPopupBean
import com.wl.trade.trade.model.bean.IsOwnFrozenAssetsBean
import com.wl.trade.trade.net.asset.AssetHelper
import com.wl.trade.trade.presenter.StockTradePresenter
import com.wl.trade.trade.view.activity.FreezeListActivity
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as the presenter's AccountView: each load started in onLoadData reports back through one of
 * the overrides below, and every one of them stops the refresh spinner.
 */
class StockTransactionDetails : BaseActivity<StockTradePresenter>(), AccountView {

    /**
     * Starts as the MINEASSET extra and is replaced by onAssetInfoData. Only whether it is null is
     * read by setAssetsAndStatisticsToday; the values drawn come from the per-currency beans.
     */
    private var mineAssetResult: MineAssetResult? = null
    /** The fund account the presenter gave in onAccountInfo, which comes before the asset reply. */
    private var fundAccount: FundAccountBean? = null
    /**
     * Source of the positions query in setTradeStockData, created on first use.
     */
    private val mAssetModel by lazy { AssetRemoteDataSource() }
    /**
     * One table adapter serves both currencies: setHKUSTradeOrder swaps its rows and its sort
     * listener whenever the currency or the data changes.
     */
    private val mHKUSStockTradeOrder by lazy {
        PositionPanelAdapter(this, 1, true)
    }
    /**
     * Built on the first tap of the currency row, from the list the presenter returns at that
     * moment. The same dialog and item list are reused afterwards, so selection marks carry over
     * between openings.
     */
    val dialog: CurrencyDialog by lazy {
        CurrencyDialog(this, (presenter as StockTradePresenter).getCurrencyPopupList(this))
    }

    /**
     * Currency selector read by every draw method. "2" pairs with the HK-named fields and list,
     * "1" with the US-named ones. Any other value matches no branch, so nothing currency-specific
     * is drawn. initLayout overwrites this default from the intent.
     */
    private var MONEYTYPE = "1"
    /**
     * Rows for the asset section. setHKUSTradeOrder clears and refills this same list instance and
     * passes it to the adapter each time.
     */
    private var mAssets: MutableList<Pair<String, String>> = ArrayList()
    /**
     * Rows for today's statistics, rebuilt the same way as mAssets.
     */
    private var mStatisticsToday: MutableList<Pair<String, String>> = ArrayList()
    /**
     * These eight fields keep the last bean seen for each currency. A reply that lacks one
     * currency leaves its old bean in place, which lets a currency switch redraw from stored data.
     */
    var mHKAssetListBean: MineAssetResult.AssetListBean? = null//港币资产汇总
    var mUSAssetListBean: MineAssetResult.AssetListBean? = null//美元资产汇总
    var mHKAssetSumListBean: MineAssetResult.AssetSumListBean? = null//港币资产按币种汇总
    var mUSAssetSumListBean: MineAssetResult.AssetSumListBean? = null//美元资产按币种汇总
    var mHKCurrencyFundInfosBean: AssetBean.CurrencyFundInfosBean? = null//港币资金信息
    var mUSCurrencyFundInfosBean: AssetBean.CurrencyFundInfosBean? = null//美元资金信息
    var mHKProfitAndLossListBean: MineAssetResult.ProfitAndLossListBean? = null//港币盈亏
    var mUSProfitAndLossListBean: MineAssetResult.ProfitAndLossListBean? = null//美元盈亏

    /**
     * Collapse flags for the asset list, the positions table and the statistics list. True means
     * the section is hidden and its arrow points down; all start false, with every section shown.
     */
    private var isZC = false
    private var isccrm = false
    private var isTJ = false

    override fun getLayoutResource(): Int {
        return R.layout.activity_stock_transaction_details
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun getIsViewPagerFragmentVisible(): Boolean {
        return false
    }
    override fun getIsVisible(): Boolean {
        return false
    }
    /**
     * Order matters here. MONEYTYPE must be read from the intent before
     * initAssetsAndStatisticsToday, which passes it to the table once. Both lists and the table
     * must also have adapters before onLoadData's replies try to fill them.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        mySetStatusBarColor()
        val header = findViewById<IndividualHeaderBar>(R.id.header_bar)
        val tvStockName = header.findViewById<AppCompatTextView>(R.id.tvStockName02)
        tvStockName.text = getText(R.string.keys_128)
        appNavBar.visibility = View.GONE
        header.showCompactHeader()
        // Null when the screen was started through startWithMoneyType; the header then stays empty
        // until onAssetInfoData supplies a result. The money-type extra below goes through
        // toString, so a missing extra becomes the text "null" and matches no branch.
        mineAssetResult = intent.getSerializableExtra(MINE_ASSET) as MineAssetResult?
        MONEYTYPE = intent.getStringExtra(MONEY_TYPE).toString()

        initSmartRefreshLayout()
        initAssetsAndStatisticsToday()
        onLoadData()
        // Each tap opens the dialog and registers a fresh selection listener on it.
        findViewById<ConstraintLayout>(R.id.cl_stock_acceot).setOnClickListener {
            dialog.show()
            dialog.setOnCurrencySelectListener(object : CurrencySelectListener {
                override fun onCurrencySelected(bean: CurrencyPopupBean) {
                    // Marks only the picked item as selected; for example, picking "1" clears the
                    // mark on "2".
                    dialog.adapter.data.forEach { it.isSelect = it.moneyType == bean.moneyType }
                    dialog.adapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_acceot_title).text = bean.moneyName
                    // A money type other than "1" or "2" leaves MONEYTYPE unchanged, but the three
                    // redraws below still run.
                    when (bean.moneyType) {
                        "2" -> {
                            MONEYTYPE = "2"
                            findViewById<ImageView>(R.id.iv_acceot_logo).setImageResource(R.drawable.us_icon)
                        }
                        "1" -> {
                            MONEYTYPE = "1"
                            findViewById<ImageView>(R.id.iv_acceot_logo).setImageResource(R.drawable.hk_icon)
                        }
                    }
                    // The frozen flag is queried again because its answer depends on the currency.
                    // The header and lists are redrawn from fields that earlier replies already
                    // filled.
                    isOwnFrozenAssets()
                    setAssetsAndStatisticsToday()
                    setHKUSTradeOrder()
                }
            })
        }
        // Toggles the asset list; a second tap restores the previous state.
        findViewById<ImageView>(R.id.iv_zc).setOnClickListener {
            if (isZC) {
                isZC = false
                findViewById<ImageView>(R.id.iv_zc).setImageResource(R.drawable.ic_arror_up)
                findViewById<RecyclerView>(R.id.rv_list_zc).visibility = View.VISIBLE
            } else {
                isZC = true
                findViewById<ImageView>(R.id.iv_zc).setImageResource(R.drawable.ic_arror_down)
                findViewById<RecyclerView>(R.id.rv_list_zc).visibility = View.GONE
            }
        }
        // Chooses the table or the blank view by the adapter's row count. With zero rows only the
        // blank view is toggled, and the table keeps whatever visibility setHKUSTradeOrder gave
        // it.
        findViewById<ImageView>(R.id.iv_cc_rm).setOnClickListener {
            if (isccrm) {
                isccrm = false
                val dataCount =
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data).verticalListAdapter.count
                if (dataCount > 0) {
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data).visibility = View.VISIBLE
                } else {
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_cc_rm).setImageResource(R.drawable.ic_arror_up)
            } else {
                isccrm = true
                val dataCount = findViewById<ScrollTablePanelView>(R.id.rm_list_data).verticalListAdapter.count
                if (dataCount > 0) {
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data).visibility = View.GONE
                } else {
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.iv_cc_rm).setImageResource(R.drawable.ic_arror_down)
            }
        }
        // When expanding, the scroll is posted rather than run at once, so it executes on a later
        // pass of the main loop, after the newly visible list has had a chance to be laid out.
        findViewById<ImageView>(R.id.iv_tj).setOnClickListener {
            if (isTJ) {
                isTJ = false
                findViewById<ImageView>(R.id.iv_tj).setImageResource(R.drawable.ic_arror_up)
                findViewById<RecyclerView>(R.id.rv_list_jrtj).visibility = View.VISIBLE
                // A Handler built without a looper binds to the current thread's looper, which is
                // the main thread inside a click listener.
                val mHandler = Handler()
                val scrollRunnable = findViewById<NestedScrollView>(R.id.mNestedScrollView)
                mHandler.post { scrollRunnable.fullScroll(130) }
            } else {
                isTJ = true
                findViewById<ImageView>(R.id.iv_tj).setImageResource(R.drawable.ic_arror_down)
                findViewById<RecyclerView>(R.id.rv_list_jrtj).visibility = View.GONE
            }
        }
        // Stores the choice, then reapplies masking. The listener also fires when onResume sets
        // the box to a different stored value.
        findViewById<CheckBox>(R.id.iv_hide_moenys).setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean("hide_moeny", isChecked)
            setIshied()
        }
        // Applies the stored masking choice at start, before any data arrives.
        setIshied()
        // Opens the freeze list with a market code chosen from MONEYTYPE. The link is only visible
        // when isOwnFrozenAssets found frozen assets for the current currency.
        findViewById<TextView>(R.id.tv_CompanyOverview_desc).setOnClickListener {
            FreezeListActivity.startActivity(
                this,
                if (MONEYTYPE == "2") "HK" else "US"
            )
        }
    }
    /**
     * One-time setup of the empty state, layout managers, table header and adapters. Rows arrive
     * later through setPositions and setNewData.
     */
    private fun initAssetsAndStatisticsToday() {
        findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).setBlankContent(getString(R.string.empty_default))
        findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).setTvBtnShow(false)
        findViewById<RecyclerView>(R.id.rv_list_zc).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list_jrtj).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The table is configured only for "1" or "2". setMarketType receives the start-up type
        // and is not called again when the currency changes.
        if (MONEYTYPE == "1" || MONEYTYPE == "2") {
            var mHeadTitleList = arrayListOf<String>(
                getString(R.string.trade_position_entrust_price_amount),
                getString(R.string.trade_position_price_market_value),
                getString(R.string.today_position_profit),
                getString(R.string.trade_position_profit)
            )
            mHKUSStockTradeOrder.setMarketType(MONEYTYPE)
            mHKUSStockTradeOrder.setHeaderTitles(mHeadTitleList)
            findViewById<ScrollTablePanelView>(R.id.rm_list_data).setPanelAdapter(mHKUSStockTradeOrder)
            findViewById<ScrollTablePanelView>(R.id.rm_list_data).setLisViewFocusable(false)
            findViewById<ScrollTablePanelView>(R.id.rm_list_data).setListViewIsScroll(false)
        }
        findViewById<RecyclerView>(R.id.rv_list_zc).adapter = mAssetsAdapter
        findViewById<RecyclerView>(R.id.rv_list_jrtj).adapter = mStatisticsTodayAdapter
    }

    /**
     * Pull-to-refresh reruns onLoadData. The spinner stops at the first presenter callback that
     * calls finishRefresh, not when all loads have finished.
     */
    private fun initSmartRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).setRefreshHeader(getRefreshHeader())
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onLoadData()
            }
        })
    }

    /**
     * Reads MONEYTYPE when the reply arrives, not when the request is sent, so a currency switch
     * made while the request is in flight decides which flag is checked.
     */
    private fun isOwnFrozenAssets() {
        addSubscription(WeStockRetrofit.getInstance()
            .queryOwnFrozenAssets().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<IsOwnFrozenAssetsBean?>(this) {
                // On any failure the freeze-list link is hidden.
                override fun onFailure(e: Throwable) {
                    findViewById<TextView>(R.id.tv_CompanyOverview_desc).visibility = View.GONE
                }

                @SuppressLint("SuspiciousIndentation")
                override fun onSuccess(bean: IsOwnFrozenAssetsBean?) {
                    val entry = bean?.entry
                    // "1" checks entry.us and "2" checks entry.hk. The link is shown only when
                    // that flag equals 1; for example, hk = 0 or a null entry hides it. Any other
                    // MONEYTYPE leaves the link as it was.
                    when (MONEYTYPE) {
                        "1" -> if (entry != null && entry.us == 1) {
                            findViewById<TextView>(R.id.tv_CompanyOverview_desc).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_CompanyOverview_desc).visibility =
                                View.GONE
                        }
                        "2" -> if (entry != null && entry.hk == 1) {
                            findViewById<TextView>(R.id.tv_CompanyOverview_desc).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_CompanyOverview_desc).visibility =
                                View.GONE
                        }
                    }
                }
            }))
    }

    /**
     * Two separate instances of the same adapter type, one for asset rows and one for today's
     * rows. setIshied switches both into or out of hide mode.
     */
    private val mAssetsAdapter: AssetsStatisticsAdapter by lazy { AssetsStatisticsAdapter() }
    private val mStatisticsTodayAdapter: AssetsStatisticsAdapter by lazy { AssetsStatisticsAdapter() }

    /**
     * Fills the header for the current currency. It returns early, leaving the previous text,
     * until both an asset result and a non-blank cash account exist. onAccountInfo stores the
     * account but does not call this, so the header is drawn by onAssetInfoData or a currency
     * switch that runs after the account arrived.
     */
    private fun setAssetsAndStatisticsToday() {
        if (mineAssetResult == null) return
        // Shown whenever formatAmount returns null.
        val sumCash: String = getString(R.string.place_holder)

        val accountNo = fundAccount?.cash_account
        if (accountNo == null || accountNo.isBlank()) return

        // Keeps the last four characters of the account; for example, "800123456" gives "3456".
        // The account must have at least four characters, otherwise substring throws.
        val tvAccountNo = accountNo.substring(accountNo.length - 4, accountNo.length)
        when (MONEYTYPE) {
            "2" -> {
                findViewById<ImageView>(R.id.iv_acceot_logo).setImageResource(R.drawable.hk_icon)
                val jZCZ = String.format(getString(R.string.keys_123), getString(R.string.money_hk))

                findViewById<TextView>(R.id.tv_acceot_title).text = String.format(getString(R.string.keys_106), tvAccountNo)
                findViewById<TextView>(R.id.tv_jzcz).text = jZCZ
                findViewById<TextView>(R.id.tv_jzcz_value).text = NumberFormatUtils.formatAmount(mHKAssetListBean?.netAsset)
                findViewById<TextView>(R.id.tv_ccyk_value).text = NumberFormatUtils.formatAmount(mHKProfitAndLossListBean?.profitAndLossRatio)
                // The colour is applied only when the ratio is non-null; Double.valueOf needs
                // numeric text.
                mHKProfitAndLossListBean?.profitAndLossRatio?.let { ratio ->
                    ProfitColorUtils.setProfitColor(
                        findViewById(R.id.tv_ccyk_value),
                        java.lang.Double.valueOf(ratio), true
                    )
                }
                findViewById<TextView>(R.id.tv_szzj_value).text = NumberFormatUtils.formatAmount(mHKAssetSumListBean?.marketValue) ?: sumCash
                findViewById<TextView>(R.id.tv_xj_value)?.text = NumberFormatUtils.formatAmount(mHKAssetListBean?.allCash) ?: sumCash
                // Today's profit is shown as received, without formatting. Double.valueOf on it
                // requires a numeric string, and null or non-numeric text throws.
                findViewById<TextView>(R.id.tv_jryk_value)?.let {
                    it.text = mHKAssetListBean?.currDayProfit
                    ProfitColorUtils.setProfitColor(findViewById(R.id.tv_jryk_value), java.lang.Double.valueOf(mHKAssetListBean?.currDayProfit), true)
                }
                findViewById<TextView>(R.id.tv_jrykbl_value)?.let {
                    // Appends a percent sign to the ratio text, for example "1.25" becomes
                    // "1.25%".
                    it.text = mHKAssetListBean?.currDayProfitRatio + "%"
                    ProfitColorUtils.setProfitColor(findViewById(R.id.tv_jrykbl_value), java.lang.Double.valueOf(mHKAssetListBean?.currDayProfitRatio), true)
                }
                findViewById<TextView>(R.id.tv_xjkt_value).text = NumberFormatUtils.formatAmount(mHKAssetListBean?.cash) ?: sumCash
            }
            "1" -> {
                findViewById<ImageView>(R.id.iv_acceot_logo).setImageResource(R.drawable.us_icon)
                val jZCZ = String.format(getString(R.string.keys_123), getString(R.string.money_us))

                findViewById<TextView>(R.id.tv_acceot_title).text = String.format(getString(R.string.keys_105), tvAccountNo)
                findViewById<TextView>(R.id.tv_jzcz)?.text = jZCZ
                // Unlike the HK branch, this one checks netAsset for null before formatting and
                // shows the placeholder instead.
                if (mUSAssetListBean?.netAsset != null) {
                    findViewById<TextView>(R.id.tv_jzcz_value).text = NumberFormatUtils.formatAmount(mUSAssetListBean?.netAsset) ?: sumCash
                } else {
                    findViewById<TextView>(R.id.tv_jzcz_value).text = sumCash
                }
                findViewById<TextView>(R.id.tv_ccyk_value).text = NumberFormatUtils.formatAmount(mUSProfitAndLossListBean?.profitAndLossRatio)
                mUSProfitAndLossListBean?.profitAndLossRatio?.let { ratio ->
                    ProfitColorUtils.setProfitColor(
                        findViewById(R.id.tv_ccyk_value),
                        java.lang.Double.valueOf(ratio),
                        true
                    )
                }
                findViewById<TextView>(R.id.tv_szzj_value).text = NumberFormatUtils.formatAmount(mUSAssetSumListBean?.marketValue) ?: sumCash
                findViewById<TextView>(R.id.tv_xj_value).text = NumberFormatUtils.formatAmount(mUSAssetListBean?.allCash) ?: sumCash
                findViewById<TextView>(R.id.tv_jryk_value)?.let {
                    it.text = mUSAssetListBean?.currDayProfit
                    ProfitColorUtils.setProfitColor(findViewById(R.id.tv_jryk_value), java.lang.Double.valueOf(mUSAssetListBean?.currDayProfit), true)
                }
                findViewById<TextView>(R.id.tv_jrykbl_value)?.let {
                    it.text = mUSAssetListBean?.currDayProfitRatio.toString() + "%"
                    ProfitColorUtils.setProfitColor(findViewById(R.id.tv_jrykbl_value), java.lang.Double.valueOf(mUSAssetListBean?.currDayProfitRatio), true)
                }
                findViewById<TextView>(R.id.tv_xjkt_value).text = NumberFormatUtils.formatAmount(mUSAssetListBean?.cash) ?: sumCash
            }
        }
    }
    /**
     * Draws the positions table, the position count and both label/value lists for the current
     * currency. It runs after the positions reply, after the asset reply and after a currency
     * switch. Because it also runs before data arrives, empty lists show the blank state.
     */
    private fun setHKUSTradeOrder() {
        // Uses the default locale and today's date, giving year/month/day separated by slashes.
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        val c = Calendar.getInstance()
        val sumCash: String = getString(R.string.place_holder)
        var date = ""
        var enableBalance = ""
        var amount = ""
        var todayDate = ""
        var number = ""
        // The asset-row values start as the placeholder and the today-row values start empty, so a
        // MONEYTYPE matching neither branch yields rows made of these defaults.
        var marketValue = sumCash
        var countAmount = sumCash
        var ipoFrozen = sumCash
        var orderFrozen = sumCash
        var fetchLoanHQ = sumCash
        var fetchLoan = sumCash

        when (MONEYTYPE) {
            "1" -> {
                // An empty list shows the blank view and hides the table; otherwise the table
                // receives the US positions.
                if (mUSTradeStockData.size == 0) {
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility = View.VISIBLE
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.visibility = View.GONE
                } else {
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.visibility = View.VISIBLE
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility = View.GONE
                    mHKUSStockTradeOrder.setPositions(mUSTradeStockData)
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.notifyDataChanged()
                }

                // Each sort builds a new sorted copy from the stored list, which keeps its reply
                // order. The next redraw therefore shows reply order again.
                mHKUSStockTradeOrder.setListener(object : PositionPanelAdapter.OnSortListener {
                    override fun onSortChanged(columnIndex: Int, sortOrder: Int) {
                        // Any sortOrder other than 1 counts as descending. Column 0 sorts
                        // ascending by name in a Chinese locale and by code otherwise, but always
                        // sorts descending by name. An unknown column index passes null to
                        // setPositions.
                        val sortedList = when (columnIndex) {
                            0 -> if (sortOrder == 1) {
                                if (LanguageUtils.isChinese()) {
                                    mUSTradeStockData.sortedBy { it.stock_name }
                                } else {
                                    mUSTradeStockData.sortedBy { it.stock_code }
                                }
                            } else mUSTradeStockData.sortedByDescending { it.stock_name }

                            // Column 1 compares market_value as stored, without parsing it.
                            1 -> if (sortOrder == 1) {
                                mUSTradeStockData.sortedBy { it.market_value }
                            } else {
                                mUSTradeStockData.sortedByDescending { it.market_value }
                            }

                            // Columns 2 to 4 parse the text to Double, and unparsable or null
                            // values become null, which sorts first ascending and last descending.
                            // For example, "12.5", "abc", "3" ascending gives "abc", "3", "12.5".
                            2 -> if (sortOrder == 1) {
                                mUSTradeStockData.sortedBy { it.market_value?.toString()?.toDoubleOrNull() }
                            } else {
                                mUSTradeStockData.sortedByDescending { it.market_value?.toString()?.toDoubleOrNull() }
                            }

                            3 -> if (sortOrder == 1) {
                                mUSTradeStockData.sortedBy { it.curr_day_income?.toString()?.toDoubleOrNull() }
                            } else {
                                mUSTradeStockData.sortedByDescending { it.curr_day_income?.toString()?.toDoubleOrNull() }
                            }

                            4 -> if (sortOrder == 1) {
                                mUSTradeStockData.sortedBy { it.income_balance?.toString()?.toDoubleOrNull() }
                            } else {
                                mUSTradeStockData.sortedByDescending { it.income_balance?.toString()?.toDoubleOrNull() }
                            }

                            else -> null
                        }
                        mHKUSStockTradeOrder.setPositions(sortedList)
                        findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.notifyDataChanged()
                    }
                })
                // The date row is today's date, two spaces and the currency's label.
                date = sdf.format(c.time) + "  " + getString(R.string.keys_126)
                enableBalance = NumberFormatUtils.format(mUSCurrencyFundInfosBean?.enableCurrencyBalance, true)
                // toString on an absent nullable value yields the text "null"; among these rows
                // only countAmount falls back to the placeholder.
                amount = mUSCurrencyFundInfosBean?.marketValue.toString() + ""
                todayDate = mUSCurrencyFundInfosBean?.currTradeNum.toString() + ""
                number = NumberFormatUtils.format(mUSCurrencyFundInfosBean?.currTradeBalance, true)
                marketValue = mUSCurrencyFundInfosBean?.marketValue.toString() + ""
                countAmount = NumberFormatUtils.formatAmount(mUSAssetListBean?.allCash) ?: sumCash
                ipoFrozen = mUSCurrencyFundInfosBean?.ipoBalance.toString() + ""
                orderFrozen = mUSCurrencyFundInfosBean?.allFrozenBalance.toString() + ""
                // Both the fetchLoanHQ and fetchLoan rows take fetchBalanceT.
                fetchLoanHQ = mUSCurrencyFundInfosBean?.fetchBalanceT.toString() + ""
                fetchLoan = mUSCurrencyFundInfosBean?.fetchBalanceT.toString() + ""

                mUSTradeStockData.size
                // Fills the count template with the number of positions, for example 3 for three
                // US holdings.
                findViewById<TextView>(R.id.tv_cc_sezi).text = String.format(getString(R.string.keys_124), mUSTradeStockData.size)
            }
            "2" -> {
                if (mHKTradeStockData.size == 0) {
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility = View.VISIBLE
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.visibility = View.GONE
                } else {
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.visibility = View.VISIBLE
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility = View.GONE
                    mHKUSStockTradeOrder.setPositions(mHKTradeStockData)
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.notifyDataChanged()
                }

                // Same sorting rules as the US listener, applied to the HK list.
                mHKUSStockTradeOrder.setListener(object : PositionPanelAdapter.OnSortListener {
                    override fun onSortChanged(columnIndex: Int, sortOrder: Int) {
                        val sortedList = when (columnIndex) {
                            0 -> if (sortOrder == 1) {
                                if (LanguageUtils.isChinese()) {
                                    mHKTradeStockData.sortedBy { it.stock_name }
                                } else {
                                    mHKTradeStockData.sortedBy { it.stock_code }
                                }
                            } else mHKTradeStockData.sortedByDescending { it.stock_name }

                            1 -> if (sortOrder == 1) {
                                mHKTradeStockData.sortedBy { it.market_value }
                            } else mHKTradeStockData.sortedByDescending { it.market_value }

                            2 -> if (sortOrder == 1) {
                                mHKTradeStockData.sortedBy { it.market_value?.toString()?.toDoubleOrNull() }
                            } else {
                                mHKTradeStockData.sortedByDescending { it.market_value?.toString()?.toDoubleOrNull() }
                            }

                            3 -> if (sortOrder == 1) {
                                mHKTradeStockData.sortedBy { it.curr_day_income?.toString()?.toDoubleOrNull() }
                            } else {
                                mHKTradeStockData.sortedByDescending { it.curr_day_income?.toString()?.toDoubleOrNull() }
                            }

                            4 -> if (sortOrder == 1) {
                                mHKTradeStockData.sortedBy { it.income_balance?.toString()?.toDoubleOrNull() }
                            } else {
                                mHKTradeStockData.sortedByDescending { it.income_balance?.toString()?.toDoubleOrNull() }
                            }

                            else -> null
                        }
                        mHKUSStockTradeOrder.setPositions(sortedList)
                        findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.notifyDataChanged()
                    }
                })
                date = sdf.format(c.time) + "  " + getString(R.string.keys_125)
                enableBalance = NumberFormatUtils.format(mHKCurrencyFundInfosBean?.enableCurrencyBalance, true)
                amount = mHKCurrencyFundInfosBean?.marketValue.toString() + ""
                todayDate = mHKCurrencyFundInfosBean?.currTradeNum.toString() + ""
                number = NumberFormatUtils.format(mHKCurrencyFundInfosBean?.currTradeBalance, true)
                marketValue = mHKCurrencyFundInfosBean?.marketValue.toString() + ""
                countAmount = NumberFormatUtils.formatAmount(mHKAssetListBean?.allCash) ?: sumCash
                ipoFrozen = mHKCurrencyFundInfosBean?.ipoBalance.toString() + ""
                orderFrozen = mHKCurrencyFundInfosBean?.allFrozenBalance.toString() + ""
                fetchLoanHQ = mHKCurrencyFundInfosBean?.fetchBalanceT.toString() + ""
                fetchLoan = mHKCurrencyFundInfosBean?.fetchBalanceT.toString() + ""

                findViewById<TextView>(R.id.tv_cc_sezi).text = String.format(getString(R.string.keys_124), mHKTradeStockData.size)
            }
        }

        //今日统计
        mStatisticsToday.clear()
        // Five rows in a fixed order. Clearing first keeps repeated calls from appending
        // duplicates.
        mStatisticsToday.add(Pair(getString(R.string.keys_118), date))
        mStatisticsToday.add(Pair(getString(R.string.keys_119), enableBalance))
        mStatisticsToday.add(Pair(getString(R.string.keys_120), amount))
        mStatisticsToday.add(Pair(getString(R.string.keys_121), todayDate))
        mStatisticsToday.add(Pair(getString(R.string.keys_122), number))
        mStatisticsTodayAdapter.setNewData(mStatisticsToday)

        //资产统计
        mAssets.clear()
        // Six asset rows in a fixed order, rebuilt the same way.
        mAssets.add(Pair(getString(R.string.keys_112), marketValue))
        mAssets.add(Pair(getString(R.string.keys_113), countAmount))
        mAssets.add(Pair(getString(R.string.keys_114), ipoFrozen))
        mAssets.add(Pair(getString(R.string.keys_115), orderFrozen))
        mAssets.add(Pair(getString(R.string.keys_116), fetchLoanHQ))
        mAssets.add(Pair(getString(R.string.keys_117), fetchLoan))
        mAssetsAdapter.setNewData(mAssets)
    }

    /**
     * Masking follows the "hide_moeny" preference, which defaults to false. When set, overlays
     * cover the seven header values and both adapters switch to hide mode.
     */
    private fun setIshied() {
        if (PreferenceUtils.getBoolean("hide_moeny", false)) {
            findViewById<TextView>(R.id.tv_jzcz_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jryk_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jrykbl_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ccyk_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_szzj_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_xj_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_xjkt_hide).visibility = View.VISIBLE

            mAssetsAdapter.setHideLayout(true)
            mStatisticsTodayAdapter.setHideLayout(true)
        } else {
            findViewById<TextView>(R.id.tv_jzcz_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_jryk_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_jrykbl_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_ccyk_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_szzj_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_xj_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_xjkt_hide).visibility = View.GONE
            mAssetsAdapter.setHideLayout(false)
            mStatisticsTodayAdapter.setHideLayout(false)
        }
        // Both adapters are notified so rows already on screen rebind with the new hide mode.
        mAssetsAdapter.notifyDataSetChanged()
        mStatisticsTodayAdapter.notifyDataSetChanged()
    }

    /**
     * Per-currency positions, filled only by setTradeStockData and read by setHKUSTradeOrder and
     * the sort listeners.
     */
    val mHKTradeStockData = ArrayList<AssetBean.PositionsBean>()
    val mUSTradeStockData = ArrayList<AssetBean.PositionsBean>()
    /**
     * 查询持仓接口
     */
    private fun setTradeStockData(bean: FundAccountBean?) {
        // Cleared before the request, so a redraw made before the reply arrives, such as a
        // currency switch, shows the blank state.
        mHKTradeStockData.clear()
        mUSTradeStockData.clear()
        // The reply is delivered on the main thread, where the lists and views are updated. The
        // account comes from the bean passed in.
        val subscribe = mAssetModel.queryAsset(bean?.cash_account)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<AssetBean?>() {
                // Errors are ignored: the lists stay empty, the stored fund infos are untouched
                // and nothing is redrawn.
                override fun onError(e: Throwable) {}
                override fun onResult(bean: AssetBean?) {
                    if (bean != null && bean.positions != null) {
                        for (positionsBean in bean.positions) {
                            // Only money types "2" and "1" are kept; positions of any other type
                            // are dropped.
                            when (positionsBean.money_type) {
                                "2" -> {
                                    mHKTradeStockData.add(positionsBean)
                                }

                                "1" -> {
                                    mUSTradeStockData.add(positionsBean)
                                }

                                else -> {}
                            }
                        }
                    }
                    if (bean != null && bean.currencyFundInfos != null) {
                        // The last entry for each type wins. A type absent from the reply keeps
                        // its earlier bean.
                        for (currencyFundInfosBean in bean.currencyFundInfos) {
                            when (currencyFundInfosBean.moneyType) {
                                "2" -> {
                                    mHKCurrencyFundInfosBean = currencyFundInfosBean
                                }

                                "1" -> {
                                    mUSCurrencyFundInfosBean = currencyFundInfosBean
                                }
                            }
                        }
                    }
                    // Redraws once, after both the positions and the fund infos are stored.
                    setHKUSTradeOrder()
                }
            })
        addSubscription(subscribe)
    }
    /**
     * Runs at start and on pull-to-refresh. The frozen flag is queried first, then setTradeType(0)
     * is applied before the presenter loads.
     */
    override fun onLoadData() {
        isOwnFrozenAssets()
        (presenter as? StockTradePresenter)?.let { p ->
            p.setTradeType(0)
            // loadAccountInfo runs only when the current fund account has a cash account; the
            // other loads below run regardless.
            if (AssetHelper.getInstance().currentFundAccount != null
                && AssetHelper.getInstance().currentFundAccount.cash_account != null) {
                p.setFundAccount(AssetHelper.getInstance().currentFundAccount)
                p.loadAccountInfo(this, false)
            }
            p.loadAssetInfo(this)
            p.loadHkPower(this, false)
            p.loadTradeRestriction(this)
            p.loadTradingIpo()
            p.loadTotalAssets(this)
        }
    }
    /**
     * This screen does not use this data; the callback only ends the spinner, like several below.
     */
    override fun onCurrentAccountInfo(fundAccountBean: FundAccountBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    override fun onAccountInfoSuccess(accountInfoBean: AccountInfoBean?, s: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    /**
     * Stores the account for the header's last-four display and queries positions with it. The
     * header itself is not redrawn here.
     */
    override fun onAccountInfo(bean: FundAccountBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
        fundAccount = bean
        setTradeStockData(bean)
    }

    override fun onHkPowerSuccess(i: Int, s: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    /**
     * Not an AccountView override; it only ends the spinner.
     */
    fun onCashDetail(cashBean: AssetBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    override fun onNotifyLogout(message: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    /**
     * Splits the result by money type into per-currency fields; null entries are skipped and a
     * later entry with the same type replaces an earlier one. The header and the lists are then
     * redrawn for the currency now selected.
     */
    override fun onAssetInfoData(mineAssetResult: MineAssetResult?, s: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
        // Replaces the result from the intent, so later header draws see this reply.
        this.mineAssetResult = mineAssetResult
        mineAssetResult?.assetList?.let {
            for (assetListBean in it) {
                if (assetListBean != null) {
                    if (assetListBean.moneyType == "2") {
                        mHKAssetListBean = assetListBean
                    } else if (assetListBean.moneyType == "1") {
                        mUSAssetListBean = assetListBean
                    }
                }
            }
        }
        mineAssetResult?.assetSumList?.let {
            for (assetSumListBean in it) {
                if (assetSumListBean != null) {
                    if (assetSumListBean.moneyType == "2") {
                        mHKAssetSumListBean = assetSumListBean
                    } else if (assetSumListBean.moneyType == "1") {
                        mUSAssetSumListBean = assetSumListBean
                    }
                }
            }
        }
        mineAssetResult?.profitAndLossList?.let {
            for (profitAndLossListBean in it) {
                if (profitAndLossListBean != null) {
                    if (profitAndLossListBean.moneyType == "2") {
                        mHKProfitAndLossListBean = profitAndLossListBean
                    } else if (profitAndLossListBean.moneyType == "1") {
                        mUSProfitAndLossListBean = profitAndLossListBean
                    }
                }
            }
        }
        // Redraws the header first, then the table and lists; both read the fields just set.
        setAssetsAndStatisticsToday()
        setHKUSTradeOrder()
    }

    override fun onTradingIpoBeanData(tradingIpoBean: TradingIpoBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    override fun onTradRestrictionBeanData(clientTradeRestrictionBean: ClientTradeRestrictionBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    override fun onTotalAssetsData(totalAssetsValue: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }
    /**
     * Opens stock detail for a tapped position. A null bean passes a null code and name, and
     * sec_type is passed as decimal text, for example 3 becomes "3".
     */
    fun onClickPosition(positionsBean: AssetBean.PositionsBean?, sec_type: Int) {
        StockNavigator.startStockDetail(
            this,
            positionsBean?.stock_code,
            positionsBean?.stock_name,
            sec_type.toString()
        )
    }
    /**
     * Resyncs the checkbox with the stored preference. A changed state fires the listener, which
     * reapplies masking.
     */
    override fun onResume() {
        super.onResume()
        findViewById<CheckBox>(R.id.iv_hide_moenys).isChecked =
            PreferenceUtils.getBoolean("hide_moeny", false)
    }

    /**
     * 启动入口
     */
    companion object {
        /**
         * Extra keys shared by the starters and initLayout.
         */
        private const val MINE_ASSET = "MINEASSET"
        private const val MONEY_TYPE = "MONEYTYPE"

        /**
         * 启动带数据的入口
         */
        @JvmStatic
        fun starter(context: Context, mineAssetResult: MineAssetResult, money_type: String) {
            startWithAssetResult(context, mineAssetResult, money_type)
        }
        /**
         * 启动带参数的入口
         */
        @JvmStatic
        fun starter(context: Context, money_type: String) {
            startWithMoneyType(context, money_type)
        }

        /**
         * Puts both the asset result and the money type. The String stored with putSerializable is
         * read back by getStringExtra.
         */
        @JvmStatic
        fun startWithAssetResult(context: Context, mineAssetResult: MineAssetResult, moneyType: String) {
            val starter = Intent(context, StockTransactionDetails::class.java)
            val bundle = Bundle()
            bundle.putSerializable(MINE_ASSET, mineAssetResult)
            bundle.putSerializable(MONEY_TYPE, moneyType)
            starter.putExtras(bundle)
            context.startActivity(starter)
        }
        /**
         * Starts without an asset result, so initLayout reads null and the header waits for
         * onAssetInfoData.
         */
        @JvmStatic
        fun startWithMoneyType(context: Context, moneyType: String) {
            val starter = Intent(context, StockTransactionDetails::class.java)
            val bundle = Bundle()
            bundle.putSerializable(MONEY_TYPE, moneyType)
            starter.putExtras(bundle)
            context.startActivity(starter)
        }
    }
}
