/*
 * Shows the user's team as a paged list with the total member count above it. loadData sends
 * CURRENT_PAGE to ApiServerResponse.myfans; on success it shows the count, picks the empty or
 * content view, sets the load-more state from last_page, and appends the page to baseList before
 * giving it to the adapter. Pull-to-refresh sets CURRENT_PAGE to 1 and load-more increments it
 * before each call to loadData.
 */
package com.prirerex.fubao.ui.activity.my

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.MyTeamBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.adapter.mine.MyTeamAdapter
import kotlinx.android.synthetic.main.activity_my_team.*

class MyTeamActivity : BaseActivity() {
    // Backing list for the adapter; page 1 replaces its contents and later pages append.
    private var baseList: ArrayList<MyTeamBean.ListItem> = ArrayList()

    // Created on first access, which happens in initView when it is attached to the recycler.
    private val mAdapter by lazy {
        MyTeamAdapter(baseList)
    }

    override fun start() {
    }

    override fun layoutId() = R.layout.activity_my_team

    override fun initData() {
        loadData()
    }
    override fun initView() {

        mTopBar.setTitle("我的团队")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mLayoutStatusView = multipleStatusView

        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE++
            loadData()
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->

        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->

        }

    }

    private fun loadData() {
        showLoading()
        val request = HashMap<String, Any>()
        request["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().myfans(request,object :
            RetrofitObserver<BaseResponse<MyTeamBean>>(this) {
            override fun onSuccess(response: BaseResponse<MyTeamBean>) {
                dismissLoading()
                refreshLayout.finishRefresh()
                tv_all_number.text=response.data.count.toString()
                mAdapter.let {

                    // The empty view is used only on the first page; an empty later page takes the
                    // else branch, so the existing rows stay visible.
                    if (response.data.list.data.isEmpty() && CURRENT_PAGE <= 1) {
                        multipleStatusView?.showEmpty()
                    } else {
                        multipleStatusView.showContent()
                        // For example, with CURRENT_PAGE 3 and last_page 3, load-more is marked as
                        // having no more data; otherwise the no-more flag is cleared so a later
                        // page can still be requested.
                        if (CURRENT_PAGE >= response.data.list.last_page) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                            refreshLayout.setNoMoreData(false)
                        }

                        // Clearing on page 1 makes refresh replace the list instead of duplicating
                        // rows.
                        if (CURRENT_PAGE == 1) baseList.clear()
                        baseList.addAll(response.data.list.data)
                        it.setNewData(baseList)
                    }

                }
            }

            override fun onServiceError(response: BaseResponse<MyTeamBean>) {
                dismissLoading()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Steps the page back after a failed load-more, so the next load-more requests the
                // same page again; for example, a failed page 4 resets it to 3, and the next
                // increment asks for 4.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                showToast(this@MyTeamActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                ExceptionHandle.handleException(e)
            }
        })
    }

}
