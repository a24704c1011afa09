/*
 * Shows a paged, two-column staggered grid of hot goods loaded from the server, optionally fixed
 * to one category. The query state is held in fields: category, filter category, price range, city
 * and keyword. The RxBus filter and search handlers overwrite these fields, then reload from page
 * one. getGoodsList sends only the fields that are nonzero or nonempty, and its callbacks either
 * replace or extend the shared list while switching the empty, error and no-more-data views.
 * Tapping an item opens the product details screen.
 */
package com.prirerex.fubao.ui.fragment.hot

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.HotGoodListBean
import com.prirerex.fubao.event.FilterEvent
import com.prirerex.fubao.event.SearchNameEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.adapter.home.HotGoodsAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.fragment_hot_goods.*

class HotGoodsFragment : BaseFragment() {

    //分类id
    private var cid=0
    //筛选的分类id
    private var filterCid=0
    //最低价格和最高价
    private var minPrice=0
    private var maxPrice=0
    //城市id
    private var city=0
    //搜索关键字
    private var name=""
    // The adapter is built on baseList, the same list that responses clear and extend.
    private val hotGoodsAdapter by lazy { HotGoodsAdapter(baseList) }
    private var baseList= ArrayList<HotGoodListBean.Data>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_goods
    }

    override fun initView() {
        // Keeps the field's current value when arguments or the key are missing; 0 means no fixed
        // category.
        cid=arguments?.getInt("cid",cid)?:cid
        initGoods()
        mLayoutStatusView = multipleStatusView
    }


    private fun loadData() {
        getGoodsList()
    }

    private fun getGoodsList(){
        showLoading()
        val map= HashMap<String,Any>()
        map["page"]=CURRENT_PAGE
        // A fixed cid wins, so filterCid is sent only when the fragment has no category of its
        // own.
        if(cid!=0){
            map["cid"]=cid
        }else if(filterCid!=0){
            map["cid"]=filterCid
        }
        if(name!=""){
            map["name"]=name
        }
        // Zero means unset for both prices and the city, so a real value of 0 is never sent.
        if(minPrice!=0){
            map["min_price"]=minPrice
        }
        if(maxPrice!=0){
            map["max_price"]=maxPrice
        }
        if(city!=0){
            map["city"]=city
        }
        ApiServerResponse.getInstence().goodsList(map,object :RetrofitObserver<BaseResponse<HotGoodListBean>>(this){
            override fun onSuccess(response: BaseResponse<HotGoodListBean>) {
                dismissLoading(refreshLayout)
                // The empty view shows only on the first page; an empty later page just appends
                // nothing.
                if (response.data.data.isEmpty()&&CURRENT_PAGE<=1) {
                    multipleStatusView?.showEmpty()
                }else{
                    multipleStatusView.showContent()
                    // For example, page 3 with last_page 3 turns off further load-more.
                    if (CURRENT_PAGE>=response.data.last_page){
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }else{
                        refreshLayout.setNoMoreData(false)
                    }
                    // Page 1 replaces the list, and later pages append to it.
                    if (CURRENT_PAGE==1){
                        baseList.clear()
                    }
                    baseList.addAll(response.data.data)
                    hotGoodsAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<HotGoodListBean>) {
                this@HotGoodsFragment.showToast(response.msg)
                // Undoes the load-more increment so the next attempt asks for the same page again;
                // on the first page the error view is shown instead.
                if (CURRENT_PAGE>1) CURRENT_PAGE-- else multipleStatusView?.showError()
                dismissLoading(refreshLayout)
            }

            override fun onNetError(e: Throwable) {
                if (CURRENT_PAGE>1) CURRENT_PAGE-- else multipleStatusView?.showError()
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
            }
        })
    }

    override public fun lazyLoad() {
        loadData()
    }

    private fun initGoods() {
        refreshLayout.layout.setPrimaryColorsId(R.color.colorPrimary, R.color.color_white)
        refreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes onSuccess clear the old items before adding the new ones.
            CURRENT_PAGE=1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE++
            getGoodsList()
        }
        recycler.apply {

            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager =StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL)
            adapter = hotGoodsAdapter
        }

        hotGoodsAdapter.setOnItemClickListener { adapter, _, position ->
            val data=adapter.getItem(position) as HotGoodListBean.Data
            val bundle=Bundle()
            // The details screen receives the tapped item's id under the key goods_id.
            bundle.putInt("goods_id",data.id)
            startActivity(Intent(requireContext(), ProductDetailsActivity::class.java).putExtras(bundle))
        }
    }

    @Subscribe
    fun getFilterValueEventResult(event: FilterEvent) {
        // Filters apply only to fragments without a fixed category, which matches the precedence
        // in getGoodsList.
        if(cid==0){
            CURRENT_PAGE=1
            filterCid=event.categoryId
            minPrice=event.minPrice
            maxPrice=event.maxPrice
            city=event.cityId
            lazyLoad()
        }
    }

    @Subscribe
    fun getSearchValue(event: SearchNameEvent){
        // Only the fragment whose cid equals the event's position takes the keyword and reloads.
        if (event.position==cid){
            CURRENT_PAGE=1
            name=event.name
            lazyLoad()
        }
    }

    companion object {
        fun getInstance(type: Int): HotGoodsFragment {
            val fra = HotGoodsFragment()
            val bundle = Bundle()
            bundle.putInt("cid", type)
            fra.arguments = bundle
            // Also set directly, so cid holds the value before initView reads it back from the
            // arguments.
            fra.cid=type
            return fra
        }
    }
}
