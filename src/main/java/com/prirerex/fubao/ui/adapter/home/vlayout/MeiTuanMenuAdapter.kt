/*
 * Builds a paged grid of hot-country entries for one vlayout row. Entries from countryHotList are
 * split into pages of 8, or into one page of 4 when there are four or fewer, and each page is a
 * four-column RecyclerView placed in a ViewPager. An IndicatorView tracks the selected page
 * through a page-change listener. The adapter keeps that listener so the next bind can remove it
 * before adding a new one. Tapping an entry opens CountryMainActivity with the entry's id under
 * the key "id".
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ContinentListEntity
import com.prirerex.fubao.ui.activity.home.CountryMainActivity
import com.prirerex.fubao.ui.adapter.home.CountryViewPagerAdapter
import com.prirerex.fubao.ui.adapter.home.MeiTuanHeaderAdapter
import com.prirerex.fubao.utils.ScreenUtil
import com.prirerex.fubao.widget.IndicatorView
import kotlin.math.ceil

class MeiTuanMenuAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<ContinentListEntity>?) :
    BaseVlayoutAdapter<ContinentListEntity>(
        layoutHelper,
        layoutResId,
        data,
        VirtualLayoutManager.LayoutParams(
            VirtualLayoutManager.LayoutParams.WRAP_CONTENT,
            VirtualLayoutManager.LayoutParams.WRAP_CONTENT
        )
    ) {
    var qrCodeClickListener: QRCodeClickListener? = null
    /**
     * Entries per page when there are more than four; item clicks also use it to offset positions
     * by page.
     */
    private val HOME_ENTRANCE_PAGE_SIZE = 8
    /**
     * The listener added on the last bind, kept so the next bind can detach it and indicator
     * updates do not stack.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * One row only.
     */
    override fun getItemCount(): Int = 1

    override fun convert(helper: BaseViewHolder, item: ContinentListEntity?, position: Int, offsetTotal: Int) {
        if (item != null) {
            val main_home_entrance_vp: ViewPager = helper.getView(R.id.main_home_entrance_vp)
            val main_home_entrance_indicator: IndicatorView = helper.getView(R.id.main_home_entrance_indicator)
            val homeEntranceRvData = item.countryHotList

            // countryHotList must be non-null or this throws; an empty list leaves the pager and
            // indicator untouched.
            if (!homeEntranceRvData!!.isEmpty()) {
                initHeader(main_home_entrance_vp, main_home_entrance_indicator, homeEntranceRvData)
            }

        }
    }

    /*首部导航布局*/
    private fun initHeader(
        main_home_entrance_vp: ViewPager,
        main_home_entrance_indicator: IndicatorView,
        homeEntrances: List<ContinentListEntity.CountryHotListBean>?
    ) {

        // Each page's RecyclerView is half the screen width tall and the pager is 10 taller, so a
        // 1080 wide screen gives pages of 540 and a pager of 550.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            (ScreenUtil.getScreenWidth().toFloat() / 2.0f).toInt()
        )
        main_home_entrance_vp.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            (ScreenUtil.getScreenWidth().toFloat() / 2.0f + 10).toInt()
        )

        val inflater = LayoutInflater.from(mContext)
        // With 10 entries pageSize is 8 and pageCount is ceil(10/8) = 2; with 3 entries pageSize
        // is 4 and there is one page.
        val pageSize: Int = if (homeEntrances!!.size > 4) HOME_ENTRANCE_PAGE_SIZE else 4
        val pageCount = ceil(homeEntrances.size * 1.0 / pageSize).toInt()
        val viewPagerContentList: MutableList<RecyclerView> = ArrayList()

        for (index in 0 until pageCount) {
            // attachToRoot is false, so the inflater does not add the page to the pager.
            val recyclerView = inflater.inflate(R.layout.item_home_entrance_vp, main_home_entrance_vp, false)
                    as RecyclerView
            recyclerView.layoutParams = params
            recyclerView.layoutManager = GridLayoutManager(mContext, 4)
            // Every page adapter gets the full entry list together with its page index and the
            // page size.
            val adapter = MeiTuanHeaderAdapter(homeEntrances, index, pageSize)
            recyclerView.adapter = adapter
            viewPagerContentList.add(recyclerView)
            // index is captured per loop pass, so a click on cell 1 of page 1 reads item 1 + 1*8 =
            // 9 from the page adapter.
            adapter.setOnItemClickListener { baseAdapter, view, position ->
                val bean =
                    baseAdapter.getItem(position + index * HOME_ENTRANCE_PAGE_SIZE) as ContinentListEntity.CountryHotListBean
                val bundle =
                    Bundle()
                bundle.putInt(
                    "id",
                    bean.id
                )
                mContext.startActivity(
                    Intent(mContext, CountryMainActivity::class.java)
                        .putExtras(bundle)
                )
            }
        }

        // Every bind replaces the pager's adapter with a new one built from this bind's pages.
        main_home_entrance_vp.adapter = CountryViewPagerAdapter(viewPagerContentList)
        val adapter = main_home_entrance_vp.adapter

        // The indicator gets one dot per page and starts at the pager's current page.
        main_home_entrance_indicator.setIndicatorCount(adapter!!.count)
        main_home_entrance_indicator.setCurrentIndicator(main_home_entrance_vp.currentItem)
        // Removing the previous listener first leaves only one indicator updater on the pager
        // across rebinds.
        pageChangeListener?.let { main_home_entrance_vp.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                main_home_entrance_indicator.setCurrentIndicator(position)
            }
        }
        pageChangeListener = listener
        main_home_entrance_vp.addOnPageChangeListener(listener)
    }

    /**
     * Replaces any listener stored before.
     */
    fun initClickListener(listener: QRCodeClickListener) {
        qrCodeClickListener = listener
    }

    interface QRCodeClickListener {

        fun codeClick()
    }
}
