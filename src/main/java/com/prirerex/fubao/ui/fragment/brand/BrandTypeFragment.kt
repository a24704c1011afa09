package com.prirerex.fubao.ui.fragment.brand

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.brand.BrandBannerAdapter
import com.prirerex.fubao.ui.adapter.brand.BrandHome1Adapter
import com.prirerex.fubao.ui.adapter.brand.BrandHome2Adapter
import com.prirerex.fubao.ui.adapter.brand.BrandHome3Adapter
import com.prirerex.fubao.ui.adapter.home.vlayout.BrandTopBarAdapter
import com.prirerex.fubao.widget.cardbanner.BannerPager
import kotlinx.android.synthetic.main.fragment_home_type1.*

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

/**
 * One tab of the brand pager. Type 0 is the home tab, and any other value is a category id used as
 * the pid filter.
 */
class BrandTypeFragment : BaseFragment(), View.OnClickListener {

    private var mDelegateAdapter: DelegateAdapter? = null

    private var type = 0

    /**
     * Shared by every sub-adapter. After a successful load it holds exactly one entry, the whole
     * response.
     */
    private var baseList = ArrayList<BrandIndexEntity>()

    private var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>? = null

    private var bannerPager: BannerPager<String>? = null

    private var brandBannerAdapter: BrandBannerAdapter? = null
    private var brandTopBarAdapter: BrandTopBarAdapter? = null
    private var brandHome1Adapter: BrandHome1Adapter? = null
    private var brandHome2Adapter: BrandHome2Adapter? = null
    private var brandHome3Adapter: BrandHome3Adapter? = null

    companion object {
        fun getInstance(type: Int): BrandTypeFragment {

            var fragment = BrandTypeFragment()
            var bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle

            // Set on the field before the fragment is attached, so initView and brandIndex already
            // see it.
            fragment.type = type
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("type", type) ?: type
    }

    override fun lazyLoad() {
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_type1
    }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)

        recycler.setHasFixedSize(true)
        recycler.setNestedScrollingEnabled(false)
        recycler.layoutManager = VirtualLayoutManager(recycler.getContext()!!)

        val virtualLayoutManager = recycler.layoutManager as VirtualLayoutManager

        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(0, 10)

        // False means the sub-adapters do not share item view types.
        mDelegateAdapter = DelegateAdapter(virtualLayoutManager, false)
        recycler.adapter = mDelegateAdapter

        // The order of adds below is the on-screen order: banner or top bar first, then home
        // blocks 1 to 3.
        mAdapters = LinkedList()

        // The home tab (type 0) shows the banner, the other tabs a top bar
        if (type == 0) {
            initBrandBanner()
        } else {
            initBanner()
        }

        initBrandHome1()
        initBrandHome2()
        initBrandHome3()


        // Must follow all the init calls, since it takes the adapter list as filled at this point.
        mDelegateAdapter!!.setAdapters(mAdapters)

    }


    /**
     * 初始化
     */
    private fun loadData() {

        brandIndex()
    }


    private fun brandIndex() {
        showLoading()
        var map = HashMap<String, Any>()
        // Only category tabs filter by pid; the home request is sent with no parameters.
        if (type != 0) {
            map["pid"] = type
        }
        ApiServerResponse.getInstence()
            .brandIndex(
                map,
                object : RetrofitObserver<BaseResponse<BrandIndexEntity>>(this) {

                    override fun onNetError(e: Throwable) {
                        dismissLoading(refreshLayout)
                        ExceptionHandle.handleException(e)

                    }

                    override fun onServiceError(response: BaseResponse<BrandIndexEntity>) {
                        dismissLoading(refreshLayout)
                    }

                    override fun onSuccess(response: BaseResponse<BrandIndexEntity>) {
                        dismissLoading(refreshLayout)
                        // Clear first so repeated loads replace the single entry instead of adding
                        // a second one.
                        baseList.clear()
                        baseList.add(response.data)
                        // Only the header adapter that initView created for this type exists, so
                        // this branch must match the one there.
                        if (type == 0) {
                            brandBannerAdapter!!.setNewData(baseList)
                        } else {
                            brandTopBarAdapter!!.setNewData(baseList)
                        }

                        brandHome1Adapter!!.setNewData(baseList)
                        brandHome2Adapter!!.setNewData(baseList)
                        brandHome3Adapter!!.setNewData(baseList)

                    }
                })

    }


    private fun initBrandBanner() {

        brandBannerAdapter = BrandBannerAdapter(LinearLayoutHelper(),
            R.layout.item_brand_banner,
            bannerPager,
            baseList)

        mAdapters!!.add(brandBannerAdapter!!)
    }


    private fun initBanner() {

        brandTopBarAdapter = BrandTopBarAdapter(LinearLayoutHelper(), R.layout.item_brand_topbar, baseList)

        mAdapters!!.add(brandTopBarAdapter!!)
    }


    private fun initBrandHome1() {

        var linearLayoutHelper = LinearLayoutHelper()
        // Margins are in pixels. On a density 3 screen, 15dp becomes 45px.
        linearLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginTop = ConvertUtils.dp2px(15f)

        brandHome1Adapter = BrandHome1Adapter(linearLayoutHelper, R.layout.item_brand_home_1, type, baseList)

        mAdapters!!.add(brandHome1Adapter!!)
    }


    private fun initBrandHome2() {

        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginTop = ConvertUtils.dp2px(15f)

        brandHome2Adapter = BrandHome2Adapter(linearLayoutHelper, R.layout.item_brand_home_1, type, baseList)

        mAdapters!!.add(brandHome2Adapter!!)
    }


    private fun initBrandHome3() {

        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        linearLayoutHelper.marginTop = ConvertUtils.dp2px(15f)
        // Only the last block gets a bottom margin, spacing the end of the list.
        linearLayoutHelper.marginBottom = ConvertUtils.dp2px(25f)

        brandHome3Adapter = BrandHome3Adapter(linearLayoutHelper, R.layout.item_brand_home_1, type, baseList)

        mAdapters!!.add(brandHome3Adapter!!)
    }


    override fun onClick(v: View?) {}

    override fun onStart() {
        super.onStart()
        // The banner turns only while the fragment is started. The safe call skips tabs with no
        // banner pager.
        bannerPager?.startTurning()
    }

    override fun onStop() {
        super.onStop()
        bannerPager?.stopTurning()
    }
}
