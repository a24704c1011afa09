/*
 * Shows a paged list of donation points for the category id passed in under "cid", with
 * pull-to-refresh and load-more. Refresh sets CURRENT_PAGE to 1, and load-more raises it by one,
 * before each calls initData to request that page. On success, page 1 replaces baseList while
 * later pages are appended, and reaching last_page turns load-more off. On failure the counter is
 * stepped back so the next load-more asks for the same page again. Tapping a row opens
 * DonationPointDetailsActivity and tapping its donation view opens DonationActivity, both with the
 * item id under "id".
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.FixedPointListBean
import com.prirerex.fubao.bean.FixedPointListBeanItem
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.FixedPointListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class FixedPointListActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays 0 if the intent has no extras, and 0 is then sent as the cid.
     */
    private var mId = 0
    private var baseList = arrayListOf<FixedPointListBeanItem>()
    private val mAdapter: FixedPointListAdapter by lazy {
        FixedPointListAdapter(baseList)
    }

    override fun onClick(v: View) {
    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            mId = bundle.getInt("cid")
        }

        mTopBar.setTitle("定点捐赠")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                CURRENT_PAGE = 1
                initData()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request is made, so both error handlers undo this
                // step when the request fails.
                CURRENT_PAGE++
                initData()
            }
        })

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        // Only the view with id donation is handled, and clicks on any other child view do
        // nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.donation -> {
                    val bean: FixedPointListBeanItem = adapter.getItem(position) as FixedPointListBeanItem
                    val bundle = Bundle()
                    bundle.putInt("id", bean.id)
                    startActivity(Intent(this, DonationActivity::class.java).putExtras(bundle))
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean: FixedPointListBeanItem = adapter.getItem(position) as FixedPointListBeanItem
            val bundle = Bundle()
            bundle.putInt("id", bean.id)
            startActivity(Intent(this, DonationPointDetailsActivity::class.java).putExtras(bundle))
        }
    }

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        showLoading()
        val map = HashMap<String, Any>()
        // The cid goes out as a string while the page goes out as a number.
        map["cid"] = mId.toString()
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().fixedPointDonationList(map, object : RetrofitObserver<BaseResponse<FixedPointListBean>>(this) {
            override fun onSuccess(response: BaseResponse<FixedPointListBean>) {
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                // The empty state is used only for the first page. An empty later page falls
                // through to the else branch and appends nothing.
                if (response.data.data!!.isEmpty() && CURRENT_PAGE <= 1) {
                    findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                } else {
                    findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                    when {
                        // With last_page 5, page 5 calls finishLoadMoreWithNoMoreData, while page
                        // 2 calls setNoMoreData(false), which turns load-more back on after an
                        // earlier page hit the end.
                        CURRENT_PAGE >= response.data.last_page -> findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        else -> findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                    }
                    // Clearing only on page 1 is what lets load-more results add to the rows
                    // already shown.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(response.data.data!!)
                    mAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<FixedPointListBean>) {
                // If a load-more moved the page from 2 to 3 and then failed, the page goes back to
                // 2, so the next load-more requests 3 again. Page 1 is never lowered.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
            }

            override fun onNetError(e: Throwable) {
                // Same rollback as for a service error, so a network failure also leaves the
                // counter on the last page that loaded.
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
