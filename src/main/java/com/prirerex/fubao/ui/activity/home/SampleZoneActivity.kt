/*
 * Shows a paged list of CommonEntity items from getBasicList and opens SampleBaseActivity when an
 * item is tapped. The inherited CURRENT_PAGE counter is shared by the start, refresh and load-more
 * paths. Each of them sets or bumps the counter and then calls loadInfo, which sends it as the
 * "page" parameter. baseList is the one list handed to the adapter, so page 1 replaces its
 * contents and later pages append to it.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.SampleZoneItem1Adapter
import kotlinx.android.synthetic.main.common_list_top10.*

class SampleZoneActivity : BaseActivity() {
    private var baseList = ArrayList<CommonEntity.DataBean>()
    private val mAdapter by lazy { SampleZoneItem1Adapter(baseList) }

    override fun initView() {
        mTopBar.setTitle(getString(R.string.jidizhuanqu))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView

        // Pull-to-refresh restarts from page 1, but the old rows are cleared only when that page's
        // reply arrives.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadInfo()
        }

        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE += 1
            loadInfo()
        }

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val dataBean: CommonEntity.DataBean = adapter.getItem(position) as CommonEntity.DataBean
            val bundle = Bundle()
            // The item's id is passed on as a string extra under the key "basic_id".
            bundle.putString("basic_id", dataBean.id.toString())
            startActivity(Intent(baseContext, SampleBaseActivity::class.java).putExtras(bundle))
        }
    }

    override fun start() {
        CURRENT_PAGE = 1
        loadInfo()
    }

    override fun initData() {
        loadInfo()
    }

    private fun loadInfo() {
        showLoading()
        ApiServerResponse.getInstence().getBasicList(hashMapOf<String, Any>("page" to CURRENT_PAGE), object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
            override fun onSuccess(response: BaseResponse<CommonEntity>) {
                dismissLoading(refreshLayout)
                mAdapter.apply {
                    // An empty first page shows the empty view and returns from onSuccess without
                    // touching baseList. An empty later page falls through and simply appends
                    // nothing.
                    if (response.data.data.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                        multipleStatusView?.showEmpty()
                        return
                    }
                    multipleStatusView?.showContent()
                    // Reaching last_page stops further load-more. Otherwise the no-more-data flag
                    // is cleared again, which matters when a refresh follows an exhausted list.
                    // Example: with last_page 3, loading page 3 ends paging.
                    if (CURRENT_PAGE >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    // Page 1 replaces the earlier contents so that a refresh does not duplicate
                    // rows.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(response.data.data.orEmpty())
                    setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<CommonEntity>) {
                dismissLoading(refreshLayout)
                // A failed load-more rolls the counter back so the next pull asks for the same
                // page. For example, if page 3 fails, the counter returns to 2 and the next
                // load-more requests 3 again.
                if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }
}
