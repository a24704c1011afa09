/*
 * Shows a paged list of system messages and opens a detail screen for the one tapped. initView
 * wires up the back button, pull-to-refresh, load-more and the RecyclerView, and start loads page
 * 1. Every load goes through initData, which requests the page held in CURRENT_PAGE. On success it
 * either shows the empty view, or replaces the list (page 1) or extends it (later pages) and hands
 * it to the adapter. Both failure callbacks roll CURRENT_PAGE back, so the next load-more asks for
 * the same page again.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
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
import com.prirerex.fubao.ui.adapter.home.SysNoticeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SysNoticeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Backing list for the adapter; it accumulates items across pages and is cleared only when a
     * page 1 response arrives.
     */
    private var baseList = ArrayList<SystemMessageBean.Data>()
    /**
     * Built lazily around baseList on first use in initView; onSuccess keeps filling that same
     * list afterwards.
     */
    private val mAdapter by lazy {
        SysNoticeAdapter(baseList)
    }

    override fun onClick(v: View) {

    }

    override fun initView() {
        mTopBar.setTitle(getString(R.string.xitongxiaoxi))
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts from the first page; onSuccess then clears baseList before
                // adding, so the list is rebuilt rather than appended to.
                CURRENT_PAGE = 1
                initData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request so initData asks for the next page; if that request
                // fails, the error callbacks step it back.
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
                // SysNoticeDetailsActivity reads these three keys back, and item.desc becomes the
                // body content shown there.
                val item = adapter.getItem(position) as SystemMessageBean.Data
                val bundle = Bundle()
                bundle.putString("title", item.title)
                bundle.putString("create_time", item.createtime)
                bundle.putString("content", item.desc)

                startActivity(
                    Intent(this@SysNoticeActivity, SysNoticeDetailsActivity::class.java)
                        .putExtras(bundle)
                )
            }
        })

    }

    override fun start() {
        // The first load always begins at page 1, whatever CURRENT_PAGE held before.
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        showLoading()
        val map: MutableMap<String, Any> = HashMap()
        map["type"] = 0//消息列表 0系统消息 1交易物流
        // The server is asked for whatever page CURRENT_PAGE holds, so callers set it before
        // calling initData.
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().messageInfoList(map,
            object : RetrofitObserver<BaseResponse<SystemMessageBean>>(this) {
                override fun onSuccess(response: BaseResponse<SystemMessageBean>) {
                    dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    // The empty view is shown only when the first page is empty; an empty later
                    // page falls through to the else branch and appends nothing.
                    if (response.data.data!!.isEmpty() && CURRENT_PAGE <= 1) {
                        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                    } else {
                        findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                        // Example: with last_page 3, loading page 3 disables further load-more.
                        // Loading page 2 clears the no-more-data flag, which a refresh needs after
                        // the last page was reached earlier.
                        if (CURRENT_PAGE >= response.data.last_page) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                        }
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                        }
                        baseList.addAll(response.data.data!!)
                        // The adapter gets the whole accumulated list each time, so it shows every
                        // page loaded so far.
                        mAdapter.setNewData(baseList)
                    }

                }

                override fun onServiceError(response: BaseResponse<SystemMessageBean>) {
                    dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    // Undoes the load-more increment. A failed page 3 request leaves CURRENT_PAGE
                    // at 2, so the next load-more retries page 3; page 1 is never taken below 1.
                    if (CURRENT_PAGE > 1) CURRENT_PAGE--
                    findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    if (CURRENT_PAGE > 1) CURRENT_PAGE--
                    ExceptionHandle.handleException(e)
                    findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                }
            })
    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

}
