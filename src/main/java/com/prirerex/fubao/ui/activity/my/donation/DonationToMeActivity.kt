/*
 * Lists donations addressed to the user page by page and lets the user accept, refuse or track
 * them. The refresh layout drives CURRENT_PAGE: pull-to-refresh resets it to 1, load-more
 * increments it, and initData() fetches that page and replaces or extends baseList. Rows open the
 * donation detail by id; child buttons act by status, and a successful accept or refuse reloads
 * from page 1.
 */
package com.prirerex.fubao.ui.activity.my.donation

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.DonationToMeListBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.adapter.mine.DonationToMeAdapter
import kotlinx.android.synthetic.main.activity_donation_to_me.*

/**
 * 捐赠给我的
 */
class DonationToMeActivity : BaseActivity() {

    // Holds every loaded page in order; the adapter is handed this same list.
    private var baseList = ArrayList<DonationToMeListBean.Data>()
    private val mAdapter by lazy { DonationToMeAdapter(baseList) }

    override fun layoutId() = R.layout.activity_donation_to_me

    override fun start() {
    }

    override fun initView() {
        mTopBar.setTitle("捐赠给我的")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request; a failed request rolls it back so the next load-more
            // retries the same page.
            CURRENT_PAGE++
            initData()
        }
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as DonationToMeListBean.Data
            val bundle = Bundle()
            bundle.putInt("id", bean.id)
            startActivity(Intent(this, DonationDetailActivity::class.java).putExtras(bundle))
        }
        // status 1: "拒绝" / "接收"; status 2: "查看物流"
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as DonationToMeListBean.Data
            if (bean.status == 1) {
                // For a pending donation every child button acts: tv_operation accepts and any
                // other child view refuses.
                handleDonation(view.id == R.id.tv_operation, bean.id)
            } else if (bean.status == 2 && view.id == R.id.tv_operation) {
                // Without a tracking number there is nothing to look up, so a toast is shown
                // instead of opening the page.
                if (StringUtils.isEmpty(bean.logistic_num)) {
                    showToast(this, "没有物流信息")
                    return@setOnItemChildClickListener
                }
                val bundle = Bundle()
                bundle.putInt("type", 6)
                bundle.putString("num", bean.logistic_num)
                startActivity(Intent(this, H5UrlActivity::class.java).putExtras(bundle))
            }
        }
    }

    override fun initData() {
        showLoading()
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().userDonateList(map, object : RetrofitObserver<BaseResponse<DonationToMeListBean>>(this) {
            override fun onSuccess(response: BaseResponse<DonationToMeListBean>) {
                dismissLoading(refreshLayout)
                // An empty reply only means "no donations" on the first page; an empty later page
                // keeps the current rows.
                if (response.data.data.isEmpty() && CURRENT_PAGE <= 1) {
                    multipleStatusView.showEmpty()
                } else {
                    multipleStatusView.showContent()
                    // E.g. with last_page 3, loading page 3 stops further load-more, while page 2
                    // re-enables it after an earlier stop.
                    if (CURRENT_PAGE >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    // Page 1 replaces the list, so a refresh does not append duplicates; later
                    // pages append.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(response.data.data)
                    mAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<DonationToMeListBean>) {
                dismissLoading(refreshLayout)
                // Rolls back the load-more increment; page 1 stays 1, so a failed refresh never
                // drops it to 0.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                showToast(this@DonationToMeActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 接收 / 拒绝
     */
    private fun handleDonation(accept: Boolean, id: Int) {
        showLoading()
        val map = HashMap<String, Any>()
        map["user_donate_id"] = id
        val observer = object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                dismissLoading(null)
                showToast(this@DonationToMeActivity, response.msg)
                // The donation's status changed, so the whole list reloads from the first page.
                CURRENT_PAGE = 1
                initData()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading(null)
                showToast(this@DonationToMeActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        }
        // Both endpoints take the same user_donate_id and share one observer, so their outcomes
        // are handled alike.
        if (accept) {
            ApiServerResponse.getInstence().orderDonateAffirm(map, observer)
        } else {
            ApiServerResponse.getInstence().orderDonateRefuse(map, observer)
        }
    }
}
