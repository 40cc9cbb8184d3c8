/*
 * Offers the user US market quote access and shows the result of asking for it. The receive button
 * hands the request to the presenter. A tip text carries a clickable link that opens an agreement
 * PDF, and an image is picked by app language. Outcomes come back through the AlertSetView
 * callbacks. showAlertSet shows a deposit dialog or a toast. showAlertError stores the US level
 * and posts MarketStatusEvent(204), which AllEtfListFragment uses to replace this screen with the
 * US ETF list.
 */
package com.wl.trade.quotation.view.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.wl.trade.main.constant.TradeConstants
import com.wl.trade.R
import com.wl.trade.main.view.AlertSetView
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.BaseSubscriber
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.util.UserHelper
import com.wl.trade.main.view.activity.PdfActivity
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.common.event.MarketStatusEvent
import com.wl.trade.quotation.presenter.UsQuotationPresenter
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_us_quotation_receive.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class UsQuotationReceiveFragment : BaseFragment<UsQuotationPresenter>(),AlertSetView{

    override fun getLayoutResource(): Int {
        return R.layout.fragment_us_quotation_receive
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        tvReceive.onClick {
            // mPresenter may be null, and then the click does nothing.
            mPresenter?.receiveUsAccess(activity)
        }
        val ss = SpannableString(getString(R.string.us_access_friendly_tip))
        val span = object: ClickableSpan() {
            override fun onClick(widget: View) {
                PdfActivity.startActivity(activity,getString(R.string.us_access_related_agreement),TradeConstants.WEB_BASE_URL + "agreements/subagreemstandalone.pdf")
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color= Color.parseColor("#2B98EC")
                ds.isUnderlineText = false
            }
        }
        // The span bounds are fixed character offsets into the localized tip string. If the string
        // text changes, they must be updated, because setSpan throws when an offset is beyond the
        // string length. Every language other than English uses the 36..42 range.
        if (LanguageUtils.isEnglish()){
            ss.setSpan(span,119,137, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else {
            ss.setSpan(span,36,42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvFriendlyTip.text = ss
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. Without it the link
        // text would be colored but inert.
        tvFriendlyTip.movementMethod = LinkMovementMethod.getInstance()
        when {
            LanguageUtils.isSimplifiedChinese() -> ivUsAccess.setImageResource(R.drawable.ic_us_receive_access_cn)
            LanguageUtils.isTraditionalChinese() -> ivUsAccess.setImageResource(R.drawable.ic_us_receive_access_hk)
            LanguageUtils.isEnglish() -> ivUsAccess.setImageResource(R.drawable.ic_us_receive_access_us)
            else -> ivUsAccess.setImageResource(R.drawable.ic_us_receive_access_us)
        }

    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun showAlertSet(message :String,errorCode:Int) {
        // Only errorCode 2 gets the deposit dialog, and an empty message is replaced with the
        // balance-not-enough text. Every other code just toasts the message as given.
        if (errorCode == 2){
            var msg = message
            if (TextUtils.isEmpty(msg)){
                msg = getString(R.string.us_access_balance_not_enough)
            }
            // activity!! throws if the fragment is no longer attached when the callback arrives.
            CommonDialog(activity!!).run {
                setTitleRes(R.string.common_dialog_title)
                setMessageText(msg)
                setNegativeAction(R.string.cancel,null)
                setPositiveAction(R.string.goto_deposite_now, DialogInterface.OnClickListener { _, _ ->
                    WebPageLauncher.openSaveMoney(this@UsQuotationReceiveFragment.activity)
                })
                showDialog()
            }
        }else {
            ToastUtils.show(message)
        }

    }

    override fun onLoadData() {
        // No data is loaded here. After a one-second timer, the subscriber calls
        // resetRefreshStatus on the main thread so a pull-to-refresh gesture finishes. The
        // subscription is registered through addSubscription.
        addSubscription(rx.Observable.timer(1,TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<Any>() {
                    override fun onSuccess(`object`: Any?) {
                        resetRefreshStatus()
                    }
                }))
    }

    /**
     * Stores US market level "2" and notifies listeners of the change.
     */
    override fun showAlertError() {
        PreferenceUtils.putString("MARKET_LEVEL_US", "2")
        // AllEtfListFragment's MarketStatusEvent handler reacts to this post. The preference is
        // written first, so UserHelper state read during that rebuild can already see level "2".
        org.greenrobot.eventbus.EventBus.getDefault().post(MarketStatusEvent(204))
        UserHelper.updateMarketLevel()
    }

    companion object{
        @JvmStatic
        fun newInstance(): UsQuotationReceiveFragment {
            return UsQuotationReceiveFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
