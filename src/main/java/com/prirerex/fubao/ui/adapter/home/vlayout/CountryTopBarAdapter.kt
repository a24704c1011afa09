/*
 * Binds the single-row top section of a country page: a rotating image banner, a paged grid of
 * category entrances with a page indicator, and a four-column menu grid. convert reads one
 * CountryIndexEntity, builds the entrance list by placing a fixed "culture products" entry ahead
 * of the entity's categories, hands it to initHeader to split into pages, and wires the banner
 * through initBanner. Each click handler turns the tapped entry into a Bundle and starts an
 * activity through mContext. The adapter keeps the last page listener it attached, so a rebind can
 * remove it before attaching a new one.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CountryIndexEntity
import com.prirerex.fubao.ui.activity.home.CountryDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductListActivity
import com.prirerex.fubao.ui.activity.home.StorageActivity
import com.prirerex.fubao.ui.activity.home.exhibition.ExhibitionActivity
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.adapter.home.CountryMainHeaderAdapter
import com.prirerex.fubao.ui.adapter.home.CountryViewPagerAdapter
import com.prirerex.fubao.utils.BannerImgLoader
import com.prirerex.fubao.utils.ScreenUtil
import com.prirerex.fubao.widget.IndicatorView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

/**
 * @文件描述：国家馆顶部栏
 */
class CountryTopBarAdapter(layoutHelper:LayoutHelper,layoutResId:Int,data:List<CountryIndexEntity>?): BaseVlayoutAdapter<CountryIndexEntity>(
        layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {

    /**
     * Number of entrances shown on one ViewPager page; it drives both the page count and the
     * mapping from a page-local position back to the whole list.
     */
    private val HOME_ENTRANCE_PAGE_SIZE = 4//每页数量
    /**
     * Set either directly or through initClickListener; both write this same field.
     */
    var qrCodeClickListener:QRCodeClickListener? = null//二维码点击监听
    /**
     * Remembers the listener attached by the previous initHeader call so the next bind can detach
     * it.
     */
    private var entrancePageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Does nothing when item is null; otherwise every nested field used below is unwrapped with
     * !!, so a null info, name, cateList or cateList2 throws here.
     */
    override fun convert(helper: BaseViewHolder, item: CountryIndexEntity?, position: Int, offsetTotal: Int) {
        if (item!=null){
            val banner:Banner =helper.getView(R.id.banner)
            val viewPager:ViewPager=helper.getView(R.id.main_home_entrance_vp)
            val indicatorView:IndicatorView=helper.getView(R.id.main_home_entrance_indicator)
            // Without propaganda images the banner is left untouched, so it keeps whatever it
            // showed before.
            if (item!!.info!!.propaganda!=null){
                initBanner(banner,item!!.info!!.id,item!!.info!!.name!!,item!!.info!!.propaganda!!)
            }

            val mainHomeEntrances:MutableList<CountryIndexEntity.InfoBean.CateListBean> = mutableListOf()
            // Synthetic first entry built from local resources; because it is always added, the
            // entrance list is never empty and initHeader always makes at least one page.
            var cateListBean=CountryIndexEntity.InfoBean.CateListBean()
            cateListBean.name = mContext.getString(R.string.wenhuachanpin)
            cateListBean.img = R.mipmap.ic_country_wenhua
            cateListBean.is_have=item!!.info!!.is_have()
            mainHomeEntrances.add(cateListBean)
            // An empty cateList leaves only the synthetic entry, which gives a single page holding
            // one entrance.
            if (!item!!.info!!.cateList!!.isEmpty()){
                mainHomeEntrances.addAll(item!!.info!!.cateList!!)
            }
            // The four-column menu is fed from cateList2, a list separate from the entrances.
            val countryOtherAdapter = CountryMenuAdapter(item!!.info!!.cateList2!!)
            val countryOtherVP = helper.getView<RecyclerView>(R.id.recycler)
            countryOtherVP.setHasFixedSize(true)
            // Nested scrolling is turned off so the grid does not scroll inside the outer list.
            countryOtherVP.setNestedScrollingEnabled(false)
            //为Recyclerview 添加GridLayoutManager布局管理器
            countryOtherVP.layoutManager = GridLayoutManager(countryOtherVP.context, 4)
            countryOtherVP.adapter =countryOtherAdapter
            countryOtherAdapter.onItemClickListener=object :BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    val item2 =adapter!!.getItem(position) as CountryIndexEntity.InfoBean.CateListBean
                    // Chooses the target by the entry's type: 1 and 3 both open StorageActivity,
                    // with "type" 2 and 1, plus the country id; 2 opens H5UrlActivity with "type"
                    // 5; 4 opens ExhibitionActivity; any other type does nothing.
                    when(item2.type){
                        1 ->{
                            var bundle = Bundle()
                            bundle.putInt("type",2)
                            bundle.putInt("country_id",item!!.info!!.id)
                            mContext.startActivity(Intent(mContext,StorageActivity::class.java).putExtras(bundle))
                        }
                        2 ->{
                            var bundle = Bundle()
                            bundle.putInt("type",5)
                            mContext.startActivity(Intent(mContext,H5UrlActivity::class.java).putExtras(bundle))
                        }
                        3 ->{
                            var bundle = Bundle()
                            bundle.putInt("type",1)
                            bundle.putInt("country_id",item!!.info!!.id)
                            mContext.startActivity( Intent(mContext, StorageActivity::class.java).putExtras(bundle))
                        }
                        4 ->{
                            var bundle = Bundle()
                            bundle.putInt("country_id" ,item!!.info!!.id)
                            mContext.startActivity( Intent(mContext,ExhibitionActivity::class.java).putExtras(bundle))
                        }
                    }
                }
            }
            // Called after the menu setup, with the list whose index 0 is the synthetic culture
            // entry; initHeader relies on that position.
            initHeader(viewPager,indicatorView,item!!.info!!.id,item!!.info!!.name!!,mainHomeEntrances)
        }
    }

    /**
     * Always reports one row whatever the data list holds, so the whole section is laid out once.
     */
    override fun getItemCount(): Int {
        return 1
    }



    /**
     * 文件描述：首页banner
     */
    private fun initBanner(banner: Banner, id: Int, name: String, bannerList:MutableList<String>) {
        // A tap on any slide opens the same country details page; the slide position is ignored.
        banner.setOnBannerListener(object :OnBannerListener{
            override fun OnBannerClick(position: Int) {
                var bundle = Bundle()
                bundle.putInt("id",id)
                bundle.putString("name" ,name)
                mContext.startActivity( Intent(mContext, CountryDetailsActivity::class.java).putExtras(bundle))
        }
    })
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置图片加载器
        banner.setImageLoader(BannerImgLoader())
        //设置图片集合
        banner.setImages(bannerList)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(3000)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
        //banner 开始轮播
        banner.start()
    }

    /**
     * 文件描述：初始化Header视图
     */
    private fun initHeader(viewPager: ViewPager, indicatorView: IndicatorView, id: Int, name:String, mainHomeEntrances: MutableList<CountryIndexEntity.InfoBean.CateListBean>) {
        //RecyclerView LayoutParams
        val recyclerViewLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtil.getScreenWidth() / 4f).toInt())

        // Pages are sized from screen width: each grid is a quarter of the width tall and the
        // pager 10 more, so a width of 1080 gives 270 and 280.
        val viewPagerLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtil.getScreenWidth() / 4f + 10).toInt())

        viewPager.layoutParams = viewPagerLayoutParams

        //LayoutInflater
        val inflater = LayoutInflater.from(mContext)
        // Rounds up so a partial page still shows: 6 entrances at 4 per page give ceil(1.5) = 2
        // pages.
        val pageCount = Math.ceil(mainHomeEntrances.size * 1.0 / HOME_ENTRANCE_PAGE_SIZE).toInt()
        val views = ArrayList<RecyclerView>()
        //绑定数据
        for (i in 0 until pageCount) {
            // Inflated with the pager as parent but not attached; the pager adapter adds it later.
            val recyclerView = inflater.inflate(R.layout.item_home_entrance_vp, viewPager, false) as RecyclerView

            recyclerView.layoutParams = recyclerViewLayoutParams

            //为Recyclerview 添加GridLayoutManager布局管理器
            recyclerView.layoutManager = GridLayoutManager(mContext, 4)

            //为Recyclerview 添加自定义adapter
           val countryHeaderAdapter = CountryMainHeaderAdapter(mainHomeEntrances, i, HOME_ENTRANCE_PAGE_SIZE)

            recyclerView.adapter = countryHeaderAdapter


            views.add(recyclerView)

            //添加Recyclerview item点击事件
            countryHeaderAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, pos: Int) {
                    // Maps the page-local pos to an index over the whole entrance list: on page 1
                    // with four per page, pos 2 gives index 6.
                    val position = i * HOME_ENTRANCE_PAGE_SIZE + pos
                    val item =adapter!!.getItem(position) as CountryIndexEntity.InfoBean.CateListBean
                    var bundle = Bundle()
                    // Index 0 is the synthetic culture entry: when is_have is 1 it opens that
                    // country's culture product list, otherwise the country details page.
                    if (position ==0){
                        if (1 ==item.is_have()){
                            bundle.putInt("country_id" ,id)
                            bundle.putInt("is_culture",1)
                            bundle.putString("title" ,mContext.getString(R.string.wenhuachanpin))
                            mContext.startActivity( Intent(mContext, ProductListActivity::class.java).putExtras(bundle))
                        }else{
                            bundle.putInt("id" ,id)
                            bundle.putString("name" ,name)
                            mContext.startActivity( Intent(mContext, CountryDetailsActivity::class.java).putExtras(bundle))
                        }
                    }else{
                        // Every other entry opens the product list of its category in this country.
                        bundle.putInt("category1", item.id)
                        // Together with category1, this limits the product list to that category
                        // inside the current country.
                        bundle.putInt("country_id", id)
                        mContext.startActivity( Intent(mContext, ProductListActivity::class.java).putExtras(bundle))
                    }
                }
            })
        }
        //添加ViewPager Adapter
        viewPager.adapter = CountryViewPagerAdapter(views)
        //设置IndicatorView
        indicatorView.setIndicatorCount(viewPager.adapter!!.count)
        // Syncs the indicator with the pager's current page right away, before any page change
        // fires.
        indicatorView.setCurrentIndicator(viewPager.currentItem)
        //ViewPager Listener
        entrancePageListener?.let { viewPager.removeOnPageChangeListener(it) }
        val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicatorView.setCurrentIndicator(position)
            }
        }
        // Stored only after creation so the next initHeader call can detach exactly this instance.
        entrancePageListener = pageListener
        viewPager.addOnPageChangeListener(pageListener)
    }


    /**
     * Same effect as assigning qrCodeClickListener directly.
     */
    fun initClickListener(listener: QRCodeClickListener){
        this.qrCodeClickListener = listener
    }

    /**
     * 文件描述：二维码点击监听
     */

    interface QRCodeClickListener{
        /**
         * Callback with no arguments; implementers decide what a code tap does.
         */
        fun codeClick()
    }
}
