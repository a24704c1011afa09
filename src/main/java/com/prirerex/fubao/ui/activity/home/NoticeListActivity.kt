/*
 * Shows a paged list of notices with pull-to-refresh and load-more. CURRENT_PAGE is the shared
 * page state: start and refresh set it to 1, and load-more raises it before the request. Both
 * failure paths lower it again. Each successful page is added to baseList, which the adapter
 * displays, and page 1 first clears it. Tapping an item opens NoticeDetailsActivity with that
 * item's id.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.NewsListEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.NewsAdapter
import kotlinx.android.synthetic.main.common_list_top10.*

/**
 * 公告列表
 */
class NoticeListActivity : BaseActivity(), View.OnClickListener {

    // baseList holds every page loaded so far and is the list handed to the adapter.
    private var baseList: ArrayList<NewsListEntity.ListBean.DataBean> = arrayListOf()
    private val mAdapter: NewsAdapter by lazy {
        NewsAdapter(baseList)
    }

    override fun initView() {
        mTopBar.title = getString(R.string.gonggaoliebiao)
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; the failure callbacks step it back, so the
            // next load-more asks for the same page again.
            CURRENT_PAGE++
            initData()
        }
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.apply {
            // The tapped item's id goes in as the "id" extra, the key NoticeDetailsActivity reads
            // with getInt.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as NewsListEntity.ListBean.DataBean
                val bundle = Bundle().apply {
                    putInt("id", bean.id)
                }
                startActivity(Intent(baseContext,NoticeDetailsActivity::class.java).putExtras(bundle))
            }
        }

    }

    override fun layoutId() = R.layout.common_list_top10

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        showLoading()
        val map = HashMap<String, Any>()
        // Sends both page and limit, so the server returns at most PAGE_CAPACITY items per page.
        map["page"] = CURRENT_PAGE
        map["limit"] = PAGE_CAPACITY
        ApiServerResponse.getInstence().getNoticeList(map, object : RetrofitObserver<BaseResponse<NewsListEntity>>(this) {
            override fun onSuccess(response: BaseResponse<NewsListEntity>) {
                dismissLoading(refreshLayout)
                val list = response.data.list?.data.orEmpty()
                // An empty first page shows the empty view. An empty later page goes to the else
                // branch, where a size of 0 ends load-more and nothing is appended.
                if (list.isEmpty() && CURRENT_PAGE <= 1) {
                    multipleStatusView?.showEmpty()
                } else {
                    multipleStatusView?.showContent()
                    // The reply has no page count: a page shorter than PAGE_CAPACITY is the last.
                    if (list.size < PAGE_CAPACITY) {
                        // For example, with a capacity of 10, a reply of 7 items stops load-more,
                        // while a reply of 10 keeps it on.
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    // Clearing on page 1 makes a refresh replace the list instead of adding to it.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(list)
                    mAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<NewsListEntity>) {
                dismissLoading(refreshLayout)
                // Only pages above 1 are stepped back, so the counter never goes below 1; a failed
                // load of page 4 returns it to 3.
                if (CURRENT_PAGE > 1) {
                    CURRENT_PAGE--
                }
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) {
                    CURRENT_PAGE--
                }
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }
        })
    }

    override fun onClick(v: View) {

    }
}
