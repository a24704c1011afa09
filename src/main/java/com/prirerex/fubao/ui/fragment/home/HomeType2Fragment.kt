/*
 * Shows one continent's home tab as a single VirtualLayout RecyclerView that stacks three delegate
 * adapters: top bar, menu and goods. initView builds those adapters. lazyLoad then fires two
 * requests whose callbacks fill the adapters, so the callbacks depend on initView having run
 * first. Pull-to-refresh and load-more change the shared CURRENT_PAGE and re-request goods only.
 * Goods pages pile up in baseList, which is cleared on page 1, and the whole accumulated list is
 * handed to the goods adapter each time.
 */
package com.prirerex.fubao.ui.fragment.home

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.ContinentListEntity
import com.prirerex.fubao.bean.GoodsEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeGoodsAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeTopBar2Adapter
import com.prirerex.fubao.ui.adapter.home.vlayout.MeiTuanMenuAdapter
import kotlinx.android.synthetic.main.fragment_home_type1.*
import java.util.LinkedList

class HomeType2Fragment : BaseFragment() , View.OnClickListener {

    companion object {

        /**
         * The type goes both into the arguments bundle and the field; initView reads it back from
         * arguments, so it survives a fragment recreation in which the field would restart at 0.
         */
        fun getInstance(type: Int): HomeType2Fragment{
            val fragment : HomeType2Fragment = HomeType2Fragment()
            fragment.apply {
                arguments = Bundle().apply { putInt("type", type) }
                this.type = type
            }
            return fragment
        }
    }


    /** 列表 */
    private var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>? = null
    private var mDelegateAdapter: DelegateAdapter? = null
    private var type: Int = 0
    /**
     * Starts both requests; their callbacks dereference the adapters with !!, which only exist
     * once initView has run.
     */
    override fun lazyLoad() {
        loadData()
    }



    private var homeTopBarAdapter: HomeTopBar2Adapter? = null
    private var meiTuanMenuAdapter: MeiTuanMenuAdapter? = null
    private var homeGoodsAdapter: HomeGoodsAdapter? = null
    /**
     * Holds every goods item loaded so far, so each load-more shows the whole list, not just the
     * newest page.
     */
    private var baseList: ArrayList<GoodsEntity.DataBean> = ArrayList()


    override fun initView() {
        // Keeps the current field value when arguments is null or has no "type" key.
        type = arguments?.getInt("type", type) ?: type

        mLayoutStatusView = multipleStatusView

        refreshLayout.layout.setPrimaryColorsId(R.color.refresh_layout, R.color.refresh_layout)

        // Refresh reloads goods only; setting page 1 makes onSuccess clear baseList before adding.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            getGoodsList()

        }

        // The page is bumped before the request, so after page 1 the next load asks for page 2.
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE++
            getGoodsList()
        }


        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            val mLayoutManager = VirtualLayoutManager(context!!)
            setLayoutManager(mLayoutManager)
            mDelegateAdapter = DelegateAdapter(mLayoutManager, false)
            setAdapter(mDelegateAdapter)
            // 该缓存池未设置给 recycler
            val viewPool = RecyclerView.RecycledViewPool()
            /**设置缓存中的个数 */
            viewPool.setMaxRecycledViews(0, 10)
            // Adapters are added below in display order: top bar first, then menu, then goods.
            mAdapters = LinkedList()


            initBanner()
            initMenu()
            initGoods()

            /**s设置需要显示的item*/
            mDelegateAdapter!!.setAdapters(mAdapters)
        }


    }



    private fun loadData() {

        getIndexContinentList()
        getGoodsList()
    }


    private fun getIndexContinentList() {
        var map = HashMap<String, Any>()
        // The continent request and the goods request both carry the same type value, under
        // different keys.
        map["continent"] = type
        ApiServerResponse.getInstence().getIndexContinentList(map, object : RetrofitObserver<BaseResponse<ContinentListEntity>>(this) {
            override fun onSuccess(response: BaseResponse<ContinentListEntity>) {
                dismissLoading(refreshLayout)

                // Each adapter receives a one-element list wrapping the whole response, and is
                // updated only when its own section is non-empty; otherwise it keeps what it
                // showed before.
                var list = ArrayList<ContinentListEntity>()
                list.add(response.data)


                if (response.data.banner!!.isNotEmpty()) homeTopBarAdapter!!.setNewData(list)
                if (response.data.countryHotList!!.isNotEmpty()) meiTuanMenuAdapter!!.setNewData(list)

            }

            override fun onServiceError(response: BaseResponse<ContinentListEntity>) {
                dismissLoading(refreshLayout)

            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun getGoodsList() {
        showLoading()
        var map = HashMap<String, Any>()
        map["continent_id"] = type
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getGoodsList(map, object : RetrofitObserver<BaseResponse<GoodsEntity>>(this) {
            override fun onSuccess(response: BaseResponse<GoodsEntity>) {
                dismissLoading(refreshLayout)

                // With last_page 3, reaching page 3 turns off load-more and shows the no-more
                // footer; pages 1 and 2 re-enable it, which also resets it after a refresh.
                if (CURRENT_PAGE >= response.data.last_page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.setNoMoreData(false)
                }


                // A first load or a refresh starts the accumulated list from scratch.
                if (CURRENT_PAGE == 1) {

                    baseList.clear()
                }

            var list = ArrayList<GoodsEntity>()
                // A non-empty page is appended and the full baseList is wrapped in one
                // GoodsEntity; for an empty page the adapter is handed an empty list.
                if (response.data.data!!.isNotEmpty()){
                    var entity = GoodsEntity()
                    baseList.addAll(response.data.data!!)
                    entity.data = baseList
                    list.add(entity)}


            homeGoodsAdapter!!.setNewData(list)
            homeGoodsAdapter!!.notifyDataSetChanged()

            }

            override fun onServiceError(response: BaseResponse<GoodsEntity>) {
                dismissLoading(refreshLayout)

            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
            }
        })
    }


    /**
     * banner
     */
    private fun initBanner() {
        val linearLayoutHelper = LinearLayoutHelper()
        // Full-width linear section with no margins; it starts with no data until the continent
        // response arrives.
        homeTopBarAdapter = HomeTopBar2Adapter(linearLayoutHelper, R.layout.item_home_topbar, null)
        mAdapters!!.add(homeTopBarAdapter!!)
    }

    /**
     * menu
     */
    private fun initMenu() {
        val linearLayoutHelper = LinearLayoutHelper()
        // dp2px converts to pixels for the screen density, so the 10dp/15dp margins keep the same
        // physical size across devices.
        linearLayoutHelper.setMarginTop(ConvertUtils.dp2px(10.0f))
        linearLayoutHelper.setMarginLeft(ConvertUtils.dp2px(15.0f))
        linearLayoutHelper.setMarginRight(ConvertUtils.dp2px(15.0f))
        linearLayoutHelper.setMarginBottom(ConvertUtils.dp2px(10.0f))
        meiTuanMenuAdapter = MeiTuanMenuAdapter(linearLayoutHelper, R.layout.item_meituan_menu, null)
        mAdapters!!.add(meiTuanMenuAdapter!!)

    }

    private fun initGoods() {
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.setMarginTop(ConvertUtils.dp2px(10.0f))
        homeGoodsAdapter = HomeGoodsAdapter(linearLayoutHelper, R.layout.item_home_goods, null)
        mAdapters!!.add(homeGoodsAdapter!!)

    }

    /**
     * Empty body; no view in this fragment registers this listener.
     */
    override fun onClick(v: View?) {

    }

    /**
     * Uses the fragment_home_type1 layout, which provides the synthetic refreshLayout, recycler
     * and multipleStatusView used above.
     */
    override fun getLayoutId(): Int {
       return R.layout.fragment_home_type1
    }


}
