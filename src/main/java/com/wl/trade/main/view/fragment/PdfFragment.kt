/*
 * Shows a PDF downloaded from a URL passed in the fragment arguments. newInstance stores the URL,
 * initLayout reads it back and chooses the empty or loading state, and onLoadData starts the
 * download. The downloaded file is handed to pdfView on the main thread, which switches the state
 * to success, while any error switches it to error. pdfView is recycled in onDestroy.
 */
package com.wl.trade.main.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import butterknife.ButterKnife
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.http.HttpUtils
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.constant.TradeConstants
import kotlinx.android.synthetic.main.fragment_pdf.*
import java.io.File

class PdfFragment : BaseFragment<BasePresenter<*>>() {
    private var pdfUrl: String? = null

    companion object {

        @JvmStatic
        fun newInstance(pdfUrl: String?): PdfFragment {
            val pdfFragment = PdfFragment()
            val bundle = Bundle()
            // The key "pdfUrl" must match the one read back in initLayout.
            bundle.putString("pdfUrl", pdfUrl)
            pdfFragment.arguments = bundle
            return pdfFragment
        }
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)
        pdfUrl = arguments?.getString("pdfUrl")
        // A null or empty URL leaves the screen in the empty state; any other value shows loading
        // until a download callback replaces it.
        if (TextUtils.isEmpty(pdfUrl)) {
            setState(IStateView.ViewState.EMPTY)
        } else {
            setState(IStateView.ViewState.LOADING)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips recycling when the synthetic view lookup returns null.
        pdfView?.recycle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadPdf() {
        val filesDir = requireContext().filesDir
        val pdfDirectory = filesDir.absolutePath + File.separator +
                "sampleapp" +
                File.separator + "pdf"
        // The name comes from System.currentTimeMillis(), so each call writes a new file and
        // earlier downloads are not overwritten.
        val pdfName = System.currentTimeMillis().toString() + ".pdf"
        val savePath = pdfDirectory + File.separator + pdfName
        // Results are moved to the main thread because both callbacks change the view state and
        // pdfView.
        addSubscription(
                HttpUtils.downLoadPdf(null, TradeConstants.SERVER)
                        .downloadFile(pdfUrl, savePath)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(object : ResultSubscriber<File>() {
                            override fun onResult(file: File) {
                                setState(IStateView.ViewState.SUCCESS)
                                // The state is switched to success before the file is handed to
                                // pdfView, which renders it with swipe, double-tap and spacing(1).
                                val configurator = pdfView.fromFile(file)
                                configurator.enableSwipe(true)
                                configurator.enableDoubletap(true)
                                configurator.spacing(1)
                                configurator.load()
                            }

                            override fun onError(e: Throwable) {
                                Log.e("result", "onError: ${e.message}")
                                setState(IStateView.ViewState.ERROR)
                            }

                        })
        )
    }

    override fun onLoadData() {
        super.onLoadData()
        loadPdf()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_pdf
    }
}
