/*
 * Builds one scrolling page of stacked sections on a single RecyclerView, using a
 * VirtualLayoutManager and a DelegateAdapter: a top banner, a notice block and two exhibition
 * lists. initView creates every section adapter and registers them in a fixed order, and that
 * order is the order they appear on screen. start then calls initData, which sends two independent
 * requests. The banner response fills the banner adapter, and the exhibition-index response feeds
 * the notice adapter and both exhibition adapters. The network callbacks dereference the section
 * adapter fields with !!, so initView must have run before any response arrives.
 */
package com.prirerex.fubao.ui.activity.home.exhibition

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.BannerEntity
import com.prirerex.fubao.bean.ExhibitionIndexEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.home.NoticeListActivity
import com.prirerex.fubao.ui.adapter.home.vlayout.BaseVlayoutAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.ExhibitionNoticeAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeExhibitionAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.TopBannerAdapter
import kotlinx.android.synthetic.main.activity_country_main.*
import java.util.LinkedList
import java.util.HashMap

/**
 * 描述：展会列表
 */
class ExhibitionActivity :BaseActivity(),View.OnClickListener {
    /**
     * Stays 0 when the intent has no extras or no "country_id" key; getExhibitionIndex then sends
     * no country filter.
     */
    private var countryId = 0
    private var mDelegateAdapter :DelegateAdapter ?=null
    /**
     * Insertion order here is the on-screen order of the sections; the init methods fill the list
     * before it is handed to the DelegateAdapter.
     */
    private var mAdapters : LinkedList<DelegateAdapter.Adapter<out RecyclerView.ViewHolder>>?=null
    private var countryTopBarAdapter :TopBannerAdapter ?=null
    private var homeNoticeAdapter : ExhibitionNoticeAdapter ?=null // 公告
    /**
     * The two exhibition adapters share a layout resource and margins and receive the same entity;
     * only their third constructor argument, 1 or 2, differs.
     */
    private var homeExhibition1Adapter : HomeExhibitionAdapter ?=null
    private var homeExhibition2Adapter : HomeExhibitionAdapter ?=null

    override fun layoutId(): Int = R.layout.activity_country_main


    override fun initView() {
        mLayoutStatusView = multipleStatusView

        val bundle = intent.extras
        if (bundle != null) {
            countryId = bundle.getInt("country_id", 0)
        }


        mTopBar.setTitle(getString(R.string.home_zhanhuidongtai))
        mTopBar.addLeftBackImageButton().setOnClickListener{finish()}

        // With refresh and load-more both off, the page loads only once, through start.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        val layoutManager = VirtualLayoutManager(recycler.context)
        recycler.layoutManager = layoutManager
        mDelegateAdapter = DelegateAdapter(layoutManager, false)
        recycler.adapter = mDelegateAdapter

        mAdapters  = LinkedList()

        // This call order fixes the section order: banner, notice, exhibition 1, exhibition 2.
        // setAdapters must come after all four adds.
        initBanner()
        initNotice()
        initExhibition1()
        initExhibition2()
        mDelegateAdapter!!.setAdapters(mAdapters)

    }

    override fun start() {
        initData()
    }

    override fun initData() {
       loadBanner()
       getExhibitionIndex()

    }

    override fun onClick(v: View?) {
       when(v!!.id){
       }
    }


    private fun loadBanner() {
        // The banner adapter is given the whole entity wrapped in a one-element list, and only
        // when the entity's list is non-empty, so an empty result leaves the banner section
        // unchanged.
        var  bannerMap = HashMap<String,Any>()
        bannerMap.put("type",3)

        ApiServerResponse.getInstence().banner(bannerMap,object : RetrofitObserver<BaseResponse<BannerEntity>>(this){
            override fun onSuccess(response: BaseResponse<BannerEntity>) {
                // The content view is shown as soon as the banner request succeeds, whether or not
                // the index request has returned.
                multipleStatusView?.showContent()
                var list = response.data.list
                if (list!!.isNotEmpty()) {
                    var listData = arrayListOf(response.data)
                    countryTopBarAdapter!!.setNewData(listData)
                }
            }

            // A network failure only dismisses the loading state, and a service error is ignored;
            // in both cases the banner stays empty.
            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)

            }

            override fun onServiceError(response: BaseResponse<BannerEntity>) {

            }

        })
    }
    private fun getExhibitionIndex(){
        var map = HashMap<String,Any>()
        // A country id of 0 means the index is requested without a country_id parameter.
        if (countryId != 0){
            map.put("country_id",countryId)
        }
        ApiServerResponse.getInstence().getExhibitionIndex(map,object :RetrofitObserver<BaseResponse<ExhibitionIndexEntity>>(this){
            override fun onSuccess(response: BaseResponse<ExhibitionIndexEntity>) {
                // Every section adapter receives this same one-element list holding the whole
                // entity.
                val list = arrayListOf(response.data)

                val exhibition1= response.data.exhibition1
                // Each exhibition section is updated only when its own list is non-empty. For
                // example, with 3 items in exhibition1 and none in exhibition2, only
                // homeExhibition1Adapter gets data.
                if (exhibition1!!.isNotEmpty()){
                    homeExhibition1Adapter!!.setNewData(list)
                }
                val exhibition2= response.data.exhibition2
                if (exhibition2!!.isNotEmpty()){
                    homeExhibition2Adapter!!.setNewData(list)
                }

                // The notice adapter is updated on every successful response, with no emptiness
                // check.
                homeNoticeAdapter!!.setNewData(list)
            }

            // Only network errors are handled here; this observer does not override
            // onServiceError.
            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }


    private fun initBanner(){
        countryTopBarAdapter  = TopBannerAdapter(LinearLayoutHelper(),R.layout.item_brand_topbar,null)
        mAdapters!!.add(countryTopBarAdapter!!)

    }
    private fun initNotice(){
        val linearLayoutHelper = LinearLayoutHelper()
        // Margins are given in dp and converted to pixels; 15dp on a 3x-density screen becomes
        // 45px.
        linearLayoutHelper.marginTop = ConvertUtils.dp2px(15.0f)
        linearLayoutHelper.marginLeft =  ConvertUtils.dp2px(15.0f)
        linearLayoutHelper.marginRight = ConvertUtils.dp2px(15.0f)
        homeNoticeAdapter= ExhibitionNoticeAdapter(linearLayoutHelper, R.layout.item_home_notice,null)
        mAdapters!!.add(homeNoticeAdapter!!)
        // A tap on any notice item opens the notice list, whatever its position.
        homeNoticeAdapter!!.setOnItemClickListener(object : BaseVlayoutAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseVlayoutAdapter<Any>, view: View, position: Int) {
                startActivity(Intent(baseContext, NoticeListActivity::class.java))
            }

        })

    }

    private fun initExhibition1(){
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.marginLeft =  ConvertUtils.dp2px(15.0f)
        linearLayoutHelper.marginRight = ConvertUtils.dp2px(15.0f)
        linearLayoutHelper.marginTop = ConvertUtils.dp2px(10.0f)
        homeExhibition1Adapter = HomeExhibitionAdapter(linearLayoutHelper, R.layout.item_home_country,1,null)
        mAdapters!!.add(homeExhibition1Adapter!!)

    }
    private fun initExhibition2(){
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.marginLeft =  ConvertUtils.dp2px(15.0f)
        linearLayoutHelper.marginRight = ConvertUtils.dp2px(15.0f)
        linearLayoutHelper.marginTop = ConvertUtils.dp2px(10.0f)
        homeExhibition2Adapter = HomeExhibitionAdapter(linearLayoutHelper, R.layout.item_home_country,2,null)
        mAdapters!!.add(homeExhibition2Adapter!!)

    }
}
