/*
 * Shows a trader's order list, split into an uncompleted section and a completed section, each
 * with separate HK and US sub-lists backed by four UncompleteOrderAdapter instances. A sticky
 * OrderParams event supplies the fund account and fills in the account labels, then calls
 * refreshOrders. refreshOrders asks TradeOrderPresenter to load the orders, and the presenter
 * reports back through the OrderView callbacks. showOrders sorts the orders by exchange type and
 * entrust status into the four adapters and sets the visibility and counts of headers and lists.
 * Adapter actions (detail, modify, cancel) first pass a login check, and later order events
 * trigger a reload.
 */
package com.wl.trade.quotation.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.account.manager.EntrustNoticeFactory
import com.wl.trade.adapter.UncompleteOrderAdapter
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.bean.Order
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.util.TradeHelper
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.view.fragment.BaseFragment
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.DialogOrderView
import com.wl.trade.mine.presenter.TradeOrderPresenter
import com.wl.trade.mine.view.OrderView
import com.wl.trade.n.order.ConfirmDialogStub
import com.wl.trade.n.order.CountHolder
import com.wl.trade.n.order.OrderParams
import com.wl.trade.n.order.TradeMarker
import com.wl.trade.trade.view.activity.OrderDetailsActivity
import com.wl.trade.trade.view.activity.TradeModifyActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Acts as the presenter's OrderView and as the action listener for every row adapter; the adapters
 * are created at field initialisation with this fragment as their listener.
 */
class TraderOrderFragment : BaseFragment<BasePresenter<*>?>(), OrderView,
    UncompleteOrderAdapter.OrderActionListener {

    @BindView(R.id.tvTitle)
    lateinit var tvTitle: TextView

    @BindView(R.id.tvHkAcount)
    lateinit var tvHkAcount: TextView

    @BindView(R.id.layoutHeaderHK)
    lateinit var layoutHeaderHK: View

    @BindView(R.id.tvHkItemAmount)
    lateinit var tvHkItemAmount: TextView

    @BindView(R.id.listHk)
    lateinit var listHk: androidx.recyclerview.widget.RecyclerView

    @BindView(R.id.tvUsAcount)
    lateinit var tvUsAcount: TextView

    @BindView(R.id.layoutHeaderUs)
    lateinit var layoutHeaderUs: View

    @BindView(R.id.tvUsItemAmount)
    lateinit var tvUsItemAmount: TextView

    @BindView(R.id.listUs)
    lateinit var listUs: androidx.recyclerview.widget.RecyclerView

    @BindView(R.id.cons1)
    lateinit var cons1: ConstraintLayout

    @BindView(R.id.tvTitleCompelet)
    lateinit var tvTitleCompelet: TextView

    @BindView(R.id.cons2)
    lateinit var cons2: ConstraintLayout

    @BindView(R.id.tvHkAcountComp)
    lateinit var tvHkAcountComp: TextView

    @BindView(R.id.layoutHeaderHKComp)
    lateinit var layoutHeaderHKComp: View

    @BindView(R.id.tvHkItemAmountComp)
    lateinit var tvHkItemAmountComp: TextView

    @BindView(R.id.listHkComp)
    lateinit var listHkComp: androidx.recyclerview.widget.RecyclerView

    @BindView(R.id.tvUsAcountComp)
    lateinit var tvUsAcountComp: TextView

    @BindView(R.id.layoutHeaderUsComp)
    lateinit var layoutHeaderUsComp: View

    @BindView(R.id.tvUsItemAmountComp)
    lateinit var tvUsItemAmountComp: TextView

    @BindView(R.id.listUsComp)
    lateinit var listUsComp: androidx.recyclerview.widget.RecyclerView

    @BindView(R.id.tvEmpty)
    lateinit var tvEmpty: TextView

    /**
     * Built in initLayout and returned from getPresenter, so it stays null until the layout has
     * been set up.
     */
    private var orderPresenter: TradeOrderPresenter? = null
    /**
     * Read from the TRADE_TYPE argument; OrderParams events are accepted only when their mode
     * equals this value.
     */
    private var tradeType = 0
    /**
     * cashAccount and accountType both stay null until an accepted OrderParams event arrives, and
     * refreshOrders does nothing while either is empty.
     */
    private var cashAccount: String? = null
    private var accountType: String? = null
    private var fundAccount: FundAccountBean? = null
    /**
     * Despite the names, a true value means the section has been collapsed by a title click; both
     * start false, with the lists shown.
     */
    private var hkExpanded = false
    private var compExpanded = false

    private var mAdapterHk = UncompleteOrderAdapter(this)
    private var mAdapterUs = UncompleteOrderAdapter(this)
    private var mAdapterHkComp = UncompleteOrderAdapter(this)
    private var mAdapterUsComp = UncompleteOrderAdapter(this)

    /**
     * Needs a TRADE_TYPE argument (arguments!! throws without one, so create the fragment through
     * newInstance), and the views must be bound before the presenter and adapters are wired to
     * them.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)

        tradeType = arguments!!.getInt("TRADE_TYPE")

        super.initLayout(view)

        ButterKnife.bind(this, view!!)
        orderPresenter = TradeOrderPresenter(activity, this)

        // Only the two uncompleted-order adapters are explicitly set to not disabled; the
        // completed adapters keep their own default.
        mAdapterHk!!.setDisabled(false)
        mAdapterUs!!.setDisabled(false)

        listHk!!.adapter = mAdapterHk
        listUs!!.adapter = mAdapterUs

        // Nested scrolling is turned off for all four lists, so they do not scroll on their own
        // and the surrounding layout scrolls them with the rest of the page.
        listHk!!.isNestedScrollingEnabled = false
        listUs!!.isNestedScrollingEnabled = false

        listHkComp!!.adapter = mAdapterHkComp
        listUsComp!!.adapter = mAdapterUsComp


        listHkComp!!.isNestedScrollingEnabled = false
        listUsComp!!.isNestedScrollingEnabled = false
    }

    override fun showPage(total: Int, size: Int) {
    }

    @SuppressLint("StringFormatMatches")
    override fun showOrders(cashAccountType: String?, orders: MutableList<Order>?) {
        // refreshOrders passes "" as the first argument of loadOrders, and only calls whose
        // cashAccountType is exactly "" are handled; any other value returns without touching the
        // views.
        if ("" != cashAccountType) {
            return
        }

        if (orders!!.size == 0) {
            showEmptyState()
            return
        }

        // Undoes a previous showEmptyState, so the sections are visible again before their own
        // lists are decided below.
        tvTitle.visibility = View.VISIBLE
        cons1.visibility = View.VISIBLE
        tvTitleCompelet.visibility = View.VISIBLE
        cons2.visibility = View.VISIBLE
        tvEmpty.visibility = View.GONE

        val hkList: MutableList<Order> = ArrayList<Order>()
        val usList: MutableList<Order> = ArrayList<Order>()

        // Orders with a null exchange_type are skipped, "K" orders go to the HK lists and "P"
        // orders to the US lists, and any other exchange type is not shown at all.
        for (order in orders) {
            val exchangeType = order.exchange_type ?: continue

            when (exchangeType) {
                "K" -> hkList.add(order)
                "P" -> usList.add(order)
                else -> {}
            }
        }
        val hkUnComptList: MutableList<Order> = ArrayList<Order>()
        val hkComptList: MutableList<Order> = ArrayList<Order>()

        // When there are no HK orders, both HK adapters still get empty lists so that rows from a
        // previous load do not remain visible, and the counts drop to "0".
        if (hkList.isEmpty()) {
            listHk!!.visibility = View.GONE
            layoutHeaderHK!!.visibility = View.GONE

            tvHkItemAmount!!.text = String.format(getString(R.string.all_unComplete_format, "0"))

            listHkComp!!.visibility = View.GONE
            layoutHeaderHKComp!!.visibility = View.GONE
            tvHkItemAmountComp!!.text =
                String.format(getString(R.string.all_unComplete_format, "0"))
            mAdapterHk!!.setNewData(hkUnComptList)
            mAdapterHkComp!!.setNewData(hkComptList)
        } else {
            // Statuses 5, 6, 8, 9 and F count as completed and 0–4, 7, A and E as uncompleted; an
            // order with any other status lands in neither list and is dropped. For example,
            // statuses [2, 6, X] give one uncompleted order, one completed order and one hidden
            // order.
            for (order in hkList) {
                when (order.entrust_status) {
                    "5", "6", "8", "9", "F" -> hkComptList.add(order)
                    "0", "1", "2", "3", "4", "7", "A", "E" -> hkUnComptList.add(order)
                    else -> {}
                }
            }

            // An empty sub-list hides both its header and its list but still resets the adapter,
            // which matters because onViewClicked decides whether to show a header by checking the
            // adapter's data.
            if (hkUnComptList.isEmpty()) {
                mAdapterHk!!.setNewData(hkUnComptList)

                listHk!!.visibility = View.GONE
                layoutHeaderHK!!.visibility = View.GONE

                tvHkItemAmount!!.text = String.format(getString(R.string.all_unComplete_format, "0"))
            } else {
                listHk!!.visibility = View.VISIBLE
                // The count shown in the header row is the size of the sub-list, e.g. three
                // uncompleted HK orders make the format string receive "3".
                tvHkItemAmount!!.text = String.format(
                    getString(
                        R.string.all_unComplete_format,
                        hkUnComptList.size.toString()
                    )
                )
                layoutHeaderHK!!.visibility = View.VISIBLE

                mAdapterHk!!.setNewData(hkUnComptList)
            }

            if (hkComptList.isEmpty()) {
                mAdapterHkComp!!.setNewData(hkComptList)
                listHkComp!!.visibility = View.GONE
                layoutHeaderHKComp!!.visibility = View.GONE

                tvHkItemAmountComp!!.text =
                    String.format(getString(R.string.all_unComplete_format, "0"))
            } else {
                listHkComp!!.visibility = View.VISIBLE
                tvHkItemAmountComp!!.text = String.format(
                    getString(
                        R.string.all_unComplete_format,
                        hkComptList.size.toString()
                    )
                )
                layoutHeaderHKComp!!.visibility = View.VISIBLE

                mAdapterHkComp!!.setNewData(hkComptList)
            }
        }
        // The US section mirrors the HK branch above, using the same status split and the same
        // hide-and-reset rules for empty sub-lists.
        val usUnCompletedList: MutableList<Order> = ArrayList<Order>()
        val usCompletedList: MutableList<Order> = ArrayList<Order>()

        if (usList.isEmpty()) {
            mAdapterUs!!.setNewData(usUnCompletedList)
            mAdapterUsComp!!.setNewData(usCompletedList)
            listUs!!.visibility = View.GONE
            tvUsItemAmount!!.text = String.format(getString(R.string.all_unComplete_format, "0"))

            layoutHeaderUs!!.visibility = View.GONE

            listUsComp!!.visibility = View.GONE
            tvUsItemAmountComp!!.text =
                String.format(getString(R.string.all_unComplete_format, "0"))

            layoutHeaderUsComp!!.visibility = View.GONE
        } else {
            for (order in usList) {
                when (order.entrust_status) {
                    "5", "6", "8", "9", "F" -> usCompletedList.add(order)
                    "0", "1", "2", "3", "4", "7", "A", "E" -> usUnCompletedList.add(order)
                    else -> {}
                }
            }

            if (usUnCompletedList.isEmpty()) {
                mAdapterUs!!.setNewData(usUnCompletedList)
                listUs!!.visibility = View.GONE
                tvUsItemAmount!!.text = String.format(getString(R.string.all_unComplete_format, "0"))

                layoutHeaderUs!!.visibility = View.GONE
            } else {
                listUs!!.visibility = View.VISIBLE
                layoutHeaderUs!!.visibility = View.VISIBLE
                tvUsItemAmount!!.text = String.format(
                    getString(
                        R.string.all_unComplete_format,
                        usUnCompletedList.size.toString()
                    )
                )
                mAdapterUs!!.setNewData(usUnCompletedList)
            }

            if (usCompletedList.isEmpty()) {
                mAdapterUsComp!!.setNewData(usCompletedList)
                listUsComp!!.visibility = View.GONE
                tvUsItemAmountComp!!.text =
                    String.format(getString(R.string.all_unComplete_format, "0"))
                layoutHeaderUsComp!!.visibility = View.GONE
            } else {
                listUsComp!!.visibility = View.VISIBLE
                layoutHeaderUsComp!!.visibility = View.VISIBLE
                tvUsItemAmountComp!!.text = String.format(
                    getString(
                        R.string.all_unComplete_format,
                        usCompletedList.size.toString()
                    )
                )
                mAdapterUsComp!!.setNewData(usCompletedList)
            }
        }
    }

    /**
     * Hides both section titles and their containers and shows only the empty message; showOrders
     * reverses this once it receives a non-empty list.
     */
    fun showEmptyState() {
        tvTitle!!.visibility = View.GONE
        cons1!!.visibility = View.GONE
        tvTitleCompelet!!.visibility = View.GONE
        cons2!!.visibility = View.GONE
        tvEmpty!!.visibility = View.VISIBLE
    }

    /**
     * Reloads only after an OrderParams event has set a non-empty cash account and account type,
     * and only while the fragment is visible to the user; the order events handled below all call
     * this method, so before then they do nothing.
     */
    fun refreshOrders() {
        if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(accountType) && isUserVisible()) {
            orderPresenter?.loadOrders("", fundAccount, true, true)
        }
    }

    override fun showEmpty() {
        showEmptyState()
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isCacheEnabled(): Boolean {
        return true
    }

    override fun onRefreshDone() {
        dismissWaiting()
    }

    override fun getPresenter(): BasePresenter<*>? {
        return orderPresenter
    }

    /**
     * Shown while a cancel request runs; the waiting dialog cannot be dismissed by the user and is
     * closed in onRefreshDone.
     */
    override fun showLoading() {
        showWaiting(getString(R.string.order_revoking), false)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_trader_order
    }

    /**
     * Sticky, so EventBus also delivers the last posted OrderParams when the subscription is made,
     * which lets a fragment created later still pick up the current account.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderParams) {
        // Accepts only categories 1101 and 1106, and only for events whose mode equals this
        // fragment's tradeType; other events leave the account unchanged.
        if (((event.category == 1101)
                    || (event.category == 1106))
            && (event.mode == tradeType)
        ) {
            val fundAccountBean = event.fundAccount

            // A null fundAccount leaves the earlier account and labels in place and does not
            // reload.
            if (fundAccountBean != null) {
                fundAccount = fundAccountBean
                cashAccount = fundAccount!!.cash_account
                // Takes the last four characters of the cash account for the labels, e.g.
                // "12345678" gives "5678"; the account must therefore be at least four characters
                // long.
                val last4DigitsAccount: String = cashAccount!!.substring(
                    cashAccount!!.length - 4,
                    cashAccount!!.length
                )
                tvHkAcount!!.text =
                    String.format(getString(R.string.keys_106, last4DigitsAccount))
                tvHkAcountComp!!.text =
                    String.format(getString(R.string.keys_106, last4DigitsAccount))
                tvUsAcount!!.text =
                    String.format(getString(R.string.keys_105, last4DigitsAccount))
                tvUsAcountComp!!.text =
                    String.format(getString(R.string.keys_105, last4DigitsAccount))

                // accountType is set before refreshOrders runs, because refreshOrders checks it.
                accountType = fundAccount!!.cash_account_type
                this.refreshOrders()
            }
        }
    }

    /**
     * Each title toggles its own section: the first click hides that section's HK and US lists and
     * turns the arrow down, and the next click shows them again with the arrow up.
     */
    @OnClick(R.id.tvTitle, R.id.tvTitleCompelet)
    fun onViewClicked(view: View?) {
        when (view?.id) {
            R.id.tvTitle -> {
                hkExpanded = !hkExpanded

                if (hkExpanded) {
                    tvTitle!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_assent_down,
                        0
                    )
                    listHk!!.visibility = View.GONE
                    listUs!!.visibility = View.GONE

                    // Headers are hidden only when their adapter has rows; with no rows,
                    // showOrders has already hidden them.
                    if (!mAdapterHk!!.data.isEmpty()) {
                        layoutHeaderHK!!.visibility = View.GONE
                    }
                    if (!mAdapterUs!!.data.isEmpty()) {
                        layoutHeaderUs!!.visibility = View.GONE
                    }
                } else {
                    tvTitle!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_assent_up,
                        0
                    )

                    // On expanding, a sub-list and its header reappear only when the adapter has
                    // rows, so empty sub-lists stay hidden.
                    if (!mAdapterHk!!.data.isEmpty()) {
                        layoutHeaderHK!!.visibility = View.VISIBLE
                        listHk!!.visibility = View.VISIBLE
                    }

                    if (!mAdapterUs!!.data.isEmpty()) {
                        layoutHeaderUs!!.visibility = View.VISIBLE
                        listUs!!.visibility = View.VISIBLE
                    }
                }
            }
            R.id.tvTitleCompelet -> {
                compExpanded = !compExpanded

                if (compExpanded) {
                    tvTitleCompelet!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_assent_down,
                        0
                    )
                    listHkComp!!.visibility = View.GONE
                    listUsComp!!.visibility = View.GONE
                    if (!mAdapterHkComp!!.data.isEmpty()) {
                        layoutHeaderHKComp!!.visibility = View.GONE
                    }
                    if (!mAdapterUsComp!!.data.isEmpty()) {
                        layoutHeaderUsComp!!.visibility = View.GONE
                    }
                } else {
                    tvTitleCompelet!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_assent_up,
                        0
                    )
                    if (!mAdapterHkComp!!.data.isEmpty()) {
                        layoutHeaderHKComp!!.visibility = View.VISIBLE
                        listHkComp!!.visibility = View.VISIBLE
                    }
                    if (!mAdapterUsComp!!.data.isEmpty()) {
                        layoutHeaderUsComp!!.visibility = View.VISIBLE
                        listUsComp!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen only after the login check succeeds; it relies on cashAccount having
     * been set by an earlier OrderParams event.
     */
    override fun onCheckDetail(order: Order?) {
        TradeLoginManager.create(requireContext()).checkLoginWithCallback(object : LoginCallback {
            override fun onSuccess() {
                // 跳转详情列表
                OrderDetailsActivity.startActivity(
                    requireContext(),
                    order!!.entrust_no,
                    order.isCurr_day,
                    cashAccount!!
                )
            }
        }, false)
    }

    /**
     * Goes through checkTradeLogin rather than the plain login check used for details, so the
     * trade login must succeed before the modify screen opens.
     */
    override fun onModify(order: Order?) {
        TradeLoginManager.create(activity).checkTradeLogin(object : LoginCallback {
            override fun onSuccess() {
                // The default entrust property is "0" for "P" orders and "e" for all others, and
                // the order's own entrust_prop replaces it whenever that is non-empty.
                var entrustProp: String? =
                    if (TextUtils.equals(order!!.exchange_type, "P")) "0" else "e"
                if (!TextUtils.isEmpty(order.entrust_prop)) {
                    entrustProp = order.entrust_prop
                }
                // The exchange type and raw stock code are combined by TradeHelper before they are
                // passed to the modify screen.
                val stockCode = TradeHelper.convertStockCode(
                    order.exchange_type, order.stock_code
                )

                TradeModifyActivity.startWithEntrust(
                    activity!!,
                    stockCode,
                    order.stock_namegb,
                    order.entrust_price.toString(),
                    order.entrust_amount.toString(),
                    entrustProp!!,
                    order.entrust_bs,
                    order.entrust_no
                )
            }
        }, false)
    }

    /**
     * Cancelling also needs the trade login, and only after it succeeds does the confirmation
     * dialog open.
     */
    override fun onCancel(order: Order?) {
        TradeLoginManager.create(activity).checkTradeLogin(object : LoginCallback {
            override fun onSuccess() {
                showCancelDialog(order)
            }
        }, false)
    }

    /**
     * Builds the notice from the order through EntrustNoticeFactory; only the positive button
     * sends the cancel, passing the current fundAccount and accountType, while the negative button
     * just closes the dialog.
     */
    fun showCancelDialog(order: Order?) {
        val entrustNoticeBean = EntrustNoticeFactory.buildRevertNotice(context, order)

        val tradeNoticeView = DialogOrderView(activity)
        tradeNoticeView.setEntrustNoticeBean(entrustNoticeBean)
        val dialog = CommonDialog(activity!!)
        dialog.setTitle(entrustNoticeBean.title)
        dialog.setView(tradeNoticeView)
        dialog.setNegativeButton(context!!.getString(R.string.cancel), null)
        dialog.setPositiveButton(context!!.getString(R.string.ok)) { _, _ ->
            orderPresenter?.submitCancelOrder(order, fundAccount, accountType)
        }
        dialog.show()
    }

    /**
     * The CountHolder, TradeMarker and ConfirmDialogStub events carry no data used here; each
     * simply triggers a reload on the main thread, subject to the conditions in refreshOrders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(countHolder: CountHolder) {
        refreshOrders()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(t: TradeMarker) {
        refreshOrders()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(confirmDialogStub: ConfirmDialogStub) {
        refreshOrders()
    }

    companion object {
        @JvmStatic
        fun newInstance(tradeType: Int): TraderOrderFragment {
            val arguments = Bundle()
            arguments.putInt("TRADE_TYPE", tradeType)
            val fragment = TraderOrderFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
