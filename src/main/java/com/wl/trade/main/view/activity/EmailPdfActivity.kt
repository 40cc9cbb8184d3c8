/*
 * Shows a statement's PDF and lets the user ask for it to be emailed. launch passes the Statement
 * as a parcelable extra, and initLayout reads it into mStatement before building the PDF fragment,
 * title bar and option selector from it. Tapping the bar's right icon opens the selector, and
 * choosing its single option hands the statement to the presenter's sendStatement. The outcome
 * comes back through the StatementView callbacks, each of which shows a dialog. doBack dismisses
 * the selector when it is showing and returns false in that case.
 */
package com.wl.trade.main.view.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.wl.trade.R
import com.wl.trade.rsa.getTypeLabel
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.BaseActivity.BackListener
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.view.fragment.PdfFragment
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.selector.OptionSelector
import com.wl.trade.mine.model.bean.Statement
import com.wl.trade.mine.presenter.StatementSendPresenter
import com.wl.trade.mine.view.StatementView

class EmailPdfActivity : BaseActivity<StatementSendPresenter>(), BackListener, StatementView {
    companion object {
        private val EXTRA_STATEMENT = "statement"

        /**
         * A null context starts nothing. The statement travels under EXTRA_STATEMENT, the same key
         * initData reads it back from.
         */
        fun launch(context: Context?, statement: Statement) {
            context ?: return
            val intent = Intent(context, EmailPdfActivity::class.java)
            intent.putExtra(EXTRA_STATEMENT, statement)
            context.startActivity(intent)
        }
    }

    private var mSelector: OptionSelector? = null
    private var mStatement: Statement? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_pdf
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(view: View?) {
        setOnBackPressedListener(this)
        // initData must run before initView, because the fragment URL, the title and the selector
        // callback all read mStatement.
        initData()
        initView()
    }

    private fun initData() {
        mStatement = intent.getParcelableExtra(EXTRA_STATEMENT)
    }

    fun initView() {
        replaceFragment(R.id.container, PdfFragment.newInstance(mStatement?.url))
        initTitleBar()
        initSelector()
    }

    private fun initTitleBar() {
        appNavBar.title = getTypeLabel(mStatement)
        appNavBar.setRightIcon(R.drawable.ic_more_horiz_black_36dp, View.OnClickListener {
            // A tap does nothing while the selector is already showing, and nothing when no
            // selector has been built yet.
            mSelector?.let { selector ->
                if (selector.isShowing) {
                    return@OnClickListener
                }
                selector.show()
            }
        })
    }

    private fun initSelector() {
        val items = arrayOf(getString(R.string.send_to_my_email))
        mSelector = OptionSelector(items, this, object : OptionSelector.OnOptionSelectListener {
            override fun onOptionSelected(key: Any?, position: Int) {
                // Nothing is sent when there is no statement or when the position is -1. Otherwise
                // the statement goes to the presenter with this activity as the context.
                val statement = mStatement ?: return
                if (position == -1) {
                    return
                }

                presenter?.sendStatement(this@EmailPdfActivity, statement)
            }
        })
        // The selector is made non-cancelable, and doBack dismisses it when it is showing.
        mSelector?.isCancelable = false
    }

    override fun getStatisticsName(): String? {
        return mStatement?.title + "-PDF"
    }

    override fun onSendStatementSuccess(msg: String) {
        val dialog = CommonDialog(this)
        dialog.setMessage(msg)
        dialog.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
        })
        dialog.show()
    }

    override fun onSendStatementError(msg: String) {
        val dialog = CommonDialog(this)
        // An empty message falls back to the generic send-failure text. The button opens the
        // security settings page through WebPageLauncher.
        dialog.setMessage(if (TextUtils.isEmpty(msg)) getString(R.string.send_email_failed) else msg)
        dialog.setPositiveButton(R.string.bind_right_now, DialogInterface.OnClickListener { _, _ ->
            WebPageLauncher.openSecuritySettings(this)
        })
        dialog.show()
    }

    override fun doBack(): Boolean {
        val selector = mSelector
        // Returns false only after dismissing an open selector, and true otherwise.
        if (selector != null && selector.isShowing) {
            selector.dismiss()
            return false
        }
        return true
    }
}
