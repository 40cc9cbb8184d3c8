/*
 * Shows the outcome of a customer authorization. The screen starts in a loading state and asks the
 * presenter to load, and the result is applied through one of the two PowerDiscremView callbacks.
 * Each callback fills in the icon, title, description and button text and background. On success,
 * and again on every button tap, a PowerConstants event is posted on the default EventBus. The
 * button always closes the screen, first asking the presenter to load again if getPowerEnabled
 * returns false.
 */
package com.wl.trade.power.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.power.misc.PowerConstants
import com.wl.trade.power.presenter.PowerDiscremPresenter
import com.wl.trade.power.view.PowerDiscremView
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.util.ThemeUtils
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.greenrobot.eventbus.EventBus

class CustomerResultActivity : BaseActivity<PowerDiscremPresenter>(), PowerDiscremView {
    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_trade_window
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        if (ThemeUtils.isDarkMode()) {
            window.statusBarColor = resources.getColor(R.color.ui_bg_exchange)
        } else {
            window.statusBarColor = resources.getColor(R.color.ui_text_white)
        }
        appNavBar.setBackground(R.color.ui_bg_exchange)
        appNavBar.setTitle(getString(R.string.customer_power))
        // The loading state is set here, before onLoadData fires the request. The callbacks below
        // change the views' text but do not call setState themselves.
        setState(IStateView.ViewState.LOADING)
        initClick()
    }

    override fun onLoadData() {
        super.onLoadData()
        // The outcome is delivered through onPowerDiscremSuccess or onPowerDiscremFial.
        presenter.loadPower()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_result
    }

    override fun onPowerDiscremFial() {
        // Result icon
        findViewById<ImageView>(R.id.image_result)!!.imageResource = R.drawable.ic_customer_athu_result_success
        findViewById<TextView>(R.id.tv_result)!!.text = getString(R.string.commit_fail)
        findViewById<TextView>(R.id.tv_result_desc)!!.text = getString(R.string.try_again_please)
        // On failure the button reads as submit, but its click handler still posts the event and
        // finishes the activity after the optional reload.
        findViewById<TextView>(R.id.tv_states)!!.text = getString(R.string.submit)

        // Button background
        findViewById<TextView>(R.id.tv_states)!!.backgroundResource = R.drawable.shape_power_dicrem
    }

    override fun onPowerDiscremSuccess() {
        // Result icon
        findViewById<ImageView>(R.id.image_result)!!.imageResource = R.drawable.ic_customer_athu_result_success
        findViewById<TextView>(R.id.tv_result)!!.text = getString(R.string.customer_power_success)
        findViewById<TextView>(R.id.tv_result_desc)!!.text = getString(R.string.you_have_compeleted_auth)
        findViewById<TextView>(R.id.tv_states)!!.text = getString(R.string.finish)

        // Button background
        findViewById<TextView>(R.id.tv_states)!!.backgroundResource = R.drawable.shape_0f_21_bg

        // This event is also posted in the click handler, so a success followed by a button tap
        // posts it twice.
        EventBus.getDefault().post(PowerConstants())
    }

    private fun initClick() {
        findViewById<TextView>(R.id.tv_states)!!.setOnClickListener {
            // The reload is only started here. The event is posted and the screen finishes right
            // away, whatever the reload's outcome.
            if (!presenter.getPowerEnabled()) presenter.loadPower()
            EventBus.getDefault().post(PowerConstants())
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, CustomerResultActivity::class.java)
            context.startActivity(intent)
        }
    }
}
