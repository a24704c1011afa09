/*
 * Builds a home screen as one RecyclerView split into stacked vlayout sections: a top bar, a menu,
 * a donation ad and a paged goods list. Each section is a DelegateAdapter sub-adapter, created in
 * initView in the order it appears on screen. lazyLoad and pull-to-refresh reset the inherited
 * CURRENT_PAGE to 1 and fetch the menu, banner and goods together, while load-more advances the
 * page and fetches goods only. Goods pages pile up in baseList, which is cleared on page 1 and
 * passed whole to the goods adapter after each success. A failed goods request steps the page
 * back, so the same page is asked for next time.
 */
package com.prirerex.fubao.ui.fragment.home

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.BannerBean
import com.prirerex.fubao.bean.GoodsEntity
import com.prirerex.fubao.bean.HomeMenuBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.adapter.home.HomeDonationAdAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.CommonMenuAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeBrandAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeExhibition1Adapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeGoodsAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeHotCountryAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeNoticeAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomePurchaseAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeTopBarAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_home_type1.*
import java.util.LinkedList

class HomeType1Fragment : BaseFragment(), View.OnClickListener {
    companion object {
        fun getInstance(type: Int): HomeType1Fragment {
            val args = Bundle()
            val fragment = HomeType1Fragment()
            fragment.arguments = args
            fragment.type = type
            return fragment
        }
    }

    private var type = 0
    private var mDelegateAdapter: DelegateAdapter? = null
    private var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>? = null
    private var homeMenuAdapter: CommonMenuAdapter? = null
    private var homeTopBarAdapter: HomeTopBarAdapter? = null
    private var homeNoticeAdapter: HomeNoticeAdapter? = null
    private var homeHotCountryAdapter: HomeHotCountryAdapter? = null
    private var homePurchaseAdapter: HomePurchaseAdapter? = null
    private var homeBrandAdapter: HomeBrandAdapter? = null
    private var homeExhibitionAdapter: HomeExhibition1Adapter? = null
    private var homeGoodsAdapter: HomeGoodsAdapter? = null
    private var homeDonation: HomeDonationAdAdapter? = null
    /**
     * Holds every goods item loaded so far across pages. Only getGoodsList clears or appends to
     * it, and it is the list handed to the goods section.
     */
    private var baseList = ArrayList<GoodsEntity.DataBean>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_type1
    }

    override fun onClick(v: View?) {
    }

    /**
     * Starts from page 1 and requests all three sections, the same way pull-to-refresh does.
     */
    override fun lazyLoad() {
        CURRENT_PAGE = 1
        loadData()
    }

    /**
     * The sections must be created before setAdapters at the end. Their order of addition to
     * mAdapters sets their vertical order: banner, menu, donation, goods.
     */
    override fun initView() {
        mLayoutStatusView = view!!.findViewById(R.id.multipleStatusView) as MultipleStatusView
        refreshLayout.layout.setPrimaryColorsId(R.color.refresh_layout, R.color.color_white)
        // A refresh reloads every section, not just goods, and restarts paging at page 1.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                CURRENT_PAGE = 1
                loadData()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            // Load-more only fetches goods. The menu and banner keep what they already show.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                CURRENT_PAGE += 1
                getGoodsList()
            }
        })

        val recyclerView = view!!.findViewById(R.id.recycler) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false

        // The layout manager is set on the RecyclerView before the DelegateAdapter is built,
        // because the adapter is constructed from that same manager.
        val mLayoutManager = VirtualLayoutManager(recyclerView.context!!)
        recyclerView.layoutManager = mLayoutManager
        mDelegateAdapter = DelegateAdapter(recyclerView.layoutManager as VirtualLayoutManager, false)
        recyclerView.adapter = mDelegateAdapter

        // The pool is configured but never attached to the RecyclerView
        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(0, 10)

        mAdapters = LinkedList<DelegateAdapter.Adapter<*>>()
        initBanner()
        initMenu()
        initDonationAdvertisement()
        initGoods()
        // Hands all sections to the DelegateAdapter at once, so every init call above must run
        // before this line.
        mDelegateAdapter!!.setAdapters(mAdapters!!)
    }

    /**
     * The three requests are independent and their callbacks may finish in any order. Only the
     * goods request drives the loading indicator and the paging state.
     */
    private fun loadData() {
        getMenuList()
        getBannerList()
        getGoodsList()
    }

    private fun getMenuList() {
        val param = HashMap<String, Any>()
        ApiServerResponse.getInstence().getMenuList(param, object : RetrofitObserver<BaseResponse<HomeMenuBean>>(this) {
            override fun onSuccess(baseResponse: BaseResponse<HomeMenuBean>) {
                baseResponse.data.run {
                    // If the list is empty, the menu section keeps whatever it showed before, at
                    // first the placeholder bean from initMenu.
                    if (this.list != null && !this.list.isNullOrEmpty()) {
                        val listData = ArrayList<HomeMenuBean>()
                        // The whole response bean becomes the section's single row, so the menu
                        // adapter always holds one item that carries the full menu list.
                        listData.add(baseResponse.data)
                        homeMenuAdapter!!.setNewData(listData)
                    }
                }
            }

            override fun onServiceError(baseResponse: BaseResponse<HomeMenuBean>) {
                // On a service error, only the message is shown and the menu data is left
                // unchanged.
                showToast(this@HomeType1Fragment, baseResponse.msg)
            }

            override fun onNetError(throwable: Throwable) {
                ExceptionHandle.handleException(throwable)
            }

        })
    }

    private fun getBannerList() {
        val param = HashMap<String, Any>()
        // Unlike the menu, there is no emptiness check here, so every successful response replaces
        // the top bar's single row.
        ApiServerResponse.getInstence().getIndexList(param, object : RetrofitObserver<BaseResponse<BannerBean>>(this) {
            override fun onSuccess(baseResponse: BaseResponse<BannerBean>) {
                val listData = ArrayList<BannerBean>()
                listData.add(baseResponse.data)
                homeTopBarAdapter!!.setNewData(listData)
            }

            override fun onServiceError(baseResponse: BaseResponse<BannerBean>) {
                showToast(this@HomeType1Fragment, baseResponse.msg)
            }

            override fun onNetError(throwable: Throwable) {
                ExceptionHandle.handleException(throwable)
            }
        })
    }

    private fun getGoodsList() {
        // Each of the three callbacks below calls dismissLoading on the refresh layout, so the
        // indicator started here is closed on success, service error and network error alike.
        showLoading()
        val params = HashMap<String, Any>()
        params["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getGoodsList(params, object : RetrofitObserver<BaseResponse<GoodsEntity>>(this) {
            override fun onSuccess(baseResponse: BaseResponse<GoodsEntity>) {
                this@HomeType1Fragment.dismissLoading(this@HomeType1Fragment.view!!.findViewById(R.id.refreshLayout) as SmartRefreshLayout)
                // Compares the page just loaded with the server's last_page. For example, with
                // last_page 3, page 3 triggers the no-more-data footer and page 2 calls
                // setNoMoreData(false). That re-enables load-more after an earlier end, such as
                // when a refresh follows reaching the last page.
                if (CURRENT_PAGE >= baseResponse.data.last_page) {
                    this@HomeType1Fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    this@HomeType1Fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                }
                // Clearing on page 1 makes a refresh replace the list rather than append to it.
                if (CURRENT_PAGE == 1) baseList.clear()
                // An empty page leaves the adapter as it was. After a refresh that returns no
                // goods, the adapter keeps its old rows even though baseList has been cleared.
                if (!baseResponse.data.data.isNullOrEmpty()) {
                    val listData = ArrayList<GoodsEntity>()
                    val product = GoodsEntity()
                    // Wraps the whole accumulated list in one GoodsEntity. After two pages of 10
                    // items each, the adapter receives one entity whose data holds all 20.
                    baseList.addAll(baseResponse.data.data!!)
                    product.data = baseList
                    listData.add(product)
                    homeGoodsAdapter!!.setNewData(listData)
                }
            }

            override fun onServiceError(baseResponse: BaseResponse<GoodsEntity>) {
                this@HomeType1Fragment.dismissLoading(this@HomeType1Fragment.view!!.findViewById(R.id.refreshLayout) as SmartRefreshLayout)
                // Steps back the page counter that load-more advanced, so the next load-more asks
                // for the same page again. For example, a failed page 2 drops back to 1 and the
                // next attempt requests 2. Page 1 is never lowered below 1.
                if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1
            }

            override fun onNetError(throwable: Throwable) {
                this@HomeType1Fragment.dismissLoading(this@HomeType1Fragment.view!!.findViewById(R.id.refreshLayout) as SmartRefreshLayout)
                // Same rollback as for a service error, so a network failure does not skip a page.
                if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1
                ExceptionHandle.handleException(throwable)
            }

        })
    }

    private fun initBanner() {
        // Starts with null data, so the section stays empty until getBannerList delivers a banner.
        homeTopBarAdapter = HomeTopBarAdapter(LinearLayoutHelper(), R.layout.item_home_topbar, null)
        mAdapters!!.add(homeTopBarAdapter!!)
    }

    private fun initMenu() {
        // 头部菜单栏
        var mLayoutHelper = LinearLayoutHelper()
        // The margins are given in dp and converted to pixels, giving the menu a 15 dp inset on
        // both sides and 10 dp above and below.
        mLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        mLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginBottom = ConvertUtils.dp2px(10f)
        val listHomeMenuBean = ArrayList<HomeMenuBean>()
        // Seeds the menu with one empty bean, so the section has a row before getMenuList returns.
        // A later menu response with an empty list leaves this placeholder in place.
        listHomeMenuBean.add(HomeMenuBean())
        homeMenuAdapter = CommonMenuAdapter(mLayoutHelper, R.layout.item_home_recylview, listHomeMenuBean)
        mAdapters!!.add(homeMenuAdapter!!)
    }

    private fun initNotice() {
        // 通告
        val mLayoutHelper = LinearLayoutHelper()
        mLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        homeNoticeAdapter = HomeNoticeAdapter(mLayoutHelper, R.layout.item_home_caigou, null)
        mAdapters!!.add(homeNoticeAdapter!!)
    }

    private fun initHotCountry() {
        val mLayoutHelper = LinearLayoutHelper()
        mLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        homeHotCountryAdapter = HomeHotCountryAdapter(mLayoutHelper, R.layout.item_home_country_main, null)
        mAdapters!!.add(homeHotCountryAdapter!!)
    }

    private fun initPurchase() {
        val mLayoutHelper = LinearLayoutHelper()
        mLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        homePurchaseAdapter = HomePurchaseAdapter(mLayoutHelper, R.layout.item_home_brand, null)
        mAdapters!!.add(homePurchaseAdapter!!)
    }

    private fun initBrand() {
        val mLayoutHelper = LinearLayoutHelper()
        mLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        homeBrandAdapter = HomeBrandAdapter(mLayoutHelper, R.layout.item_home_brand_, null)
        mAdapters!!.add(homeBrandAdapter!!)
    }

    private fun initExhibition() {
        val mLayoutHelper = LinearLayoutHelper()
        mLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        mLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        homeExhibitionAdapter = HomeExhibition1Adapter(mLayoutHelper, R.layout.item_home_country, 0, null)
        mAdapters!!.add(homeExhibitionAdapter!!)
    }

    private fun initDonationAdvertisement() {
        val mLayoutHelper = LinearLayoutHelper()
        // Only a top margin is set, so this section spans the full width, unlike the 15 dp side
        // insets of the menu.
        mLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        homeDonation = HomeDonationAdAdapter(mLayoutHelper, R.layout.item_home_country, 0, null)
        mAdapters!!.add(homeDonation!!)
    }

    private fun initGoods() {
        val mLayoutHelper = LinearLayoutHelper()
        // Full width with a 10 dp gap above. The adapter starts with null data and gets its single
        // accumulated entity from getGoodsList.
        mLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        homeGoodsAdapter = HomeGoodsAdapter(mLayoutHelper, R.layout.item_home_goods, null)
        mAdapters!!.add(homeGoodsAdapter!!)
    }
}
