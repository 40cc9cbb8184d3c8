/*
 * Shows the contact (phone or email) a verification code is sent to, lets the user request that
 * code, and submits what they type. initLayout reads a CheckTypeBean from the arguments and picks
 * the empty state or the contact view. Requests and checks go through the presenter, and
 * startAuthCodeCountdown and navigateToSuccess are the AuthView callbacks that report back.
 * checkTypeBean and subscription are shared with the EventBus handler, which can swap in a new
 * contact and cancel a running countdown.
 */
package com.wl.trade.mine.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.Countdown
import com.westock.common.utils.DensityUtils
import com.wl.trade.R
import com.wl.trade.common.event.AuthStatusEvent
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.constant.TradeConstants
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.activity.PdfActivity
import com.wl.trade.main.view.widget.PageStateView
import com.wl.trade.mine.model.bean.CheckTypeBean
import com.wl.trade.mine.presenter.AuthPresenter
import com.wl.trade.mine.view.AuthView
import com.wl.trade.mine.view.activity.CheckSuccessActivity
import kotlinx.android.synthetic.main.fragment_check_type.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class CheckTypeFragment : BaseFragment<AuthPresenter>(), AuthView {

    /**
     * Set in initLayout and replaced only by a matching AuthStatusEvent; reading it before
     * initLayout throws UninitializedPropertyAccessException.
     */
    private lateinit var checkTypeBean: CheckTypeBean
    /**
     * Holds the running countdown so onEventMainThread can cancel it; it stays null until the
     * first countdown starts.
     */
    private var subscription: Subscription? = null

    override fun needsStateView(): Boolean = true

    override fun useEmptyStateView(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.fragment_check_type

    /**
     * Type "1" gets the not_bind_phone text, and any other type, including null, gets
     * not_bind_email.
     */
    override fun getEmptyView(): View {
        val view = PageStateView(activity)
        view.setText(getString(if (TextUtils.equals(checkTypeBean.type, "1")) R.string.not_bind_phone else R.string.not_bind_email))
        view.setActionButton(getString(R.string.modify_contact), View.OnClickListener { WebPageLauncher.openModifyContact(activity) })
        return view
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Both !! throw if the fragment was built without newInstance or the bean is missing from
        // the arguments.
        checkTypeBean = arguments!!.getParcelable<CheckTypeBean>(AUTH_TYPE)!!
        tvModifyAuthName.text = Html.fromHtml(getString(R.string.tip_change_auth_name))
        tvGetAuthCode.text = getString(R.string.get_auth_code)
        tvGetAuthCode.setTextColor(ColorUtils.getColor(R.color.ui_primary))
        // taps within one second of the previous one are ignored
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(tvGetAuthCode).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers
                .mainThread()).subscribe(Action1 { presenter?.requestAuth(activity!!, checkTypeBean.type
                ?: "", checkTypeBean.regionCode ?: "") }))
        // Submit is enabled only when the trimmed text is non-empty, so input of only spaces keeps
        // it disabled; the background changes along with clickability.
        etAuthCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s?.trim())) {
                    tvSubmit.setBackgroundResource(R.drawable.sl_trade_drawer_blue_corner)
                    tvSubmit.isClickable = true
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.bg_blue_rounded_corner_unclick)
                    tvSubmit.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        tvSubmit.onClick {
            // The waiting dialog is shown as not cancelable. The code is sent as typed, without
            // trimming.
            showWaiting(getString(R.string.is_authing), false)
            presenter?.verifyAuthCode(activity!!, etAuthCode.text.toString(), checkTypeBean.type,
                    checkTypeBean.regionCode)
        }
        // This must come after onClick, because setting a click listener makes a view clickable
        // again. It starts disabled because the field is empty and the watcher fires only on
        // change.
        tvSubmit.isClickable = false
        tvModifyAuthName.onClick {
            WebPageLauncher.openModifyContact(activity)
        }
        tvGuide.onClick {
            PdfActivity.startActivity(activity, getString(R.string.guide_reduce_risk_title), TradeConstants.WEB_BASE_URL + "guide.pdf")
        }
        // An empty or null userName means no contact is bound, so the empty view with its modify
        // button is shown instead of the form.
        if (TextUtils.isEmpty(checkTypeBean.userName)) {
            setState(IStateView.ViewState.EMPTY)
        } else {
            setState(IStateView.ViewState.SUCCESS)
            updateAuthNameView()
        }
    }

    /**
     * Type "1" shows the formatted region code before the name. Type "0" hides it and gives the
     * name a 20dp left margin. Any other type leaves the views as they are.
     */
    private fun updateAuthNameView() {
        if (checkTypeBean.type == "1") {
            tvRegionCode.visibility = View.VISIBLE
            tvRegionCode.text = NumberFormatUtils.formatRegionCode(checkTypeBean.regionCode)
            tvAuthName.text = checkTypeBean.userName
        } else if (checkTypeBean.type == "0") {
            tvRegionCode.visibility = View.GONE
            tvAuthName.text = checkTypeBean.userName
            val layoutParams = tvAuthName.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = DensityUtils.dp2px(activity, 20f)
            tvAuthName.layoutParams = layoutParams
        }
    }

    /**
     * Greys out and disables the button, then counts down from 60, rewriting the label each tick
     * (60, 59, …). On completion it restores the original colour, text and clickability.
     */
    override fun startAuthCodeCountdown() {
        tvGetAuthCode.setTextColor(ColorUtils.getColor(R.color.light_text_5))
        tvGetAuthCode.text = String.format(getString(R.string.get_auth_code_again, 60.toString()))
        tvGetAuthCode.isClickable = false
        // 60-second countdown before the code can be requested again
        subscription = Countdown.create(60).subscribe(object : ResultSubscriber<Int>() {
            override fun onComplete() {
                tvGetAuthCode.setTextColor(ColorUtils.getColor(R.color.ui_primary))
                tvGetAuthCode.text = getString(R.string.get_auth_code)
                tvGetAuthCode.isClickable = true
            }

            override fun onNext(integer: Int?) {
                tvGetAuthCode.text = String.format(getString(R.string.get_auth_code_again, integer?.toString()))
            }
        })
        addSubscription(subscription!!)
    }

    /**
     * The hosting activity is finished after launching the success screen, so Back does not return
     * to this form.
     */
    override fun navigateToSuccess() {
        CheckSuccessActivity.launch(activity!!)
        activity!!.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AuthStatusEvent) {
        if (event.code == 1401) {
            if (TextUtils.equals(event.bean.type, checkTypeBean.type)) {
                if (TextUtils.isEmpty(event.bean.userName)) {
                    setState(IStateView.ViewState.EMPTY)
                } else {
                    setState(IStateView.ViewState.SUCCESS)
                    // A non-empty name adopts the new bean and refreshes the contact. It then
                    // cancels any running countdown and resets the button so a code can be
                    // requested for the new contact at once.
                    checkTypeBean = event.bean
                    updateAuthNameView()
                    if (subscription != null && !subscription!!.isUnsubscribed) {
                        subscription!!.unsubscribe()
                    }
                    tvGetAuthCode.setTextColor(ColorUtils.getColor(R.color.ui_primary))
                    tvGetAuthCode.text = getString(R.string.get_auth_code)
                    tvGetAuthCode.isClickable = true
                }
            }
        }
    }

    companion object {

        private const val AUTH_TYPE = "AUTH_TYPE"

        @JvmStatic
        fun newInstance(checkTypeBean: CheckTypeBean): CheckTypeFragment {
            val authBottomFragment = CheckTypeFragment()
            val bundle = Bundle()
            bundle.putParcelable(AUTH_TYPE, checkTypeBean)
            authBottomFragment.arguments = bundle
            return authBottomFragment
        }
    }
}
