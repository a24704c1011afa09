/*
 * Shows the sample area as one vertical RecyclerView built from stacked vlayout sections: a
 * banner, a sample-zone block and a goods list. initView sets up the top bar, pull-to-refresh and
 * the DelegateAdapter, and creates every section adapter before start() calls initData. initData
 * posts the current page to getSampleGoods. On success it gives the same response to the banner
 * and zone sections and appends the sample items to baseList for the goods section.
 * Pull-to-refresh resets CURRENT_PAGE to 1, which clears the gathered goods before the new page is
 * added.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.GoodsEntity
import com.prirerex.fubao.bean.SampleGoodsEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.adapter.home.vlayout.SampleBannerAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.SampleGoodsAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.SampleMenuAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.SampleZoneAdapter
import kotlinx.android.synthetic.main.activity_country_main.*
import java.util.LinkedList

/**
 * 样品专区
 */
class SampleActivity : BaseActivity(), View.OnClickListener {


    /**
     * Renders the sample-zone section; on each success it gets the same one-item response list as
     * the banner.
     */
    private lateinit var mSampleZoneAdapter: SampleZoneAdapter
    //定义adapter集合用于存放一些adapter
    private lateinit var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>
    //定义委托适配器对象
    private lateinit var mDelegateAdapter: DelegateAdapter
    private lateinit var countryTopBarAdapter: SampleBannerAdapter
    private lateinit var sampleMenuAdapter: SampleMenuAdapter
    private lateinit var homeGoodsAdapter: SampleGoodsAdapter
    private var phone: String = ""


    /**
     * Holds every goods item received since the last page-1 response; the goods section is rebuilt
     * from this whole list, not just from the newest page.
     */
    private var baseList = ArrayList<GoodsEntity.DataBean>()


    override fun initView() {
        mLayoutStatusView = multipleStatusView
        intent.extras
        mTopBar.setTitle(getString(R.string.yangpinzhuanqu))

        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mTopBar.addRightImageButton(R.mipmap.ic_common_sear_black, com.qmuiteam.qmui.R.id.right)
            .setOnClickListener { startActivity(Intent(baseContext, ProductListActivity::class.java)) }

        // Going back to page 1 makes onSuccess clear baseList, so a refresh replaces the goods
        // instead of appending to them.
        refreshLayout.setOnRefreshListener { refreshLayout ->
            CURRENT_PAGE = 1
            initData()
        }
        // Load-more is off, so pull-to-refresh is the only gesture here that reloads data.
        refreshLayout.setEnableLoadMore(false)

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        val virtualLayoutManager = VirtualLayoutManager(recycler.context!!)
        recycler.layoutManager = virtualLayoutManager

        // Passing false keeps each section adapter's view types apart, so views are not recycled
        // across the banner, zone and goods sections.
        mDelegateAdapter = DelegateAdapter(virtualLayoutManager, false)
        recycler.adapter = mDelegateAdapter

        // The order of the adds below fixes the on-screen order: the banner first, then the sample
        // zone (initGoods2), then the goods list (initGoods1).
        mAdapters = LinkedList()
        initBanner()
        initGoods2()
        initGoods1()
        mDelegateAdapter.setAdapters(mAdapters)

    }

    override fun start() {
        initData()
    }

    override fun initData() {
        showLoading()
        val params = HashMap<String, Any>()
        params["page"] = CURRENT_PAGE

        // The callback uses the adapters created in initView, so initData must not run before
        // initView.
        ApiServerResponse.getInstence().getSampleGoods(params, object : RetrofitObserver<BaseResponse<SampleGoodsEntity>>(this) {

            override fun onSuccess(response: BaseResponse<SampleGoodsEntity>) {

                dismissLoading(refreshLayout)
                val entities = ArrayList<SampleGoodsEntity>()
                // The whole response is wrapped as a one-item list, so the banner and zone
                // sections each render a single item from it.
                entities.add(response.data)
                countryTopBarAdapter.setNewData(entities)

                if (CURRENT_PAGE == 1) {
                    baseList.clear()
                    homeGoodsAdapter.setNewData(java.util.ArrayList<GoodsEntity>())
                }
                // An empty later page leaves the goods section as it is.
                if (!response.data.is_sample_base()!!.isEmpty()) {
                    val goodsList = java.util.ArrayList<GoodsEntity>()
                    val goodsEntity = GoodsEntity()
                    // Appending and then resetting keeps earlier pages: for example, 10 items on
                    // page 1 and then 5 on page 2 leave baseList at 15, and the adapter gets one
                    // GoodsEntity wrapping all 15.
                    baseList.addAll(response.data.is_sample_base()!!)
                    goodsEntity.setData(baseList)
                    goodsList.add(goodsEntity)
                    homeGoodsAdapter.setNewData(goodsList)
                }
                mSampleZoneAdapter.setNewData(entities)

            }

            override fun onServiceError(response: BaseResponse<SampleGoodsEntity>) {
                dismissLoading(refreshLayout)
                showToast(this@SampleActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)

            }
        })

    }

    override fun onClick(v: View?) {
        v!!.id
    }

    /**
     * 初始化轮播图
     */
    private fun initBanner() {
        val linearLayoutHelper = LinearLayoutHelper()
        countryTopBarAdapter = SampleBannerAdapter(linearLayoutHelper, R.layout.item_sample_top_banner, null)
        mAdapters.add(countryTopBarAdapter)

    }

    /**
     * 初始化分类选择菜单
     */
    private fun initSampleMenu() {
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.setMarginLeft(ConvertUtils.dp2px(15f))
        linearLayoutHelper.setMarginRight(ConvertUtils.dp2px(15f))
        linearLayoutHelper.setMarginTop(ConvertUtils.dp2px(10f))
        linearLayoutHelper.setMarginBottom(ConvertUtils.dp2px(10f))
        sampleMenuAdapter = SampleMenuAdapter(linearLayoutHelper, R.layout.item_sample_menu, null)
        mAdapters.add(sampleMenuAdapter)

    }

    /**
     * 初始化商品列表
     */
    private fun initGoods1() {

        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.setMarginLeft(ConvertUtils.dp2px(15f))
        linearLayoutHelper.setMarginRight(ConvertUtils.dp2px(5f))
        homeGoodsAdapter = SampleGoodsAdapter(linearLayoutHelper, R.layout.item_sample_goods, "", null)
        mAdapters.add(homeGoodsAdapter)

    }

    /**
     * 初始化样品专区表
     */
    private fun initGoods2() {
        mSampleZoneAdapter = SampleZoneAdapter(LinearLayoutHelper(), R.layout.item_sample_zone, null)
        mAdapters.add(mSampleZoneAdapter)

    }

    override fun layoutId(): Int {
        return R.layout.activity_country_main
    }
}
