package com.wl.trade.main.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity

/**
 * An activity with its own layout and no presenter. initLayout only runs the base setup.
 */
class WebNativeActivity : BaseActivity<BasePresenter<*>>() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_web_native
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
    }

    companion object {
        private val EXTRA_TITLE = "title"
        private val EXTRA_URL = "url"

        @JvmStatic
        fun startActivity(context: Context?, title: String, url: String) {
            // A null context makes launching a no-op.
            context ?: return
            val intent = Intent(context, WebNativeActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

}
