/*
 * Shows one country's page as a single RecyclerView built from three vlayout sub-adapters: a
 * header filled from the country-index request, a culture-goods block, and a paged goods list.
 * initView reads the "id" extra, stacks the adapters in a fixed order and wires pull-to-refresh
 * and load-more to the page counter inherited from BaseActivity. initData, run from start, then
 * fires all three requests. Each response is wrapped in a one-element list before it reaches its
 * adapter, so every adapter gets one item that carries the whole block. The culture request and
 * the goods list both read the same page counter.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CountryIndexEntity
import com.prirerex.fubao.bean.GoodsEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.vlayout.CountryTopBarAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeGoodsAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeGoodsTitleAdapter
import kotlinx.android.synthetic.main.activity_country_main.*
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

class CountryMainActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays 0 when no "id" extra is passed. It is sent as "id" or "country_id" in every request
     * and is passed to the search screen.
     */
    private var id = 0
    private var title = ""
    private var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>? = null
    private var mDelegateAdapter: DelegateAdapter? = null
    /**
     * Holds goods rows gathered across pages. It is cleared only when page 1 returns, so the goods
     * adapter always receives every row loaded so far.
     */
    private var baseList = ArrayList<GoodsEntity.DataBean>()
    private var homeCultureGoodsAdapter: HomeGoodsTitleAdapter? = null
    private var homeGoodsAdapter: HomeGoodsAdapter? = null
    private var countryTopBarAdapter: CountryTopBarAdapter? = null
    override fun layoutId(): Int {
        return R.layout.activity_country_main
    }
    override fun start() {
      initData()
    }
    override fun initView() {
        setMLayoutStatusView(multipleStatusView)
        refreshLayout.setOnRefreshListener {
            // Refresh reloads only the goods list, not the header or culture block. Resetting to
            // page 1 makes the response clear baseList before it adds rows.
            setCURRENT_PAGE(1)
            getGoodsList()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request. getGoodsList rolls it back if the request
            // fails.
            setCURRENT_PAGE(getCURRENT_PAGE()+1)
            getGoodsList()
        }
        val extras = intent.extras
        if (extras!=null){
            id = extras.getInt("id")
        }
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Opens ProductListActivity with this country's id under "country_id", so the search there
        // is limited to this country.
        mTopBar.addRightImageButton(R.mipmap.ic_common_sear_black, com.qmuiteam.qmui.R.id.right).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("country_id", id)
            startActivity(Intent(baseContext, ProductListActivity::class.java).putExtras(bundle))
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        val layoutManager = VirtualLayoutManager(recycler.context!!)
        recycler.layoutManager = layoutManager
        mDelegateAdapter = DelegateAdapter(layoutManager, false)
        recycler.adapter = mDelegateAdapter
        mAdapters = LinkedList()
        initBanner()
        initGoods1()
        initGoods2()
        // The order of the adds above sets the top-to-bottom order of the blocks: header, culture,
        // then goods.
        mDelegateAdapter!!.setAdapters(mAdapters)
    }

    /**
     * The response callbacks use !! on adapters that initView creates, so these requests depend on
     * initView having already run.
     */
    override fun initData() {
        countryIndex()
        getCultureGoodsList()
        getGoodsList()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }



    //国家详情
    private fun countryIndex() {
        val hashMap = HashMap<String, Any>()
        hashMap["id"] = id
        ApiServerResponse.getInstence().countryIndex(hashMap, object : RetrofitObserver<BaseResponse<CountryIndexEntity>>(this) {
            override fun onSuccess(response: BaseResponse<CountryIndexEntity>) {
                val data = response.data
                // The response must carry info.name. If it is null, the !! throws before the title
                // and header are set.
                title = data.info!!.name!!
                mTopBar.setTitle(title)
                // The header adapter takes a list, so the single country entity is wrapped as its
                // only item.
                val countryListEntity = ArrayList<CountryIndexEntity>()
                countryListEntity.add(data)
                countryTopBarAdapter!!.setNewData(countryListEntity)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }

    //文化
    private fun getCultureGoodsList() {
        val hashMap = HashMap<String, Any>()
        hashMap["country_id"] = id
        hashMap["page"] = getCURRENT_PAGE()
        // Asks for culture goods only, at most four per request.
        hashMap["is_culture"] = 1
        hashMap["limit"] = 4
        ApiServerResponse.getInstence().getGoodsList(hashMap, object : RetrofitObserver<BaseResponse<GoodsEntity>>(this) {
            override fun onSuccess(response: BaseResponse<GoodsEntity>) {
                // An empty result leaves the culture block as it was created, with no data.
                if (response.data.data!!.isNotEmpty()) {
                    val baseList = ArrayList<GoodsEntity>()
                    baseList.add(response.data)
                    homeCultureGoodsAdapter!!.setNewData(baseList)
                }
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }

    //其他
    private fun getGoodsList() {
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["country_id"] = id
        hashMap["page"] = getCURRENT_PAGE()
        ApiServerResponse.getInstence().getGoodsList(hashMap, object : RetrofitObserver<BaseResponse<GoodsEntity>>(this) {
            override fun onSuccess(response: BaseResponse<GoodsEntity>) {
                dismissLoading(refreshLayout)
                // For example, page 3 with last_page 3 turns load-more off, while page 2 of 3
                // turns it back on.
                if (getCURRENT_PAGE() >= response.data.last_page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else refreshLayout.setNoMoreData(false)
                // The page-1 check here makes a refresh start from an empty list.
                if (getCURRENT_PAGE() == 1) baseList.clear()
                if (response.data.data!!.isNotEmpty()) {
                    // This local list shadows the field. It wraps one GoodsEntity whose data is
                    // the full accumulated field list.
                    val baseList = ArrayList<GoodsEntity>()
                    val baseEntity = GoodsEntity()
                    this@CountryMainActivity.baseList.addAll(response.data.data!!)
                    baseEntity.data = this@CountryMainActivity.baseList
                    baseList.add(baseEntity)
                    homeGoodsAdapter!!.setNewData(baseList)
                } else if (getCURRENT_PAGE() == 1) homeGoodsAdapter!!.setNewData(ArrayList<GoodsEntity>())
            }
            override fun onServiceError(response: BaseResponse<GoodsEntity>) {
                dismissLoading(refreshLayout)
                // The rollback makes the next load-more retry the same page. Page 1 is never
                // decremented.
                if (getCURRENT_PAGE() > 1) setCURRENT_PAGE(getCURRENT_PAGE() - 1)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (getCURRENT_PAGE() > 1) setCURRENT_PAGE(getCURRENT_PAGE() - 1)
                ExceptionHandle.handleException(e)
            }

        })
    }




    //banner
    private fun initBanner() {
        countryTopBarAdapter = CountryTopBarAdapter(LinearLayoutHelper(), R.layout.item_country_top, null)
        mAdapters!!.add(countryTopBarAdapter!!)
    }

    //文化商品
    private fun initGoods1() {
        val singleLayoutHelper = LinearLayoutHelper()
        singleLayoutHelper.setMarginBottom(ConvertUtils.dp2px(20f))
        homeCultureGoodsAdapter = HomeGoodsTitleAdapter(singleLayoutHelper, R.layout.item_home_goods_wenhua, null)
        mAdapters!!.add(homeCultureGoodsAdapter!!)
    }

    //商品列表
    private fun initGoods2() {
        val singleLayoutHelper = LinearLayoutHelper()
        singleLayoutHelper.setMarginBottom(ConvertUtils.dp2px(20f))

        homeGoodsAdapter = HomeGoodsAdapter(singleLayoutHelper, R.layout.item_home_goods, null)
        mAdapters!!.add(homeGoodsAdapter!!)
    }


}
