/*
 * Shows a paged list of transaction and logistics messages, following the same flow as the system
 * message list but requesting type 1. initView sets up the back button, the refresh and load-more
 * listeners and the RecyclerView, and start fetches page 1. initData requests the page in
 * CURRENT_PAGE. On success it shows the empty view for an empty first page, or else resets the
 * list on page 1 and appends on later pages. Both failure callbacks step CURRENT_PAGE back, so a
 * retried load-more requests the same page.
 */
package com.prirerex.fubao.ui.activity.home

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.SystemMessageBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.TransactionLogisticsAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TransactionLogisticsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Grows with each loaded page and is emptied only when a page 1 response arrives.
     */
    private var baseList = ArrayList<SystemMessageBean.Data>()
    /**
     * Built lazily around baseList, which the success callback keeps updating.
     */
    private val mAdapter by lazy {
        TransactionLogisticsAdapter(baseList)
    }

    override fun onClick(v: View) {

    }

    override fun initView() {
        mTopBar.setTitle("交易物流")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts at page 1, so the next success clears the old items
                // before adding new ones.
                CURRENT_PAGE = 1
                initData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; on failure the error callbacks decrement it
                // again.
                CURRENT_PAGE++
                initData()
            }
        })

        findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast relies on the adapter holding SystemMessageBean.Data items, which is
                // what baseList holds.
                val item = adapter.getItem(position) as SystemMessageBean.Data
                val bundle = Bundle()
                bundle.putString("title", item.title)
                bundle.putString("create_time", item.createtime)
                bundle.putString("content", item.desc)
            }
        })

    }

    override fun start() {
        // The first load always requests page 1.
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        showLoading()
        val map: MutableMap<String, Any> = HashMap()
        map["type"] = 1//消息列表 0系统消息 1交易物流
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().messageInfoList(map,
            object : RetrofitObserver<BaseResponse<SystemMessageBean>>(this) {
                override fun onSuccess(response: BaseResponse<SystemMessageBean>) {
                    dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    // Only an empty first page counts as no content. An empty later page keeps the
                    // current list and still updates the no-more-data state.
                    if (response.data.data!!.isEmpty() && CURRENT_PAGE <= 1) {
                        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                    } else {
                        findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                        // Example: with last_page 4, loading page 4 stops load-more, while loading
                        // page 2 clears the no-more-data flag so load-more stays open.
                        if (CURRENT_PAGE >= response.data.last_page) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                        }
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                        }
                        baseList.addAll(response.data.data!!)
                        // Passes the accumulated list, so the adapter shows every page loaded so
                        // far.
                        mAdapter.setNewData(baseList)
                    }

                }

                override fun onServiceError(response: BaseResponse<SystemMessageBean>) {
                    // Example: a failed load-more for page 3 puts CURRENT_PAGE back to 2, so the
                    // next attempt requests page 3 again; page 1 stays at 1.
                    if (CURRENT_PAGE > 1) CURRENT_PAGE--
                    dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                }

                override fun onNetError(e: Throwable) {
                    if (CURRENT_PAGE > 1) CURRENT_PAGE--
                    dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    ExceptionHandle.handleException(e)
                    findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                }
            })
    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

}
