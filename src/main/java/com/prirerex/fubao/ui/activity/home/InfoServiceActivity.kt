/*
 * Shows one unpaged list of advisory entries loaded by getAdvisoryList. Refresh and load-more are
 * turned off, so start is the only caller of initData. The request sends an empty parameter map. A
 * non-empty list replaces the contents of baseList, an empty one shows the empty view, and service
 * or network errors show the error view. Tapping the label_1 or label_2 child view in any row
 * opens ServiceActivity.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.AdvisoryEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.ServiceActivity
import com.prirerex.fubao.ui.adapter.home.InfoServiceAdapter

import kotlinx.android.synthetic.main.common_list_white.*

import java.util.HashMap

/**
 * 资讯服务
 */

class InfoServiceActivity : BaseActivity(), View.OnClickListener {

    override fun layoutId(): Int = R.layout.common_list_white

    /**
     * The adapter is built over this same list, so changes to it show up in the adapter.
     */
    private var baseList = ArrayList<AdvisoryEntity.ListBean>()
    private val mAdapter: InfoServiceAdapter by lazy { InfoServiceAdapter(baseList) }

    override fun initView() {
        mTopBar.setTitle(getString(R.string.zixunfuwu))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        // With both gestures off, the list loads only once, from start.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        val recycler = recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
        }
        recycler.adapter = mAdapter.apply {
            // Both labels open ServiceActivity without extras, so the row that was tapped makes no
            // difference.
            setOnItemChildClickListener { _, view, _ ->
                when (view.id) {
                    R.id.label_1 -> {
                        startActivity(Intent(this@InfoServiceActivity.baseContext, ServiceActivity::class.java))
                    }
                    R.id.label_2 -> {
                        startActivity(Intent(this@InfoServiceActivity.baseContext, ServiceActivity::class.java))
                    }
                    else -> {
                    }
                }
            }
        }

    }

    override fun start() {
        // CURRENT_PAGE is reset here, but initData does not put it into the request map.
        CURRENT_PAGE = 1
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    override fun initData() {
        showLoading()
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().getAdvisoryList(map, object : RetrofitObserver<BaseResponse<AdvisoryEntity>>(this) {
            override fun onSuccess(response: BaseResponse<AdvisoryEntity>) {
                dismissLoading(null)
                mAdapter.apply {
                    // A null list throws a NullPointerException inside the callback here, before
                    // either the content or the empty view is shown.
                    response.data.list!!.apply {
                        if (isNotEmpty()) {
                            multipleStatusView?.showContent()
                            // Clearing before adding means each load replaces the entries instead
                            // of appending to them.
                            baseList.clear()
                            baseList.addAll(response.data.list!!)
                            setNewData(baseList)
                        } else {
                            multipleStatusView?.showEmpty()
                        }
                    }
                }
                dismissLoading(refreshLayout)
            }

            override fun onServiceError(response: BaseResponse<AdvisoryEntity>) {
                dismissLoading(null)
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }
        })
    }
}
