/*
 * Shows one category of the home feed: a clickable banner carousel, three menu shortcuts, and a
 * paged two-column grid of donation goods. The base class triggers lazyLoad, which starts the
 * banner request and the goods request together. Both requests share CURRENT_PAGE with the
 * pull-to-refresh and load-more listeners. That counter decides whether a goods response replaces
 * baseList or is appended to it. Banner and goods clicks build Bundles of ids, titles or urls and
 * open detail screens.
 */
package com.prirerex.fubao.ui.fragment.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import com.prirerex.fubao.R
import com.prirerex.fubao.showToast
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.BannerBean
import com.prirerex.fubao.bean.BannerBean.BannerBeanItem
import com.prirerex.fubao.bean.DonationListBean
import com.prirerex.fubao.bean.DonationListBean.Data
import com.prirerex.fubao.event.MainEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.home.DonationGoodsDetailsActivity
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.activity.home.FixedPointDonationActivity
import com.prirerex.fubao.ui.activity.home.FuBaoHuoDongActivity
import com.prirerex.fubao.ui.activity.home.HuoDongDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.activity.home.RankingActivity
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.adapter.home.HomeGoodsSAdapter
import com.prirerex.fubao.utils.BannerImageLoader
import com.hwangjr.rxbus.RxBus
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.fragment_home_type.*
import java.util.ArrayList
import java.util.HashMap

class HomeTypeFragment : BaseFragment() {
    private var type = 0
    private var bannerList: ArrayList<String> = ArrayList<String>()
    private var mBannerList: ArrayList<BannerBeanItem> = ArrayList<BannerBeanItem>()
    /**
     * The lazy delegate delays building the adapter until initGoods first uses it, after baseList
     * has been set; an eager initializer here would run before the baseList initializer below and
     * receive null.
     */
    private val homeGoodsAdapter by lazy { HomeGoodsSAdapter(baseList) }
    private var baseList: ArrayList<Data> = ArrayList()
    /**
     * The fallback category, used only when the arguments Bundle has no "cid" entry.
     */
    private var cid = 64

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_type
    }

    override fun initView() {
        // initGoods, called a few lines below, registers both refresh listeners again with its own
        // lambdas; there, load-more fetches only goods and does not reload the banner.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener{
            CURRENT_PAGE += 1
            loadData()
        }
        initMenu()
        initGoods()
        mLayoutStatusView = multipleStatusView
        img_donation.setOnClickListener {
            // Only the event code 2 is sent on the bus; this fragment does not handle it.
            RxBus.get().post(MainEvent(2))
        }
    }

    companion object {
        fun getInstance(type: Int): HomeTypeFragment {
            val homeTypeFragment = HomeTypeFragment()
            homeTypeFragment.arguments = Bundle().apply { putInt("cid", type) }
            // The category is kept in this field and in the arguments Bundle set above.
            homeTypeFragment.cid = type
            return homeTypeFragment
        }
    }

    private fun loadData() {
        getBannerList()
        getGoodsList()
    }

    private fun getGoodsList() {
        showLoading()
        // Reads the category from the arguments first, so a fragment recreated from its saved
        // Bundle keeps the category passed to getInstance.
        cid = arguments?.getInt("cid", cid) ?: cid
        val map = HashMap<String, Any>()
        // A category of 0 sends no "cid" key, so the request is not filtered by category.
        if (cid != 0) {
            map["cid"] = cid
        }
        map["page"] = CURRENT_PAGE

        ApiServerResponse.getInstence().goodsDonateList(map, object : RetrofitObserver<BaseResponse<DonationListBean>>(this@HomeTypeFragment) {
            override fun onSuccess(response: BaseResponse<DonationListBean>) {
                dismissLoading(refreshLayout)
                // An empty result shows the empty view only on the first page; an empty later page
                // falls to the else branch and appends nothing.
                if (response.data.data.isEmpty() && CURRENT_PAGE <= 1) {
                    multipleStatusView?.showEmpty()
                } else {
                    multipleStatusView.showContent()
                    // For example, with last_page 3, loading page 3 marks the list as having no
                    // more data, while page 2 clears that mark so load-more stays enabled.
                    if (CURRENT_PAGE >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.setNoMoreData(false)
                    }
                    // Page 1 comes from a refresh, so old rows are dropped before adding; later
                    // pages append to the same list the adapter holds.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(response.data.data)
                    homeGoodsAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<DonationListBean>) {
                dismissLoading(refreshLayout)
                // A failed later page steps CURRENT_PAGE back, so the next load-more asks for the
                // same page again; a failed first page shows the error view instead.
                if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1 else multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1 else multipleStatusView?.showError()
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun getBannerList() {
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().getIndexList(map, object : RetrofitObserver<BaseResponse<BannerBean>>(this@HomeTypeFragment) {
            override fun onSuccess(response: BaseResponse<BannerBean>) {
                // An empty banner response leaves the previous images and click targets as they
                // were.
                if (response.data.isNotEmpty()) {
                    bannerList.clear()
                    mBannerList.clear()
                    for (item in response.data) {
                        // bannerList holds image urls for display, and mBannerList holds the items
                        // that the click handler indexes by banner position.
                        bannerList.add(item.image)
                        mBannerList.addAll(response.data)
                    }

                    // Runs after every non-empty banner response, so each refresh sets the click
                    // listener and images again and restarts the carousel.
                    initBanner()
                }
            }

            override fun onServiceError(response: BaseResponse<BannerBean>) {
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun lazyLoad() {
        loadData()
    }

    private fun initBanner() {
        val bundle = Bundle()
        banner.setOnBannerListener { position ->
            when (mBannerList[position].jump_type) {
                1 -> {
                    val lid = mBannerList[position].jump_value
                    // For jump types 1 and 3, jump_value has to be numeric text, because toInt
                    // throws on anything else.
                    bundle.putInt("goods_id", lid.toInt())
                    when (mBannerList[position].type) {
                        0 -> startActivity(Intent(context, ProductDetailsActivity::class.java).putExtras(bundle))
                        1 -> startActivity(Intent(context, DonationGoodsDetailsActivity::class.java).putExtras(bundle))
                        2 -> startActivity(Intent(context, ExchangeGoodDetailsActivity::class.java).putExtras(bundle))
                    }

                }
                3 -> {
                    val id = mBannerList[position].jump_value
                    bundle.putInt("id", id.toInt())
                    bundle.putString("title", mBannerList[position].title)
                    startActivity(Intent(context, HuoDongDetailsActivity::class.java).putExtras(bundle))
                }
                4 -> {
                    val url = mBannerList[position].jump_value
                    bundle.putString("title", mBannerList[position].title)
                    bundle.putString("url", url)
                    // Unlike the numeric jump types, the url is passed on as text, with the banner
                    // title.
                    startActivity(Intent(context, H5UrlActivity::class.java).putExtras(bundle))
                }
            }
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置图片加载器
        banner.setImageLoader(BannerImageLoader())
        //设置图片集合
        banner.setImages(bannerList)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(5000)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
        //banner设置方法全部调用完毕时最后调用
        banner.start()
    }

    private fun initMenu() {
        // Each menu shortcut opens a fixed screen and passes no extras.
        menu_1.setOnClickListener {
            startActivity(Intent(requireContext(), FixedPointDonationActivity::class.java))
        }
        menu_2.setOnClickListener {
            startActivity(Intent(requireContext(), FuBaoHuoDongActivity::class.java))
        }
        menu_3.setOnClickListener {
            startActivity(Intent(requireContext(), RankingActivity::class.java))
        }
    }

    private fun initGoods() {
        refreshLayout.layout.setPrimaryColorsId(R.color.colorPrimary, R.color.color_white)//设置主题颜色
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener{
            CURRENT_PAGE += 1
            getGoodsList()
        }
        // Two columns in a vertical staggered grid, so cells of different heights pack into
        // whichever column is shorter.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler.setHasFixedSize(true)
        // Nested scrolling is disabled, which leaves scrolling to the enclosing view rather than
        // to the grid.
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = layoutManager
        recycler.adapter = homeGoodsAdapter
        homeGoodsAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as Data
            val bundle = Bundle()
            bundle.putInt("goods_id", item.id)
            startActivity(Intent(requireContext(), DonationGoodsDetailsActivity::class.java).putExtras(bundle))
        }
    }
}
