/*
 * Shows the user's evaluations as a paged list fetched through orderEvaluateList, with
 * pull-to-refresh and load-more both driving the shared CURRENT_PAGE counter. baseList is both the
 * adapter's backing data and the accumulator: page 1 clears it and later pages append to it. A
 * failed request rolls the counter back so the next load-more asks for the same page again.
 */
package com.prirerex.fubao.ui.activity.my

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.DiscussListEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.mine.MyEvaluateAdapter
import kotlinx.android.synthetic.main.common_list_top10.*

class MyCommentListActivity : BaseActivity() {

    // Page 1 clears this list and every later page appends to it, and it is then handed to the
    // adapter again.
    private val baseList = arrayListOf<DiscussListEntity.Data>()
    private val mAdapter: MyEvaluateAdapter by lazy { MyEvaluateAdapter(baseList) }

    private var goodsId: Int = 0

    override fun layoutId() = R.layout.common_list_top10

    override fun start() {
        CURRENT_PAGE = 1
        loadData()
    }

    override fun initView() {

        intent.extras?.run {
            goodsId = getInt("id")
        }

        mTopBar.setTitle("我的评价")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        // The page is advanced before the request, and the error handlers undo it if the request
        // fails.
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE += 1
            loadData()
        }

        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
    }

    private fun loadData() {
        showLoading()
        val data = mutableMapOf<String, Any>()
        data["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().orderEvaluateList(data, object : RetrofitObserver<BaseResponse<DiscussListEntity>>(this) {
            override fun onSuccess(response: BaseResponse<DiscussListEntity>) {
                dismissLoading(refreshLayout)
                // Empty data shows the empty view only on the first page; on a later page it falls
                // through so the no-more-data state can be set.
                if (response.data.data.isNullOrEmpty()) {
                    if (CURRENT_PAGE <= 1) {
                        multipleStatusView?.showEmpty()
                        return
                    }
                }
                multipleStatusView.showContent()

                // For example, with last_page 3 and CURRENT_PAGE 3, load-more is closed; on page 2
                // it is re-enabled.
                if (CURRENT_PAGE >= response.data.last_page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.setNoMoreData(false)
                }
                if (CURRENT_PAGE == 1) {
                    baseList.clear()
                }
                baseList.addAll(response.data.data.orEmpty())
                mAdapter.setNewData(baseList)
            }

            override fun onServiceError(response: BaseResponse<DiscussListEntity>) {
                dismissLoading(refreshLayout)
                // For example, a failed page 2 drops the counter back to 1, so the next load-more
                // asks for page 2 again; page 1 is never decremented.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }
        })
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen reloads from page 1, so the list shows the server's current
        // data.
        CURRENT_PAGE = 1
        loadData()
    }
}
