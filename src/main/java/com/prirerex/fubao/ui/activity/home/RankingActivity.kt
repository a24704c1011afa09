/*
 * Shows a ranking screen with two lists, an all-time list and a monthly list, that share one
 * refresh layout and one status view. Tapping a tab sets `type`, swaps which RecyclerView is
 * visible and reloads that list. A pull-to-refresh reloads whichever list `type` points to.
 * `initData` and `loadMonthData` both call the same `userSendLog` endpoint and differ only in the
 * page counter and the list they fill. Each loader clears its list on page 1 and appends on later
 * pages.
 */
package com.prirerex.fubao.ui.activity.home

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.RankBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.RankAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_ranking.*

class RankingActivity : BaseActivity() {

    private var mPage = 1
    // Holds 1 for the all-time tab and 2 for the monthly tab. It is sent as the request's "type"
    // field and decides which loader a refresh runs, so it must be set before a loader is called.
    private var type = 1
    private var baseList: ArrayList<RankBean.Data> = arrayListOf()
    // The adapter holds the same list object that `initData` clears and appends to, so changes to
    // `baseList` are what the adapter shows.
    private var mAdapter = RankAdapter(1, baseList)

    // Monthly counterpart of `baseList`, used only by `monthAdapter` and `loadMonthData`.
    private var monthList: ArrayList<RankBean.Data> = arrayListOf()
    private var monthAdapter = RankAdapter(2, monthList)
    override fun layoutId(): Int {
        return R.layout.activity_ranking
    }

    override fun start() {
    }

    override fun initView() {
        mBaseLayout.visibility = View.GONE
        // Resets only the page counter of the active tab, so a refresh never reloads the hidden
        // list.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                if (type == 1) {
                    CURRENT_PAGE = 1
                    initData()
                }
                if (type == 2) {
                    mPage = 1
                    loadMonthData()
                }

            }

        })
        // Load-more only ends the loading indicator and sends no request.
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                dismissLoading(refreshLayout)
            }

        })

        // Both lists get the same setup, and only one of them is visible at a time.
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
        recycler_month.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = monthAdapter
        }

        // `type` is set before `initData` so the request carries 1. The selected tab gets the
        // white background with theme-coloured text, and the other tab gets yellow with white
        // text.
        tv_all.setOnClickListener {
            recycler_month.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            type = 1
            initData()
            tv_all.background = resources.getDrawable(R.drawable.bg_white_15_left)
            tv_all.setTextColor(resources.getColor(R.color.color_theme_2))
            tv_month.background = resources.getDrawable(R.drawable.bg_yellow_15_right)
            tv_month.setTextColor(resources.getColor(R.color.color_white))
        }
        tv_month.setOnClickListener {
            recycler_month.visibility = View.VISIBLE
            recycler.visibility = View.GONE
            type = 2
            loadMonthData()
            tv_month.background = resources.getDrawable(R.drawable.bg_white_15_right)
            tv_month.setTextColor(resources.getColor(R.color.color_theme_2))
            tv_all.background = resources.getDrawable(R.drawable.bg_yellow_15_left)
            tv_all.setTextColor(resources.getColor(R.color.white))
        }
        back.setOnClickListener {
            finish()
        }
    }

    // Sends `type` and `CURRENT_PAGE`, then on success fills `baseList`. On either kind of failure
    // it hides the loading indicator and shows the error view, leaving the list as it was.
    override fun initData() {
        showLoading()
        val map = hashMapOf<String, Any>()
        map["type"] = type
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().userSendLog(map, object : RetrofitObserver<BaseResponse<RankBean>>(this) {
            override fun onSuccess(response: BaseResponse<RankBean>) {
                dismissLoading(refreshLayout)
                // The empty view appears only for an empty first page. An empty page 2 still goes
                // to the content branch and appends nothing.
                if (response.data.data.isEmpty() && CURRENT_PAGE <= 1) {
                    multipleStatusView?.showEmpty()
                } else {
                    multipleStatusView.showContent()
                    // For example, page 1 of `last_page` 3 re-enables load-more, while page 3 of 3
                    // marks that there is no more data.
                    if (CURRENT_PAGE >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    // Page 1 replaces the list, and any later page is appended after the rows
                    // already loaded.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }

                    baseList.addAll(response.data.data)
                    mAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<RankBean>) {
                dismissLoading(refreshLayout)
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }

        })
    }

    // Mirrors `initData` but pages with `mPage` and fills `monthList` and `monthAdapter`. `type`
    // is already 2 when this runs from the monthly tab or a refresh.
    private fun loadMonthData() {
        showLoading()
        val map = hashMapOf<String, Any>()
        map["type"] = type
        map["page"] = mPage
        ApiServerResponse.getInstence().userSendLog(map, object : RetrofitObserver<BaseResponse<RankBean>>(this) {
            override fun onSuccess(response: BaseResponse<RankBean>) {
                dismissLoading(refreshLayout)
                // Same rule as the all-time list: the empty view appears only when page 1 comes
                // back empty.
                if (response.data.data.isEmpty() && mPage <= 1) {
                    multipleStatusView?.showEmpty()
                } else {
                    multipleStatusView.showContent()
                    if (mPage >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    if (mPage == 1) {
                        monthList.clear()
                    }

                    monthList.addAll(response.data.data)
                    monthAdapter.setNewData(monthList)
                }
            }

            override fun onServiceError(response: BaseResponse<RankBean>) {
                dismissLoading(refreshLayout)
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }

        })
    }
}
