/*
 * Shows a paged two-column grid of exchange goods, optionally filtered by a category id, fetched
 * through goods1List. The id is carried in the argument bundle under "cid" and read back in
 * initView, and lazyLoad triggers the first fetch. Pull-to-refresh resets CURRENT_PAGE to 1 and
 * load-more increments it. getGoodsList requests that page and either replaces baseList (page 1)
 * or appends to it, and the adapter is built on that list. A failed load-more rolls the counter
 * back, and tapping an item opens its detail screen.
 */
package com.prirerex.fubao.ui.fragment.exchange

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.DonationListBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.adapter.home.HomeGoodsSAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_hot_goods.*

class ExchangeTypeFragment : BaseFragment() {

    private var type = 0
    // Category id sent with each request; 0 means no filter, and then the "cid" key is left out of
    // the request entirely.
    private var cid = 0

    // Created on first access, when initGoods attaches it to the recycler; it wraps baseList, so
    // later setNewData calls hand back the same list instance.
    private val homeGoodsSAdapter by lazy {
        HomeGoodsSAdapter(baseList)
    }

    // Holds every page loaded so far; it is cleared only when a page-1 response arrives.
    private var baseList = arrayListOf<DonationListBean.Data>()

    companion object {
        fun getInstance(type: Int): ExchangeTypeFragment {

            val sf = ExchangeTypeFragment()
            // Kept in arguments so initView can restore cid after the system recreates the
            // fragment, when the direct field assignment below is lost.
            sf.arguments = Bundle().apply { putInt("cid", type) }

            sf.cid=type

            return sf
        }
    }


    override fun initView() {
        // Falls back to the current field value when arguments are null or lack the key.
        cid = arguments?.getInt("cid", cid) ?: cid
        initGoods()

        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
        loadData()
    }

    override fun getLayoutId(): Int = R.layout.fragment_hot_goods

    private fun loadData() {

        getGoodsList()
    }

    private fun getGoodsList() {
        showLoading()

        val options: HashMap<String, Any> = HashMap()

        if (cid != 0) {
            options["cid"] = cid
        }
        // The page is always sent; for example, after a refresh (page 1) and two load-more
        // gestures the request carries page 3.
        options["page"] = CURRENT_PAGE

        ApiServerResponse.getInstence().goods1List(options, object :
            RetrofitObserver<BaseResponse<DonationListBean>>(this@ExchangeTypeFragment) {
            override fun onSuccess(response: BaseResponse<DonationListBean>) {
                dismissLoading(refreshLayout)
                val mList = response.data.data

                // Only an empty first page counts as "no content"
                if (mList.isEmpty() && CURRENT_PAGE <= 1) {
                    multipleStatusView?.showEmpty()
                } else {

                    multipleStatusView.showContent()

                    // With last_page 3, a page-3 response disables further load-more, while a
                    // page-2 response re-enables it after an earlier no-more-data state.
                    if (CURRENT_PAGE >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    // Page 1 replaces the list so that a refresh does not duplicate items; later
                    // pages append.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(mList)
                    homeGoodsSAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<DonationListBean>) {
                dismissLoading(refreshLayout)
                // A failed load-more undoes its increment (3 back to 2) so the next gesture asks
                // for the same page again; only a failed first page switches to the error view.
                if (CURRENT_PAGE > 1) CURRENT_PAGE-- else multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
                if (CURRENT_PAGE > 1) CURRENT_PAGE-- else multipleStatusView?.showError()
            }
        })
    }


    private fun initGoods() {
        refreshLayout.layout.setPrimaryColorsId(R.color.colorPrimary, R.color.color_white)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting before loading makes the response path treat the result as a fresh
                // list.
                CURRENT_PAGE = 1
                loadData()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                CURRENT_PAGE++
                getGoodsList()
            }
        })

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = homeGoodsSAdapter
        }


        homeGoodsSAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as DonationListBean.Data

            val bundle = Bundle()

            bundle.putInt("goods_id", data.id)

            // The detail screen receives only the goods id, under "goods_id".
            startActivity(Intent(requireContext(), ExchangeGoodDetailsActivity::class.java).putExtras(bundle))

        }

    }


}
