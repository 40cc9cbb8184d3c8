/*
 * Opens a PDF the same way as PdfActivity, but also takes a share title and logo and initializes
 * MobSDK. startActivity writes four string extras. initLayout runs super, then MobSDK.init, then
 * reads the extras. It then places a PdfFragment for the URL, keeping a reference to it in
 * pdfFragment.
 */
package com.wl.trade.main.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.mob.MobSDK
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.view.fragment.PdfFragment

class SharePdfActivity : BaseActivity<BasePresenter<*>>() {
    private var title: String? = null
    private var url: String? = null
    private var shareLogo: String? = null
    private var shareTitle: String? = null
    private var pdfFragment: PdfFragment? = null

    companion object {
        private val EXTRA_TITLE = "title"
        private val EXTRA_URL = "url"
        private val EXTRA_SHARE_LOGO = "shareLogo"
        private val EXTRA_SHARE_TITLE = "shareTitle"

        @JvmStatic
        fun startActivity(context: Context?, title: String, url: String, shareTitle: String, shareLogo: String) {
            context ?: return
            val intent = Intent(context, SharePdfActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_SHARE_LOGO, shareLogo)
            intent.putExtra(EXTRA_SHARE_TITLE, shareTitle)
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
        super.initLayout(view)
        // MobSDK is initialized with this activity before any extra is read or the fragment is
        // placed.
        MobSDK.init(this) //ShareSDK init
        initData()
        initView()
    }

    private fun initData() {
        title = intent.getStringExtra(EXTRA_TITLE)
        url = intent.getStringExtra(EXTRA_URL)
        shareLogo = intent.getStringExtra(EXTRA_SHARE_LOGO)
        shareTitle = intent.getStringExtra(EXTRA_SHARE_TITLE)
    }

    fun initView() {
        appNavBar.title = this.title
        appNavBar.setRightIcon(R.drawable.icon_share, View.OnClickListener { })
        // The fragment is kept in pdfFragment as well as being handed to replaceFragment.
        pdfFragment = PdfFragment.newInstance(url)
        replaceFragment(R.id.container, pdfFragment)
    }

    override fun getStatisticsName(): String? {
        // A missing title gives "-PDF", while "Fund report" gives "Fund report-PDF".
        return (title ?: "") + "-PDF"
    }
}
