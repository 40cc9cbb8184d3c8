/*
 * Opens a PDF from a URL under a given title, with no presenter. startActivity stores both values
 * as extras. initLayout then reads them back, places a PdfFragment for the URL into the container
 * and puts the title in the bar.
 */
package com.wl.trade.main.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.view.fragment.PdfFragment

class PdfActivity : BaseActivity<BasePresenter<*>>() {
    private var title: String? = null
    private var url: String? = null

    companion object {
        private val EXTRA_TITLE = "title"
        private val EXTRA_URL = "url"

        @JvmStatic
        fun startActivity(context: Context?, title: String, url: String) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, PdfActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pdf
    }

    override fun getPresenter(): BasePresenter<*>? {
        return null
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(view: View) {
        // super.initLayout runs first. initData then fills title and url, which initView reads, so
        // that order must be kept.
        super.initLayout(view)
        initData()
        initView()
    }

    private fun initData() {
        title = intent.getStringExtra(EXTRA_TITLE)
        url = intent.getStringExtra(EXTRA_URL)
    }

    private fun initView() {
        appNavBar.title = this.title
        replaceFragment(R.id.container, PdfFragment.newInstance(url))
    }

    override fun getStatisticsName(): String? {
        // A missing title still gives a name: "Report" becomes "Report-PDF", and null becomes
        // "-PDF".
        return (title ?: "") + "-PDF"
    }
}
