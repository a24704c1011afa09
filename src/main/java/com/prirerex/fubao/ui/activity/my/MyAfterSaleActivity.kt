/*
 * Shows after-sale records in a paged list that supports pull-to-refresh and load-more, and opens
 * AfterSaleEditActivity for a tapped row. Refresh resets CURRENT_PAGE to 1 and load-more
 * increments it, and both then call loadData. loadData sends that page number, and its callbacks
 * replace or extend baseList, the list the adapter shares, while switching between the empty and
 * content views and setting the no-more-data state. On any failure the page counter goes back one
 * step, so the next load-more asks for the same page again.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.AfterSaleListBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.mine.AfterSaleAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.common_list.*

class MyAfterSaleActivity : BaseActivity() {
    // The adapter is built lazily around this same list, so changes here and setNewData operate on
    // one shared list.
    private var baseList = ArrayList<AfterSaleListBean.Data>()
    private val mAdapter by lazy { AfterSaleAdapter(baseList) }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.common_list

    override fun initView() {
        mTopBar.setTitle("售后")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page 1 makes the success callback clear the list, so a refresh replaces the rows
                // instead of appending to them.
                CURRENT_PAGE = 1
                loadData()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request and undone in the error callbacks if the request
                // fails.
                CURRENT_PAGE += 1
                loadData()
            }
        })
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter

        // Only taps on the child view with id layout are handled, and the row's order_id is passed
        // as the "id" extra.
        mAdapter.setOnItemChildClickListener { adapter, _view, position ->
            val bean = adapter.getItem(position) as AfterSaleListBean.Data
            val bundle = Bundle()
            when (_view.id) {
                R.id.layout -> {
                    bundle.putInt("id", bean.order_id)
                    startActivity(Intent(this,AfterSaleEditActivity::class.java).putExtras(bundle))
                }
            }

        }
    }

    override fun initData() {
        loadData()
    }

    /**
     * 售后列表
     */
    private fun loadData() {
        showLoading()
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().afterSale(map, object : RetrofitObserver<BaseResponse<AfterSaleListBean>>(this) {
            override fun onSuccess(response: BaseResponse<AfterSaleListBean>) {
                dismissLoading()
                refreshLayout.finishRefresh()
                // The empty view shows only for an empty first page. An empty later page falls
                // into the else branch, keeps the content view and appends nothing.
                if (!response.data.data.isNotEmpty() && CURRENT_PAGE <= 1) {
                    multipleStatusView?.showEmpty()
                } else {
                    multipleStatusView.showContent()
                    // With last_page 3, pages 1 and 2 leave load-more enabled and page 3 marks no
                    // more data. setNoMoreData(false) re-enables loading after an earlier
                    // end-of-data state.
                    if (CURRENT_PAGE >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore()
                        refreshLayout.setNoMoreData(false)
                    }
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(response.data.data)
                    mAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<AfterSaleListBean>) {
                dismissLoading()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Rollback example: a load-more from page 2 moves to 3 and fails, so the counter
                // returns to 2 and the next pull requests 3 again. It never drops below 1.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                ExceptionHandle.handleException(e)
            }
        })
    }
}
