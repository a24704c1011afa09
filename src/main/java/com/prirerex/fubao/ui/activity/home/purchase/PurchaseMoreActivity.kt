/*
 * Shows a paged list of purchase posts: either the current user's published history, when is_mine
 * is 1, or the posts of one type taken from the intent. The inherited CURRENT_PAGE drives paging.
 * Refresh resets it to 1 and load-more increments it before calling initData. Both failure
 * callbacks step it back, so the next load-more asks for the same page again. On success, page 1
 * replaces the contents of baseList and later pages append to it, while the refresh layout's
 * no-more-data flag follows last_page. Tapping a row opens PurchaseDetailsActivity with that row's
 * id.
 */
package com.prirerex.fubao.ui.activity.home.purchase

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.PurchaseMoreEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.PruchaseMoreAdapter
import kotlinx.android.synthetic.main.common_list_top10.*

import java.util.ArrayList
import java.util.HashMap

/**
 * @description 更多
 */
class PurchaseMoreActivity : BaseActivity() {

    private var type = 0//类型 1 整单采购 2 单品采购
    private var isMine = 0//1 我的历史发布 0 否
    /**
     * The adapter holds this same list by reference, and initData clears it and appends to it.
     */
    private var baseList = ArrayList<PurchaseMoreEntity.DataBean>()

    /**
     * Lazy, so the adapter is created on its first use in initView, wrapping baseList.
     */
    private val mAdapter by lazy { PruchaseMoreAdapter(baseList) }
    override fun initView() {
        val extras = intent.extras
        if (null != extras) {
            // A missing type reads as 0, which sets no title and is still sent as type 0 in the
            // request.
            type = extras.getInt("type")
            isMine = extras.getInt("is_mine", 0)
            // The history title takes precedence over the type-based titles.
            if (1 == isMine) {
                mTopBar.setTitle(getString(R.string.lishifabu))
            } else {
                if (1 == type) {
                    mTopBar.setTitle(getString(R.string.zhengdancaigou))
                } else if (2 == type) {
                    mTopBar.setTitle(getString(R.string.danpincaigou))
                }
            }

        }
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request is sent; both error callbacks undo this step.
            CURRENT_PAGE++
            initData()
        }
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val dataBean = adapter.getItem(i) as PurchaseMoreEntity.DataBean
            val bundle = Bundle()
            // The details screen receives the row's id under the key "id".
            bundle.putInt("id", dataBean!!.id)
            startActivity(Intent(baseContext, PurchaseDetailsActivity::class.java).putExtras(bundle))
        }
    }

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        showLoading()
        val map = HashMap<String, Any>()
        // is_mine is sent only when it is 1, while type and page are always sent.
        if (1 == isMine)
            map["is_mine"] = isMine
        map["type"] = type
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getPurchaseList(map, object : RetrofitObserver<BaseResponse<PurchaseMoreEntity>>(this) {
            override fun onSuccess(response: BaseResponse<PurchaseMoreEntity>) {
                dismissLoading(refreshLayout)
                if (null == response!!.data.data || response.data.data!!.isEmpty()) {
                    // An empty first page shows the empty view and stops here. An empty later page
                    // falls through, shows content, appends nothing and is checked against
                    // last_page.
                    if (CURRENT_PAGE <= 1) {
                        multipleStatusView?.showEmpty()
                        return
                    }
                }
                multipleStatusView.showContent()
                // With last_page 5, page 5 ends load-more with no more data, while page 4
                // re-enables it.
                if (CURRENT_PAGE >= response.data.last_page)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                else
                    refreshLayout.setNoMoreData(false)
                // Clearing only on page 1 is what makes refresh replace the list while load-more
                // appends to it.
                if (CURRENT_PAGE == 1) baseList.clear()
                baseList.addAll(response.data.data.orEmpty())
                mAdapter.setNewData(baseList)
            }

            override fun onServiceError(response: BaseResponse<PurchaseMoreEntity>) {
                dismissLoading(refreshLayout)
                // If a load-more from page 2 to page 3 fails, the counter returns to 2 and the
                // next pull requests page 3 again; page 1 is never decremented.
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

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

}
