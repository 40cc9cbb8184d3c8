/*
 * Reads the stock from the launching intent, sets the title and the list in initLayout, then in
 * onLoadData fetches the profile through F10RepoImpl and turns it into label–value pairs for
 * CompanyOverviewAdapter. The price line comes not from a request but from a sticky
 * StockInfoEvent, so the last posted event is delivered as soon as the subscription is registered.
 * initLayout must run before onLoadData, since the load returns early while mStockBaseBean is
 * null. When a load leaves the list empty, a no-data footer takes its place.
 */
package com.wl.trade.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.bean.IndividualBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.repo.F10Repo
import com.wl.trade.quotation.repo.bean.CompanyInfoBean
import com.wl.trade.quotation.repo.impl.F10RepoImpl
import com.wl.trade.quotation.view.adapter.CompanyOverviewAdapter
import kotlinx.android.synthetic.main.activity_company_overview.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The company overview of one stock, opened from the profile tab's overview link: every field of
 * the company's profile, with the full business description, under the stock's name and its live
 * price line.
 */
class CompanyOverviewActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Lazy, so the repo is built on first use in onLoadData.
     */
    private val mSelfStockRepo: F10Repo by lazy { F10RepoImpl() }
    private val mCompanyOverviewAdapter by lazy { CompanyOverviewAdapter() }
    /**
     * Null when the intent carried no bean; every use below is null-safe.
     */
    private var mStockBaseBean: IndividualBean? = null

    companion object {
        private const val KEY_STOCK_BASE_BEAN = "STOCK_BASE_BEAN"

        @JvmStatic
        fun start(context: Context, bean: IndividualBean?) {
            val intent = Intent(context, CompanyOverviewActivity::class.java)
            val bundle = Bundle()
            // putSerializable needs IndividualBean to be Serializable; a null bean is stored as
            // null and read back as null.
            bundle.putSerializable(KEY_STOCK_BASE_BEAN, bean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_company_overview

    override fun useNewArchitecture(): Boolean = true

    override fun useEventBus(): Boolean = true

    override fun initLayout(contentView: View) {
        super.initLayout(contentView)
        // The cast to a nullable type yields null instead of throwing when the extra is absent.
        mStockBaseBean = intent.getSerializableExtra(KEY_STOCK_BASE_BEAN) as IndividualBean?
        appNavBar?.setTitle(getString(R.string.news_profile_overview))
        // Each part falls back to an empty string, so a missing bean leaves only the two
        // separating spaces.
        tv_stock_name_id.text = "${mStockBaseBean?.assetId?.let { StockCodeFormatter.formatCode(it) } ?: ""}  ${mStockBaseBean?.stockName ?: ""}"
        rv_company_overview_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_company_overview_list.adapter = mCompanyOverviewAdapter
    }

    override fun onLoadData() {
        super.onLoadData()
        // Without a bean no request is made, so onFinish never runs and no footer is shown.
        val bean = mStockBaseBean ?: return
        addSubscription(mSelfStockRepo.getCompanyInfo(bean.marketType, bean.assetId).subscribe(object :
            ApiSubscriber<CompanyInfoBean>(this) {
            override fun onSuccess(result: CompanyInfoBean?) {
                // A null result adds no rows, leaving the adapter empty for the check in onFinish.
                result?.let { showCompanyInfo(it) }
            }

            override fun onFinish() {
                // An adapter still empty here gets the no-data layout as its footer.
                if (mCompanyOverviewAdapter.data.isEmpty()) {
                    mCompanyOverviewAdapter.setFooterView(getNewNoDateLayout())
                }
            }
        }))
    }

    /** The same rows as the profile tab's overview, HK companies by their HK fields. */
    private fun showCompanyInfo(item: CompanyInfoBean) {
        // Any market other than HK, a null bean included, takes the US fields.
        val hk = mStockBaseBean?.marketType == MarketType.HK
        val list = ArrayList<Pair<String, String>>()
        // Each value falls back to "--" when the chosen field is null; e.g. a US company without
        // country shows "--" in the keys_77 row.
        list.add(Pair(getString(R.string.keys_09), (if (hk) item.companyName else item.company) ?: "--"))
        list.add(Pair(if (hk) getString(R.string.keys_10) else getString(R.string.keys_77), (if (hk) item.chairman else item.country) ?: "--"))
        list.add(Pair(getString(R.string.keys_11), item.listingDate ?: "--"))
        list.add(Pair(getString(R.string.keys_14), (if (hk) item.business else item.description) ?: "--"))
        // Clears a no-data footer an earlier load may have set before the rows appear.
        mCompanyOverviewAdapter.removeAllFooterView()
        // setNewData replaces rather than appends, so exactly four rows show after each result.
        mCompanyOverviewAdapter.setNewData(list)
    }

    /** The quote panel's sticky update: price, change and change percent in the title. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Events of type 807 or 808 are skipped and leave the price line unchanged.
        if (stockInfoEvent.type == 807 || stockInfoEvent.type == 808) {
            return
        }
        if (TextUtils.isEmpty(stockInfoEvent.currency)) {
            tvPriceo.visibility = View.GONE
        } else {
            tvPriceo.visibility = View.VISIBLE
            tvPriceo.text = stockInfoEvent.currency
            // Both views colour by the parsed sector against 0.0, so they always share one colour.
            tvPriceo.setTextColor(ColorUtils.getChangeColor(NumberUtils2.parseDouble(stockInfoEvent.sector), 0.0))
        }
        if (TextUtils.isEmpty(stockInfoEvent.sector)) {
            tvChangePcto.visibility = View.GONE
        } else {
            val pct = NumberFormatUtils.formatPercent(stockInfoEvent.sector)
            tvChangePcto.visibility = View.VISIBLE
            // A plus sign is added whenever the text has no minus, so zero gets one too: formatted
            // 0.00% becomes +0.00%, while -1.20% stays as is.
            tvChangePcto.text = if (pct.contains("-")) pct else "+$pct"
            tvChangePcto.setTextColor(ColorUtils.getChangeColor(NumberUtils2.parseDouble(stockInfoEvent.sector), 0.0))
        }
    }
}
