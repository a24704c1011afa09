/*
 * Loads one request of categories with types set to 1 and shows them as a four-column grid, and
 * tapping a cell opens FixedPointListActivity for that category. start triggers initData, which
 * fills baseList, the same list the adapter was built on, and then passes it back to the adapter.
 * The status view shows content, empty or error depending on the outcome. The whole list is
 * replaced each time, with no paging.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.GoodsCategoryBean
import com.prirerex.fubao.bean.GoodsCategoryBeanItem
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.FixedPointDonationAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FixedPointDonationActivity : BaseActivity(), View.OnClickListener {
    /**
     * The lazy adapter receives this same list object, so refilling it in onSuccess and passing it
     * to setNewData keeps the list and the adapter pointing at one instance.
     */
    private var baseList = arrayListOf<GoodsCategoryBeanItem>()
    private val mAdapter: FixedPointDonationAdapter by lazy {
        FixedPointDonationAdapter(baseList)
    }

    override fun onClick(v: View) {
    }

    override fun initView() {
        mTopBar.setTitle("定点捐赠")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = GridLayoutManager(recycler.context, 4)
        recycler.adapter = mAdapter
        // The "cid" key must match the key FixedPointListActivity reads from its extras, or that
        // screen falls back to id 0.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean: GoodsCategoryBeanItem = adapter.getItem(position) as GoodsCategoryBeanItem
            val bundle = Bundle()
            bundle.putInt("cid", bean.id)
            startActivity(Intent(this, FixedPointListActivity::class.java).putExtras(bundle))
        }
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        showLoading()
        val maps = HashMap<String, Any>()
        // This is the only filter sent with the request, so every call asks for the same category
        // set.
        maps["types"] = 1
        ApiServerResponse.getInstence().goodsCategoryList(maps, object : RetrofitObserver<BaseResponse<GoodsCategoryBean>>(this) {
            override fun onSuccess(response: BaseResponse<GoodsCategoryBean>) {
                dismiss()
                when {
                    // On an empty result only the empty state is shown, and baseList keeps
                    // whatever an earlier load put in it.
                    response.data.isNotEmpty() -> {
                        findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                        baseList.clear()
                        baseList.addAll(response.data)
                        mAdapter.setNewData(baseList)
                    }
                    else -> findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                }
            }

            // A service error or a network error shows the error state and leaves the current list
            // unchanged.
            override fun onServiceError(response: BaseResponse<GoodsCategoryBean>) {
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                ExceptionHandle.handleException(e)
                findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.common_list_white_1_18
    }
}
