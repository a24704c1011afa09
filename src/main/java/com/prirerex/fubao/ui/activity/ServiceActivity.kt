/*
 * Shows the service hotline page in a WebView inherited from the parent activity, with a top bar
 * built in getData. The back button steps through the web history before it closes the page. The
 * right-hand phone button opens a confirmation dialog whose dial action passes the service number
 * to the system dialer. setShareIcon and initTolBar are left empty.
 */
package com.prirerex.fubao.ui.activity

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 *  Description :
 *   服务热线页面
 */
class ServiceActivity : WebViewActivity() {

    override fun setShareIcon() {

    }

    override fun initTolBar() {
    }

    override fun getData(webView: WebView) {
        mTopBar!!.removeAllLeftViews()
        mTopBar!!.addLeftBackImageButton().setOnClickListener { v ->
            if (webView.canGoBack()) {
                webView.goBack()
            } else
                finish()
        }

        mTopBar!!.setTitle(resources.getString(R.string.mine_call_service))
        mTopBar!!.addRightTextButton(getString(R.string.mine_call_service_phone), com.qmuiteam.qmui.R.id.right)
                .setOnClickListener { showOrderCancelDialog() }

        webView.loadUrl(Constants.SERVICE_URL)

    }

    private fun showOrderCancelDialog() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Constants.PHONE_SERVICE) //设置对话框标题
                .addAction(getString(R.string.quxiao)
                ) { dialog, index ->
                    dialog.dismiss()
                          } //添加取消按钮
                .addAction(0, getString(R.string.boda)
                ) { dialog, index ->
                    dialog.dismiss()
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data_s = Uri.parse("tel:" + Constants.PHONE_SERVICE)
                    intent.data = data_s
                    startActivity(intent)
                }
                .create(R.style.QMUI_Dialog).show()
    }
}
