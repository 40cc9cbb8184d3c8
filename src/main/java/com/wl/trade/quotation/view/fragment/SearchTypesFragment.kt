/*
 * Hosts a search screen. It reads its launch options from the arguments bundle, inflates one of
 * two search-bar layouts into a stub, and sends debounced text from the search field to child
 * search fragments held in a tabbed pager. Typing, page switches and bus events all end in
 * performSearch or searchKeyword on those children, each called null-safely. searchType holds the
 * active category ("0" or "1"). It is set from the arguments and overwritten when the page
 * changes, so it decides both the hint text and which child gets each keyword. keyword keeps the
 * last debounced text so bus events can rerun the search.
 */
package com.wl.trade.quotation.view.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding.widget.RxTextView
import com.qiniu.util.ViewUtils
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.NullUtils
import com.westock.common.view.CustomPagerAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.n.order.OrderParams
import com.wl.trade.quotation.event.ValueEvent
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_search_types.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.android.schedulers.AndroidSchedulers

/**
 * 搜索
 **/
class SearchTypesFragment : BaseFragment<BasePresenter<*>>() {
    private lateinit var etCondition: EditText
    private var typeFragment: SearchResultFragment? = null // 基金
    private var stockSearchFragment: StockSearchFragment? = null // 股票
    private var groupId: Int = -1
    private var from: String = ""
    /**
     * Nullable because arguments?.getBoolean yields null when there is no bundle, and only true
     * opens the keyboard.
     */
    private var showSoftKeyboard: Boolean? = true
    private var keyword: String = ""
    private var searchType: String? = null
    /**
     * Stays -1 when the caller supplies no group type; it is passed unchanged to the stock child.
     */
    private var groupType = -1

    override fun getLayoutResource() = R.layout.fragment_search_types

    override fun getRootViewBackgroundColorResId() = R.color.search_activity_bg

    override fun isSearchEnabled() = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        from = NullUtils.null2String(arguments?.getString("FROM"))
        searchType = arguments?.getString("SEARCH_TYPE")
        showSoftKeyboard = arguments?.getBoolean("ISSHOWSOFTKEYBOARD")
        // The !! requires a bundle here, which newInstance always attaches.
        groupType = arguments!!.getInt("GROUP_TYPE",-1)
        isFromTradePage()
        // Falls back to -1 both when the key is absent and when there is no bundle at all.
        groupId = arguments?.getInt("GROUP_ID", -1) ?: -1
        // Assigned in both branches below, so it is definitely set before the clear-button handler
        // uses it.
        val ivClear: ImageView

        /**
         * 行情搜索 - 兼容交易
         */
        if(isFromTradePage()){
            // The trade-page variant has no cancel button, so only the quotation branch wires one.
            vsSearch.layoutResource = R.layout.layout_trade_search
            val rlCondition = vsSearch.inflate() as ViewGroup
            etCondition = ViewUtils.findView(rlCondition, R.id.etCondition)
            ivClear = ViewUtils.findView(rlCondition, R.id.ivClear)
        }else {
            vsSearch.layoutResource = R.layout.layout_quotation_search
            val rlCondition = vsSearch.inflate() as ViewGroup
            etCondition = ViewUtils.findView(rlCondition, R.id.etCondition)
            ivClear = ViewUtils.findView(rlCondition, R.id.ivClear)
            val tvCancel = ViewUtils.findView<TextView>(rlCondition, R.id.tvCancel)

            // Hides the keyboard first so it does not stay on screen while the activity closes.
            tvCancel.onClick {
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(etCondition.windowToken, 0)
                activity!!.finish()
            }
        }
        // debounce waits for 500 ms of quiet: typing "a" then "b" quickly emits once with "ab".
        // RxJava's default debounce scheduler is a background one, so observeOn moves the emission
        // back to the main thread before views are touched.
        RxTextView.textChanges(etCondition)
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<CharSequence?>() {
                override fun onSuccess(charSequence: CharSequence?) {
                    keyword = charSequence.toString()
                    // Empty text resets both children and hides the clear button, whatever the
                    // active category.
                    if (TextUtils.isEmpty(keyword)) {
                        ivClear?.visibility = View.GONE
                        stockSearchFragment?.performSearch(keyword)
                        typeFragment?.searchKeyword(keyword)
                        return
                    }
                    ivClear?.visibility = View.VISIBLE
                    // A null or empty searchType counts as a stock search, the same as "1".
                    if (TextUtils.equals(searchType, "1") || TextUtils.isEmpty(searchType)) {
                        stockSearchFragment?.performSearch(keyword)
                    } else if (TextUtils.equals(searchType, "0")) {
                        typeFragment?.searchKeyword(keyword)
                    }
                }
            })
        setupViewPager()
        // Page and hint follow the launch searchType; an empty or null value takes the same branch
        // as "0".
        if (TextUtils.equals(searchType, "0") || TextUtils.isEmpty(searchType)) {
            viewPager.currentItem = 0
            updateSearchHint()
        } else {
            viewPager.currentItem = 1
            updateSearchHint()
        }
        // Clearing goes through the textChanges stream, so after the debounce the empty-text
        // branch hides this button and resets the results.
        ivClear.onClick { etCondition.setText("") }

        if (showSoftKeyboard == true) {
            // The 500 ms delay lets the view attach before it takes focus. The activity check
            // skips the keyboard if the screen closed in the meantime.
            etCondition.postDelayed({
                if (activity != null && !activity!!.isFinishing) {
                    etCondition.requestFocus()
                    (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                        etCondition,
                        0
                    )
                }
            }, 500)
        }
    }

    private fun isFromTradePage():Boolean{
        return TextUtils.equals("trade_page", from)
    }

    /**
     * "0" picks the fund hint; any other value picks the trade hint or the general hint, depending
     * on where the screen was opened from.
     */
    private fun updateSearchHint() {
        if (TextUtils.equals(searchType, "0")) {
            etCondition.hint = requireContext().getString(R.string.fund_search_hint)
        } else {
            if(isFromTradePage()){
                etCondition.hint = requireContext().getString(R.string.trade_search_hint)
            }else{
                etCondition.hint = requireContext().getString(R.string.search_hint)
            }

        }
    }

    private fun setupViewPager() {
        // Registered before the adapter is set, so page selections that follow the adapter setup
        // are seen.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            // Rewrites searchType so later typing goes to the matching child. It reruns the search
            // only when the field already holds text, so an empty field triggers nothing.
            override fun onPageSelected(i: Int) {
                if (i == 0) { // 基金
                    searchType = "0"
                    etCondition.hint = requireContext().getString(R.string.fund_search_hint)
                    if (!TextUtils.isEmpty(etCondition.text.toString())) {
                        typeFragment?.searchKeyword(etCondition.text.toString())
                    }
                } else { // 股票
                    searchType = "1"
                    if(isFromTradePage()){
                        etCondition.hint = requireContext().getString(R.string.trade_search_hint)
                    }else{
                        etCondition.hint = requireContext().getString(R.string.search_hint)
                    }
                    if (!TextUtils.isEmpty(etCondition.text.toString())) {
                        stockSearchFragment?.performSearch(etCondition.text.toString())
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        val titles: MutableList<String> = ArrayList()
        val fragments: MutableList<Fragment> = ArrayList()
        // from, groupId and groupType from this fragment's arguments are handed down to the stock
        // child.
        stockSearchFragment = StockSearchFragment.newInstance(from, groupId,groupType)
        fragments.add(stockSearchFragment!!)
        titles.add(getString(R.string.stock))
        // Setting the limit to the page count keeps every child alive, so the stored child
        // references stay usable while a page is off screen.
        viewPager.offscreenPageLimit = fragments.size
        val customPagerAdapter =
            CustomPagerAdapter(
                childFragmentManager,
                fragments, titles
            )
        viewPager.adapter = customPagerAdapter
        // The tab strip is bound after the adapter is set so it can read the page titles.
        tlSearchType.setViewPager(viewPager)
        viewPager.offscreenPageLimit = fragments.size
    }



    /**
     * setText feeds the same debounced stream as typing, so a search follows. The selection puts
     * the cursor after the text.
     */
    fun setSearchText(search: String) {
        etCondition.setText(search)
        etCondition.setSelection(search.length)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            from: String,
            searchType: String,
            groupId: Int,
            groupType:Int,
            showSoftKeyboard: Boolean = true
        ): SearchTypesFragment {
            val fragment = SearchTypesFragment()
            val bundle = Bundle()
            bundle.putString("FROM", from)
            bundle.putString("SEARCH_TYPE", searchType)
            bundle.putInt("GROUP_ID", groupId)
            bundle.putInt("GROUP_TYPE", groupType)
            // Every key here matches one read in initLayout; a missing showSoftKeyboard argument
            // defaults to true.
            bundle.putBoolean("ISSHOWSOFTKEYBOARD", showSoftKeyboard)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 收到 1108 事件时把代码填入搜索框并弹出键盘
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderParams){
        // Only category 1108 is handled: the stock code is put into the field, the field is
        // focused and the keyboard opens 500 ms later. setText then starts a debounced search
        // through the text stream.
        if(event.category == 1108){

            var code =NullUtils.null2String(event.stockCode)
            etCondition.setFocusable(true)
            etCondition.setFocusableInTouchMode(true)
            etCondition.requestFocus()
            etCondition.postDelayed({
                if (activity != null && !activity!!.isFinishing) {
                    (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                        etCondition,
                        0
                    )
                }
            }, 500)
            etCondition.setText(code)
            etCondition.setSelection(code.length)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ValueEvent) {

        // 1 reruns the stock child with the last debounced keyword, and 2 reruns the fund child.
        // Other values are ignored.
        when (event.value) {
            1 -> {
                /**刷新股票tab的列表  */
                stockSearchFragment?.performSearch(keyword)
            }
            2 -> {
                /**刷新下基金tab*/
                 typeFragment?.searchKeyword(keyword)
            }
        }

    }


}
