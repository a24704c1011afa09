/*
 * Lists the user's past shop applications. initData shows the loading state, sends a request with
 * no parameters to historyApplication, and fills the adapter's list on success. Depending on the
 * result, multipleStatusView shows the content, an empty page or an error page. Pull-to-refresh
 * and load-more are turned off, so the list is loaded once per start(). Tapping a row opens
 * ApplicationDetailsActivity with that row's id.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.ApplicationEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.mine.ApplyHisAdapter
import kotlinx.android.synthetic.main.common_list_top10.*

class ApplyHisActivity : BaseActivity(), View.OnClickListener {

    private var baseList = ArrayList<ApplicationEntity.DataBean>()

    // Created lazily the first time initView uses it, and it wraps the same baseList that initData
    // fills.
    private val mAdapter: ApplyHisAdapter by lazy {
        ApplyHisAdapter(baseList)
    }


    override fun initData() {

        showLoading()
        val params: Map<String, Any?> = HashMap()
        ApiServerResponse.getInstence().historyApplication(params, object : RetrofitObserver<BaseResponse<ApplicationEntity>>(this) {

            override fun onSuccess(t: BaseResponse<ApplicationEntity>) {
                dismissLoading(null)
                // If the server returns an empty list, the empty page is shown and the previous
                // rows are kept.
                if (t.data.data!!.isNotEmpty()) {
                    multipleStatusView?.showContent()
                    // Clearing before addAll means a second load replaces the rows instead of
                    // adding them a second time.
                    baseList.clear()
                    baseList.addAll(t.data.data!!)
                    mAdapter.setNewData(baseList)
                } else {
                    multipleStatusView?.showEmpty()
                }

                dismissLoading(refreshLayout)
            }

            // A server-side failure and a network failure both end on the error page, but only
            // network failures also go through ExceptionHandle.
            override fun onServiceError(t: BaseResponse<ApplicationEntity>) {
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

    override fun start() {
        // Resets the page counter in BaseActivity to 1 before loading, even though this list is
        // fetched in one request.
        CURRENT_PAGE = 1
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun initView() {

        mTopBar.setTitle(getString(R.string.co_his_apply))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mLayoutStatusView = multipleStatusView

        // With both refresh and load-more off, the layout only hosts the list and never starts a
        // reload.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)

        recycler.apply {
            setHasFixedSize(true)
            // Nested scrolling is turned off so the list does not scroll separately from its
            // parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->

            val item: ApplicationEntity.DataBean = adapter.getItem(position) as ApplicationEntity.DataBean

            var bundle = Bundle()
            // The row's id is passed under the key "id".
            bundle.putInt("id", item.id)

            startActivity(Intent(this@ApplyHisActivity, ApplicationDetailsActivity::class.java).putExtras(bundle))
        }
    }


}
