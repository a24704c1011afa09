/*
 * Shows the user's invoice headers as a paged list with pull-to-refresh, load-more and delete, and
 * either opens a header for editing or, when started to choose one, returns it to the caller.
 * initView reads the mode from the intent extras and wires the top bar, refresh layout and adapter
 * listeners, then initData makes the first request. loadData fetches the page held in CURRENT_PAGE
 * and replaces or extends baseList, which the adapter wraps. A delete, or a resume after visiting
 * MyInvoiceHeadActivity, resets CURRENT_PAGE to 1 and reloads.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.MyInvoiceListBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.adapter.mine.MyInvoiceAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_my_invoice.*

class MyInvoiceActivity : BaseActivity() {
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_my_invoice
    }

    // Set by the add-header button and by opening a header to edit, so that returning from
    // MyInvoiceHeadActivity reloads the list. It is never cleared, so every later resume also
    // reloads.
    private var isResume: Boolean = false
    // Zero means browse mode, where tapping a header opens it for editing; any non-zero value
    // means pick mode, where tapping returns the header as the result.
    private var type: Int = 0

    override fun initData() {
        loadData()
    }

    override fun initView() {

        val bundle = this@MyInvoiceActivity.intent.extras
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing extra leaves browse
            // mode.
            type = bundle.getInt("chooseHead")
        }


        mTopBar.title = "我的发票抬头"
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mTopBar.addRightTextButton("添加新抬头", com.qmuiteam.qmui.R.id.right).setOnClickListener {
            isResume = true
            startActivity(Intent(this@MyInvoiceActivity, MyInvoiceHeadActivity::class.java))
        }

        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes onSuccess clear the list instead of appending to it.
            CURRENT_PAGE = 1
            loadData()
        }

        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; loadData steps it back if the request
            // fails.
            CURRENT_PAGE++
            loadData()
        }

        recycler.apply {

            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // First access to the lazy mAdapter creates it here, wrapping baseList.
            adapter = mAdapter
        }


        mAdapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as MyInvoiceListBean.Data
            val intent = Intent()
            val bundle = Bundle()
            // when opened to pick a header, hand the choice back to the caller
            if (type != 0) {

                // The caller receives the header's id and title together with RESULT_CODE_2.
                intent.putExtra("id", bean.id)
                intent.putExtra("title", bean.invoice_title)
                setResult(Constants.RESULT_CODE_2, intent)
                this@MyInvoiceActivity.finish()
            } else {
                // The editor receives the id as a string under "ids".
                bundle.putString("ids", bean.id.toString())
                isResume = true
                startActivity(Intent(baseContext, MyInvoiceHeadActivity::class.java).putExtras(bundle))
            }
        }

        mAdapter.setOnItemChildClickListener { adapter, view, i ->

            val bean = adapter.getItem(i) as MyInvoiceListBean.Data
            when (view.id) {
                R.id.tv_delete -> {
                    QMUIDialog.MessageDialogBuilder(this@MyInvoiceActivity)
                            .setTitle("确认是否删除？")
                            .addAction("取消") { dialog, index -> dialog.dismiss() }
                            .addAction(0, "确认", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                                dialog.dismiss()

                                // The header is deleted only after the user taps the confirm
                                // action.
                                deleteInvoiceHead(bean.id.toString())
                            }

                            .create(R.style.QMUI_Dialog).show()
                }
            }
        }
    }

    // Posts the ids, and on success shows the server message and reloads from page 1. On a service
    // error it only shows the message and leaves the list as it is.
    internal fun deleteInvoiceHead(ids: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["ids"] = ids
        ApiServerResponse.getInstence().userInvoiceDel(map, object : RetrofitObserver<BaseResponse<Any>>(this) {

            override fun onServiceError(response: BaseResponse<Any>) {
                this@MyInvoiceActivity.showToast(response.msg!!)

                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

            override fun onSuccess(response: BaseResponse<Any>) {

                dismissLoading(null)
                this@MyInvoiceActivity.showToast(response.msg!!)
                CURRENT_PAGE = 1
                loadData()
            }
        })

    }

    private var baseList: ArrayList<MyInvoiceListBean.Data> = ArrayList()
    // The adapter holds the same list instance as baseList, so setNewData(baseList) passes it the
    // list it already shows.
    private val mAdapter: MyInvoiceAdapter by lazy { MyInvoiceAdapter(baseList) }

    private fun loadData() {
        showLoading()
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().userInvoiceLIst(map, object : RetrofitObserver<BaseResponse<MyInvoiceListBean>>(this) {

            override fun onServiceError(response: BaseResponse<MyInvoiceListBean>) {
                // Rolls back a failed load-more so the next pull-up asks for the same page again.
                // For example, if page 3 fails the counter returns to 2 and the next pull-up
                // requests 3. Page 1 is never decremented.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                dismissLoading(refreshLayout)
            }

            override fun onNetError(e: Throwable) {
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
            }

            override fun onSuccess(response: BaseResponse<MyInvoiceListBean>) {

                dismissLoading(refreshLayout)


                // The empty view is shown only for an empty first page. An empty later page goes
                // to the else branch and adds nothing to the list.
                if (response.data!!.data.isEmpty() && CURRENT_PAGE <= 1) {
                    multipleStatusView?.showEmpty()
                } else {
                    multipleStatusView.showContent()
                    // With last_page 3, loading page 3 turns load-more off. Loading any earlier
                    // page turns it back on, so a refresh re-enables it.
                    if (CURRENT_PAGE >= response.data!!.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    // Page 1 replaces the list and later pages are appended to it.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(response.data!!.data)
                    mAdapter.setNewData(baseList)
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 so that headers added or edited in MyInvoiceHeadActivity appear in
        // the list.
        if (isResume) {
            CURRENT_PAGE = 1
            loadData()
        }
    }
}
