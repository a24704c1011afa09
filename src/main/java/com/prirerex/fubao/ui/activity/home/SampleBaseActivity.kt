/*
 * Shows the goods of one sample base, picked by the basic_id extra, as a vlayout RecyclerView with
 * a banner section above a goods list. initView reads basic_id first, then builds both section
 * adapters, passing the id to the goods adapter, and attaches them to the DelegateAdapter.
 * initData sends the page and basic_id to getBasicSampleGoods. On success the title comes from the
 * response's basic info and the banner gets the whole response. The goods section is rebuilt from
 * baseList, which gathers items across pages until a page-1 response clears it.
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
import com.prirerex.fubao.ui.adapter.home.vlayout.SampleBaseBannerAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.SampleGoodsAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.SampleMenuAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.SampleZoneAdapter
import kotlinx.android.synthetic.main.activity_country_main.*
import java.util.LinkedList

class SampleBaseActivity : BaseActivity(), View.OnClickListener {


    private lateinit var mSampleZoneAdapter: SampleZoneAdapter
    //定义adapter集合用于存放一些adapter
    private lateinit var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>
    //定义委托适配器对象
    private lateinit var mDelegateAdapter: DelegateAdapter
    private lateinit var countryTopBarAdapter: SampleBaseBannerAdapter
    private lateinit var sampleMenuAdapter: SampleMenuAdapter
    private lateinit var homeGoodsAdapter: SampleGoodsAdapter
    /**
     * Stays empty when the activity starts without extras; if extras exist but lack basic_id, it
     * becomes null and the !! uses in initData and initGoods1 throw.
     */
    private var basicId: String? = ""
    private var baseList = ArrayList<GoodsEntity.DataBean>()

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        val bundle = intent.extras
        if (null != bundle) {
            // This read must come before initGoods1 below, which hands basicId to the goods
            // adapter when it is built.
            basicId = bundle.getString("basic_id")
        }
        // No fixed title is set here; onSuccess sets it from the name in the response's basic
        // info.
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mTopBar.addRightImageButton(R.mipmap.ic_common_sear_black, com.qmuiteam.qmui.R.id.right)
            .setOnClickListener { startActivity(Intent(baseContext, ProductListActivity::class.java)) }

        // Resetting to page 1 makes onSuccess clear baseList, so a refresh replaces the goods list
        // rather than growing it.
        refreshLayout.setOnRefreshListener { refreshLayout ->
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setEnableLoadMore(false)

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        val virtualLayoutManager = VirtualLayoutManager(recycler.context!!)
        recycler.layoutManager = virtualLayoutManager

        // False keeps the view types of the banner and goods adapters separate, so their views are
        // not recycled into each other.
        mDelegateAdapter = DelegateAdapter(virtualLayoutManager, false)
        recycler.adapter = mDelegateAdapter

        mAdapters = LinkedList()
        // Only the banner and goods sections are added, in that order, which is their
        // top-to-bottom order on screen.
        initBanner()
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
        // The basic_id read in initView limits the request to one sample base.
        params["basic_id"] = basicId!!

        ApiServerResponse.getInstence().getBasicSampleGoods(params, object : RetrofitObserver<BaseResponse<SampleGoodsEntity>>(this) {

            override fun onSuccess(response: BaseResponse<SampleGoodsEntity>) {

                dismissLoading(refreshLayout)
                // Throws if the response carries no basic info, because of the !! on
                // getBasicInfo().
                mTopBar.setTitle(response.data.getBasicInfo()!!.getName())
                val entities = ArrayList<SampleGoodsEntity>()
                // The response is wrapped as a one-item list, so the banner renders a single
                // header from it.
                entities.add(response.data)
                countryTopBarAdapter.setNewData(entities)

                if (CURRENT_PAGE == 1) {
                    baseList.clear()
                    homeGoodsAdapter.setNewData(ArrayList<GoodsEntity>())
                }
                // An empty later page leaves the goods section unchanged.
                if (!response.data.is_sample_base()!!.isEmpty()) {
                    val goodsList = ArrayList<GoodsEntity>()
                    val goodsEntity = GoodsEntity()
                    // For example, 8 items on page 1 and 4 on a later page leave 12 in baseList,
                    // and the adapter receives one GoodsEntity wrapping all 12.
                    baseList.addAll(response.data.is_sample_base()!!)
                    goodsEntity.setData(baseList)
                    goodsList.add(goodsEntity)
                    homeGoodsAdapter.setNewData(goodsList)
                }

            }

            override fun onServiceError(response: BaseResponse<SampleGoodsEntity>) {
                dismissLoading(refreshLayout)
                showToast(this@SampleBaseActivity, response.msg)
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
        countryTopBarAdapter = SampleBaseBannerAdapter(linearLayoutHelper, R.layout.item_sample_top_banner, null)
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
        // The goods adapter gets the base id here, where SampleActivity passes an empty string.
        homeGoodsAdapter = SampleGoodsAdapter(linearLayoutHelper, R.layout.item_sample_goods, basicId!!, null)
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
