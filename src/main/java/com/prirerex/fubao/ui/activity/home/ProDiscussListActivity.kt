/*
 * Shows a paged list of reviews for one goods item, filtered by a type; both values come from the
 * extras. loadData sends goods_id, type and page, and appends each reply to baseList, which the
 * adapter displays. It detects the last page from the reply's last_page. Refresh, start and every
 * onResume reset CURRENT_PAGE to 1, and load-more raises it. Both failure paths roll it back.
 */
package com.prirerex.fubao.ui.activity.home

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.DiscussListEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.ProEvaluateAdapter
import kotlinx.android.synthetic.main.common_list_top10.*

/**
 * 商品评价列表
 */
class ProDiscussListActivity : BaseActivity() {
    // goodsId and type stay 0 when the activity has no extras.
    private var goodsId = 0
    private var type = 0

    private var baseList: ArrayList<DiscussListEntity.Data> = arrayListOf()
    private val mAdapter: ProEvaluateAdapter by lazy {
        ProEvaluateAdapter(baseList)
    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            goodsId = bundle.getInt("goods_id")
            type = bundle.getInt("type")
        }

        mTopBar.title = getString(R.string.shangpinpingjia)
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE++
            loadData()
        }
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }

    }

    override fun layoutId() = R.layout.common_list_top10

    override fun start() {
        CURRENT_PAGE = 1
        loadData()
    }


    // Unlike the notice list, no limit key is sent, so this code never fixes the page size.
    private fun loadData() {
        showLoading()
        var map = mutableMapOf<String, Any>()
        map["goods_id"] = goodsId
        map["type"] = type
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getDiscussList(map, object : RetrofitObserver<BaseResponse<DiscussListEntity>>(this) {
            override fun onSuccess(response: BaseResponse<DiscussListEntity>) {
                dismissLoading(refreshLayout)
                mAdapter.apply {
                    val list = response.data.data
                    // On page 1, a null or empty list shows the empty view and returns with
                    // baseList untouched. On a later page, the empty branch does nothing and the
                    // code continues.
                    if (list == null || list.isEmpty()) {
                        if (CURRENT_PAGE <= 1) {
                            multipleStatusView?.showEmpty()
                            return
                        } else {

                        }
                    }


                    multipleStatusView.showContent()

                    // The end is taken from last_page: with last_page 3, reaching page 3 stops
                    // load-more, while page 2 keeps it on.
                    if (CURRENT_PAGE >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }

                    // Page 1 clears the old rows so that a refresh replaces them rather than
                    // adding to them.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }

                    // The null check covers a later page whose list is null, which reaches this
                    // point with nothing to add.
                    if (list != null) baseList.addAll(list)
                    setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<DiscussListEntity>) {
                dismissLoading(refreshLayout)
                // The counter is never lowered below 1, so a failed first page retries page 1.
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

    // Each resume reloads from page 1, so pages loaded further down are dropped and the first page
    // is shown again.
    override fun onResume() {
        super.onResume()
        CURRENT_PAGE = 1
        loadData()
    }
}
