/*
 * Builds a tabbed pager of product categories. initView fetches categories with types = 2; on
 * success an "all" entry with id 0 is prepended and one ExchangeTypeFragment plus one tab title is
 * created per category. The pages and titles go to a HomePageAdapter on viewpager, and
 * sliding_tabs is bound to that pager. The search button opens SearchActivity. lazyLoad calls
 * loadData, which has no body, so loading happens only from initView.
 */
package com.prirerex.fubao.ui.fragment.exchange

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.Toast

import com.flyco.tablayout.listener.OnTabSelectListener
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.GoodsCategoryBean
import com.prirerex.fubao.bean.GoodsCategoryBeanItem
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.SearchActivity
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.fragment_exchange.*

class ExchangeFragment : BaseFragment(), View.OnClickListener, OnTabSelectListener {

    // categoryList, titles and fragments are appended together, so index i in each refers to the
    // same category.
    private var categoryList: ArrayList<GoodsCategoryBeanItem> = arrayListOf()
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    // Only set here, so the pager opens on the first tab.
    private var index: Int = 0
    private var mAdapter: MyPagerAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_exchange
    }

    override fun lazyLoad() {
        loadData()
    }

    override fun initView() {
        // Sizes the top spacer to the status bar height.
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)
        tv_search.setOnClickListener(this)
        continentList()
    }

    /**
     * 获取产品类别
     */
    private fun continentList() {
        val map = HashMap<String, Any>()
        // Category type filter sent with the request.
        map["types"] = 2
        ApiServerResponse.getInstence().goodsCategoryList(map,
                object : RetrofitObserver<BaseResponse<GoodsCategoryBean>>(this@ExchangeFragment) {
                    override fun onSuccess(response: BaseResponse<GoodsCategoryBean>) {
                        val data = response.data
                        // "全部" with id 0 is added only when the server returned at least one
                        // category.
                        if (data.size > 0) {
                            val goodsCategoryBeanItem = GoodsCategoryBeanItem()
                            goodsCategoryBeanItem.name = "全部"
                            goodsCategoryBeanItem.id = 0
                            data.add(0, goodsCategoryBeanItem)
                        }
                        if (!data.isNullOrEmpty()) {
                            // E.g. server returns [A, B]: the lists become [全部, A, B] and the
                            // three pages receive ids 0, A.id and B.id.
                            for (i in 0 until data.size) {
                                categoryList.add(data[i])
                                if (i == 0) {
                                   fragments.add(ExchangeTypeFragment.getInstance(data[i].id))
                                } else {
                                    fragments.add(ExchangeTypeFragment.getInstance(data[i].id))
                                }
                                titles.add(data[i].name)
                            }
                            //viewPager加载adapter
                            viewpager.adapter = HomePageAdapter(childFragmentManager).apply { setData(fragments, titles) }
                            viewpager.currentItem = index
                            // A limit equal to the page count keeps every category page alive on
                            // both sides, so switching tabs does not recreate them.
                            viewpager.offscreenPageLimit = titles.size
                            // setViewPager reads the pager's adapter for tab titles, so it must
                            // follow the adapter assignment.
                            sliding_tabs.setViewPager(viewpager)
                            mAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onServiceError(response: BaseResponse<GoodsCategoryBean>) {
                        showToast(response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.tv_search -> startActivity(Intent(context,SearchActivity::class.java))
        }
    }


    // Shows a short toast with the selected tab position.
    override fun onTabSelect(position: Int) {
        Toast.makeText(context, "onTabSelect&position--->$position", Toast.LENGTH_SHORT).show()
    }

    override fun onTabReselect(position: Int) {
        Toast.makeText(context, "onTabReselect&position--->$position", Toast.LENGTH_SHORT).show()
    }

    // Serves pages and titles from the same index-aligned lists.
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }


    companion object {

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun getInstance(): ExchangeFragment {
            val fragment = ExchangeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 懒加载
     */
    private fun loadData() {
    }
}
