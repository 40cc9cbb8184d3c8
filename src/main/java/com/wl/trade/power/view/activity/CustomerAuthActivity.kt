/*
 * Shows an authorization screen with two consent checkboxes and a button, and moves on to the
 * result screen only once both boxes are checked. Two boolean fields mirror the checkbox states.
 * Each checkbox listener updates its own field and then repaints the button background from both.
 * The two consent labels each get a colored, non-underlined range that opens a web page when
 * tapped. A tap on the button while either box is unchecked does nothing; otherwise it starts the
 * result activity and finishes this one, so going back skips this screen.
 */
package com.wl.trade.power.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.westock.common.baseclass.IBaseView
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.util.ThemeUtils
import org.jetbrains.anko.backgroundResource

class CustomerAuthActivity : BaseActivity<Any>(), IBaseView {
    /**
     * Mirrors cb_power_agree, while the next field mirrors cb_customer_discerm. Both start false
     * and change only in the listeners in initClick, so the button stays inactive until the user
     * checks each box.
     */
    private var isAgreeDiscrem: Boolean = false
    private var isCustomerAuth: Boolean = false

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_trade_window
    }

    /**
     * Nothing to fetch here, because the screen is driven only by local checkbox state.
     */
    override fun onLoadData() {

    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // The status bar color follows the current theme.
        if (ThemeUtils.isDarkMode()) {
            window.statusBarColor = resources.getColor(R.color.ui_bg_exchange)
        } else {
            window.statusBarColor = resources.getColor(R.color.ui_text_white)
        }
        appNavBar.setBackground(R.color.ui_bg_exchange)
        appNavBar.setTitle(getString(R.string.customer_power))
        initPowerContent()
        initClick()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_authorization
    }

    private fun initClick() {
        // The !! throws if the layout lacks this view. The listeners below only store state and
        // recompute the button look; they do not submit anything.
        val cb_power_agree = findViewById<CheckBox>(R.id.cb_power_agree)!!

        cb_power_agree.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                isAgreeDiscrem = p1
                initBtnStates(isAgreeDiscrem, isCustomerAuth)
            }

        })

        var cb_customer_discerm = findViewById<CheckBox>(R.id.cb_customer_discerm)!!

        cb_customer_discerm.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                isCustomerAuth = p1
                initBtnStates(isAgreeDiscrem, isCustomerAuth)
            }
        })

        var tv_empower = findViewById<TextView>(R.id.tv_empower)!!
        tv_empower.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Reads the mirrored fields rather than the views. Both must be true, so a tap
                // with one box checked is ignored silently.
                if (isAgreeDiscrem && isCustomerAuth) {
                    CustomerResultActivity.startActivity(this@CustomerAuthActivity)
                    this@CustomerAuthActivity.finish()
                }
            }
        })
    }

    // The empower button background reflects whether both boxes are checked
    private fun initBtnStates(isAgree: Boolean, isCustomeAuth: Boolean) {
        // Any combination other than both true reverts to the normal drawable, so unchecking
        // either box restores the inactive look.
        if (isAgree && isCustomeAuth) {
            findViewById<TextView>(R.id.tv_empower)!!.backgroundResource = R.drawable.shape_power_dicrem
        } else {
            findViewById<TextView>(R.id.tv_empower)!!.backgroundResource = R.drawable.shape_power_dicrem_normal
        }
    }

    private fun initPowerContent() {
        val tv_power_agree = findViewById<TextView>(R.id.tv_power_agree)!!
        val tv_customer_discerm = findViewById<TextView>(R.id.tv_customer_discerm)!!

        // The layout's existing text is copied into builders, so spans can be added without
        // changing the characters.
        val powerText = tv_power_agree.text
        val powerSpanText = SpannableStringBuilder(powerText)
        val customerText = tv_customer_discerm.text
        val customerStyledText = SpannableStringBuilder(customerText)

        val colorPrimary = Color.parseColor("#FF2A63E4")
        val colorSpan = ForegroundColorSpan(colorPrimary)

        val powerClickPre = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebPageLauncher.openAuthorizeAgree(this@CustomerAuthActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Removes the underline that ClickableSpan draws by default, leaving the color as
                // the only link cue.
                ds.isUnderlineText = false
            }
        }

        val powerClickRange = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebPageLauncher.openAuthorizeList(this@CustomerAuthActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // Span ends are exclusive. The first link covers characters 4 through 8 (5 chars) and the
        // second covers 4 through 15 (12 chars). The label texts must be at least 9 and 16
        // characters long, or setSpan throws.
        powerSpanText.setSpan(powerClickPre, 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        customerStyledText.setSpan(powerClickRange, 4, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        powerSpanText.setSpan(colorSpan, 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        customerStyledText.setSpan(colorSpan, 4, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // hides the selection tint on a tap.
        tv_power_agree.movementMethod = LinkMovementMethod.getInstance()
        tv_power_agree.highlightColor = Color.TRANSPARENT
        tv_power_agree.text = powerSpanText

        tv_customer_discerm.movementMethod = LinkMovementMethod.getInstance()
        tv_customer_discerm.highlightColor = Color.TRANSPARENT
        tv_customer_discerm.text = customerStyledText
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // A plain launch with no extras, because the activity reads nothing from its intent.
            val intent = Intent(context, CustomerAuthActivity::class.java)
            context.startActivity(intent)
        }
    }
}
