package com.wl.trade.main.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.view.fragment.AdvanceWebFragment

/**
 * An activity with its own layout (a web page: AdvanceWebFragment) and no presenter; it shows the title extra.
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
        // The page itself is the layout's AdvanceWebFragment, which reads the url extra.
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
    }

    /** The title (the extra's, or the page's own when none was given) goes to the title bar. */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        appNavBar?.setTitle(title)
    }

    /** Back goes back in the page's history first. */
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.fragment_web_native) as? AdvanceWebFragment
        if (page == null || !page.goBack()) {
            super.onBackPressed()
        }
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
