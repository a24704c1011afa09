/*
 * Shows goods categories as swipeable tabs with a search box and a filter dialog. initView starts
 * two requests: one for the categories and one for the cities. When the categories arrive, each
 * one gets a HotGoodsFragment page in the ViewPager. The search key and the filter dialog send
 * their results to other listeners over RxBus, as a SearchNameEvent or a FilterEvent. The last
 * filter choice is kept in fields and passed back into the dialog each time it opens.
 */
package com.prirerex.fubao.ui.fragment.hot

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.flyco.tablayout.listener.OnTabSelectListener
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.CityBean
import com.prirerex.fubao.bean.CityBeanItem
import com.prirerex.fubao.bean.GoodsCategoryBean
import com.prirerex.fubao.bean.GoodsCategoryBeanItem
import com.prirerex.fubao.event.FilterEvent
import com.prirerex.fubao.event.SearchNameEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.SearchActivity
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.prirerex.fubao.ui.dialog.ScreenDialog
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.fragment_hot.*

class HotFragment : BaseFragment(), View.OnClickListener,
    OnTabSelectListener {
    override fun lazyLoad() {
        loadData()
    }

    override fun initView() {
        continentList()
        getCityList()
        search_lay.setOnClickListener(this)
        right_msg.setOnClickListener(this)
        search_title.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Nothing is posted if the categories have not loaded yet, because getOrNull then
                // returns null for the current page. The current page's category id goes with the
                // typed text, so on the "全部" page the id sent is 0. Returning false leaves the
                // action to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //搜索键
                    categoryList.getOrNull(viewpager.currentItem)?.let {
                        RxBus.get().post(SearchNameEvent(search_title.text.toString(), it.id))
                    }
                }
                return false
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot
    }

    private fun loadData() {

    }


    // titles and fragments are filled together with categoryList in continentList, so the same
    // index in all three refers to the same category and the same pager page.
    private val titles = java.util.ArrayList<String>()
    private val fragments = java.util.ArrayList<Fragment>()
    // The page shown after the tabs are built; nothing in this class changes it from 0.
    private var index = 0
    // Only shows a toast with the position; page switching itself comes from sliding_tabs being
    // bound to viewpager.
    override fun onTabSelect(position: Int) {
        Toast.makeText(context, "onTabSelect&position--->$position", Toast.LENGTH_SHORT).show()
    }

    override fun onTabReselect(position: Int) {
        Toast.makeText(context, "onTabReselect&position--->$position", Toast.LENGTH_SHORT).show()
    }

    // Serves pages and titles by position from the shared fragments and titles lists.
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    private var mAdapter: MyPagerAdapter? = null

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle, so no category or filter is passed
         * in at creation.
         */
        fun getInstance(): HotFragment {
            val f = HotFragment()
            f.arguments = Bundle().apply {
            }
            return f
        }
    }


    // Shared with the search handler and the ScreenDialog; it is filled in page order, with "全部"
    // first.
    private var categoryList = ArrayList<GoodsCategoryBeanItem>()
    private var cityList = ArrayList<CityBeanItem>()

    private fun continentList() {
        val map = HashMap<String, Any>().apply {
            put("types", 0)
        }
        ApiServerResponse.getInstence()
            .goodsCategoryList(map, object : RetrofitObserver<BaseResponse<GoodsCategoryBean>>(this) {
                override fun onSuccess(response: BaseResponse<GoodsCategoryBean>) {
                    val data = response.data
                    // The "全部" entry (id 0) is added at the front only when the server returned at
                    // least one category, so an empty reply builds no tabs at all. For example, a
                    // reply of A(id 5), B(id 7) gives tabs 全部, A, B, and page 2 then searches with
                    // id 7.
                    if (data.size > 0) {
                        data.add(0,GoodsCategoryBeanItem(id = 0,name = "全部"))
                    }
                    if (data.isNotEmpty()) {
                        for (i in data.indices) {
                            categoryList.add(data[i])
                            if (i == 0) {
                                fragments.add(HotGoodsFragment.getInstance(data[i].id))
                            } else {
                                fragments.add(HotGoodsFragment.getInstance(data[i].id))
                            }
                            titles.add(data[i].name)
                        }
                        viewpager.adapter = HomePageAdapter(childFragmentManager).apply {
                            setData(fragments, titles)
                        }
                        viewpager.currentItem = index
                        // Setting the limit to the page count keeps every category page alive
                        // instead of rebuilding pages as the user swipes.
                        viewpager.offscreenPageLimit = titles.size
                        // Must run after the adapter is set, since the tab strip takes its titles
                        // and count from the pager's adapter.
                        sliding_tabs.setViewPager(viewpager)
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onServiceError(response: BaseResponse<GoodsCategoryBean>) {
                    showToast(this@HotFragment,response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }


    private fun getCityList() {
        val map = HashMap<String, Any>().apply {
        }
        ApiServerResponse.getInstence()
            .getCity(map, object : RetrofitObserver<BaseResponse<CityBean>>(this) {
                override fun onSuccess(response: BaseResponse<CityBean>) {
                    // A null or empty reply keeps any earlier city list; a non-empty one replaces
                    // it completely.
                    if (response.data != null && response.data!!.isNotEmpty()) {
                        cityList.clear()
                        cityList.addAll(response.data!!)
                    }
                }

                override fun onServiceError(response: BaseResponse<CityBean>) {
                    showToast(this@HotFragment, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // Filter state, where 0 means no filter. These values preselect the dialog and are sent in
    // every FilterEvent.
    private var mCategoryId = 0
    private var mCityId = 0
    private var mMinPrice = 0
    private var mMaxPrice = 0
    override fun onClick(v: View) {
        when (v.id) {
            R.id.right_msg -> {
                getTagData()

            }
            R.id.search_lay -> {
                startActivity(Intent(context,SearchActivity::class.java))
            }
        }
    }

    // The dialog gets the currently loaded categories and cities, so it opens with empty lists if
    // those requests have not finished yet.
    private fun getTagData() {
        val dialog = ScreenDialog(
            requireActivity(), categoryList,
            cityList, mCategoryId, mCityId, mMinPrice, mMaxPrice
        )
        dialog.show()
        dialog.setOnClickReset(object : ScreenDialog.OnClickReset {
            override fun click() {
                // Reset goes back to the first tab, "全部", clears all four fields and tells
                // listeners that no filter applies.
                viewpager.currentItem = 0
                mCategoryId =0
                mCityId = 0
                mMinPrice =0
                mMaxPrice =  0
                RxBus.get().post(FilterEvent(0,0,0,0))
            }

        })

        dialog.setOnClickConfirm(object : ScreenDialog.OnClickConfirm {

            override fun click(categoryId: Int, cityId: Int, minPrice: String, maxPrice: String) {
                // Confirm also jumps to the first tab; the chosen category travels in the event
                // rather than through the selected tab.
                viewpager.currentItem = 0
                mCategoryId = categoryId
                mCityId = cityId

                // A blank price field is no bound (0).
                mMinPrice = if (minPrice != "") minPrice.toInt() else 0
                mMaxPrice = if (maxPrice != "") maxPrice.toInt() else 0
                // For example, a min of "100" and a blank max post FilterEvent(categoryId, cityId,
                // 100, 0).
                RxBus.get().post(FilterEvent(mCategoryId,mCityId,mMinPrice,mMaxPrice))
            }

        })
    }


}
