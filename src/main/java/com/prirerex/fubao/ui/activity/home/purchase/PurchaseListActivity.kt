/*
 * Builds the purchase home screen as one RecyclerView whose VirtualLayoutManager and
 * DelegateAdapter stack three sections in a fixed order: a banner, then purchase section 1, then
 * purchase section 2. initView creates the sub-adapters, and loadData then dereferences them with
 * !!, so loadData relies on initView having run first. loadData fetches one PurchaseListEntity and
 * gives that same object to both section adapters. Each adapter gets it wrapped in a one-item
 * list, and only when its own list (list1 or list2) is non-empty. Pull-to-refresh reruns loadData,
 * and the top-bar buttons open the user's publishing history or the publish screen.
 */
package com.prirerex.fubao.ui.activity.home.purchase

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.BannerEntity
import com.prirerex.fubao.bean.PurchaseListEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.home.ProcurementActivity
import com.prirerex.fubao.ui.adapter.home.vlayout.Pruchase1Adapter
import com.prirerex.fubao.ui.adapter.home.vlayout.Pruchase2Adapter
import com.prirerex.fubao.ui.adapter.home.vlayout.PurchaseBannerAdapter
import kotlinx.android.synthetic.main.activity_procurement_main.*

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

/**
 * @description ===采购===>采购首页
 */
class PurchaseListActivity : BaseActivity() {

    /**
     * Renders the sub-adapters held in mAdapters, and the order they were added is the order the
     * sections appear on screen.
     */
    private var mDelegateAdapter: DelegateAdapter? = null
    /**
     * Filled by initBanner, initPruchase1 and initPruchase2, in that order, before it is passed to
     * setAdapters at the end of initView.
     */
    private var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>? = null

    private var brandTopBarAdapter: PurchaseBannerAdapter? = null
    private var mPruchase1Adapter: Pruchase1Adapter? = null
    private var mPruchase2Adapter: Pruchase2Adapter? = null

    override fun initView() {
        mTopBar.setTitle(getString(R.string.caigou))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        //历史发布
        mTopBar.addRightTextButton(getString(R.string.lishifabu), com.qmuiteam.qmui.R.id.right).setOnClickListener {
            val bundle = Bundle()
            // With is_mine set to 1, PurchaseMoreActivity titles itself as history and sends
            // is_mine in its request.
            bundle.putInt("is_mine", 1)
            startActivity(Intent(baseContext, PurchaseMoreActivity::class.java).putExtras(bundle))
        }

        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            loadData()
        }

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        val layoutManager = VirtualLayoutManager(recycler.context)
        recycler.layoutManager = layoutManager

        mDelegateAdapter = DelegateAdapter(layoutManager as VirtualLayoutManager?, false)
        recycler.adapter = mDelegateAdapter

        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(0, 10)

        //发布
        issue.setOnClickListener {
            startActivity(Intent(baseContext, ProcurementActivity::class.java))
        }

        mAdapters = LinkedList()

        initBanner()
        initPruchase1()
        initPruchase2()

        // This runs once, after all three sections are added, so the delegate sees the complete
        // list.
        mDelegateAdapter!!.setAdapters(mAdapters)

    }

    override fun start() {
        loadBanner()
        loadData()
    }

    override fun initData() {
        loadBanner()
        loadData()
    }

    /**
     * banner
     */
    private fun loadBanner() {
        val map = HashMap<String, Any>()
        map["type"] = 4
        ApiServerResponse.getInstence().banner(map, object : RetrofitObserver<BaseResponse<BannerEntity>>(this) {
            override fun onSuccess(response: BaseResponse<BannerEntity>) {

            }

            override fun onServiceError(response: BaseResponse<BannerEntity>) {

            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
            }
        })
    }

    /**
     * 加载首页数据
     */
    private fun loadData() {
        // Every callback of this request calls dismissLoading, so the loading state ends whether
        // the request succeeds or fails.
        showLoading()
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().purchaseList(map, object : RetrofitObserver<BaseResponse<PurchaseListEntity>>(this) {
            override fun onSuccess(response: BaseResponse<PurchaseListEntity>) {
                dismissLoading(refreshLayout)
                multipleStatusView?.showContent()

                // Section 1 receives the whole response in a one-item list and draws its block
                // from list1. When list1 is null or empty, setNewData is not called and the
                // adapter keeps whatever it showed before.
                val pruchase1List = ArrayList<PurchaseListEntity>()
                if (null != response.data.list1 && response.data.list1!!.isNotEmpty()) {
                    pruchase1List.add(response.data)
                    mPruchase1Adapter!!.setNewData(pruchase1List)
                }
                val pruchase2List = ArrayList<PurchaseListEntity>()
                // Section 2 follows the same rule, keyed on list2.
                if (null != response.data.list2 && response.data.list2!!.isNotEmpty()) {
                    pruchase2List.add(response.data)
                    mPruchase2Adapter!!.setNewData(pruchase2List)
                }
            }

            override fun onServiceError(response: BaseResponse<PurchaseListEntity>) {
                // The server's message is shown as a toast, and the status view switches to its
                // error state.
                showToast(this@PurchaseListActivity, response.msg)
                dismissLoading(refreshLayout)
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                // Network failures are passed to ExceptionHandle, not toasted here.
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }

        })
    }

    /**
     * banner
     */
    private fun initBanner() {
        val linearLayoutHelper = LinearLayoutHelper()
        // The banner section has no margins and starts with null data.
        brandTopBarAdapter = PurchaseBannerAdapter(linearLayoutHelper, R.layout.item_brand_topbar, null)
        mAdapters!!.add(brandTopBarAdapter!!)
    }

    /**
     * 采购1
     */
    private fun initPruchase1() {
        val linearLayoutHelper = LinearLayoutHelper()
        // dp2px converts density-independent units to pixels, so 15dp at density 2.0 becomes 30
        // px.
        linearLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        mPruchase1Adapter = Pruchase1Adapter(linearLayoutHelper, R.layout.item_home_country, null)
        mAdapters!!.add(mPruchase1Adapter!!)
    }

    /**
     * 采购2
     */
    private fun initPruchase2() {
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginTop = ConvertUtils.dp2px(10f)
        // Only section 2, the last one, adds a bottom margin of 20dp, which leaves space below the
        // list.
        linearLayoutHelper.marginBottom = ConvertUtils.dp2px(20f)
        mPruchase2Adapter = Pruchase2Adapter(linearLayoutHelper, R.layout.item_home_country, null)
        mAdapters!!.add(mPruchase2Adapter!!)
    }

    override fun layoutId(): Int {
        // This layout provides recycler, refreshLayout, multipleStatusView and issue, which are
        // reached through the synthetic import.
        return R.layout.activity_procurement_main
    }
}
