/*
 * Shows a remote PDF inside the activity's status container. initView reads the file URL from the
 * launching Intent and creates a RemotePDFViewPager, with the activity as its
 * DownloadFile.Listener. The pager's download callbacks drive the rest of the flow: onSuccess
 * builds the page adapter and swaps the pager into the layout, and onFailure shows an error toast.
 * The adapter exists only after a successful download, and onDestroy closes it then.
 */
package com.prirerex.fubao.ui.activity.home.purchase

import android.view.ViewGroup
import com.prirerex.fubao.showToast
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil
import kotlinx.android.synthetic.main.activity_purchase_pdf.*

open class PurchasePdfActivity : BaseActivity(),DownloadFile.Listener{
    private var fileUrl : String = ""
    private var remotePDFViewPager: RemotePDFViewPager ?= null
    private var adapter: PDFPagerAdapter ? = null

    override fun layoutId(): Int = R.layout.activity_purchase_pdf

    override fun initView() {
        // The URL comes from the "file_urls" extra; without extras fileUrl keeps its initial
        // value.
        intent.extras?.let {  fileUrl = it.getString("file_urls","") }
        mLayoutStatusView = multipleStatusView
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        setDownloadListener()
    }
    override fun initData() {

    }
    override fun start() {}

    private fun setDownloadListener() {
        // Passing this as the listener routes onSuccess, onFailure and onProgressUpdate of the
        // download back to this activity.
        remotePDFViewPager = RemotePDFViewPager(this, fileUrl, this)
        // The pager is built in code, not inflated from the layout, so it is given its id here by
        // hand.
        remotePDFViewPager!!.id = R.id.pdfViewPager
    }

    override fun onSuccess(url: String, destinationPath: String) {
        // The adapter is given the file name taken from the URL, not destinationPath.
        adapter = PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url))
        remotePDFViewPager!!.adapter = adapter
        updateLayout()
    }

    private fun updateLayout() {
        // The container's existing children are cleared so that the pager becomes its only
        // content.
        multipleStatusView.removeAllViewsInLayout()
        multipleStatusView
                .addView(
                        remotePDFViewPager,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onFailure(e: Exception) {
        showToast(getString(R.string.data_error))
    }

    override fun onProgressUpdate(progress: Int, total: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // adapter stays null unless onSuccess ran, so this guard skips the close after a failed or
        // unfinished download.
        if (adapter!= null)
            adapter!!.close()
    }

}
