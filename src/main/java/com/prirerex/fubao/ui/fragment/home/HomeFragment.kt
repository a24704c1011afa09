/*
 * Builds the home screen: a spacer the height of the status bar, click handlers for search and
 * messages, a floating button that opens a service screen, and a tab strip whose pages come from
 * the server's category list. continentList requests the categories with types=1 and puts a home
 * entry with id 0 in front. It then creates one HomeTypeFragment per entry and binds a
 * HomePageAdapter to the view pager and the sliding tab bar. fragments and titles grow in step, so
 * the same index in each describes one tab. Failures only report a message or go to the shared
 * exception handler.
 */
package com.prirerex.fubao.ui.fragment.home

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
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.bean.GoodsCategoryBean
import com.prirerex.fubao.bean.GoodsCategoryBeanItem
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.SearchActivity
import com.prirerex.fubao.ui.activity.ServiceActivity
import com.prirerex.fubao.ui.activity.home.MessageActivity
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), View.OnClickListener, OnTabSelectListener {
    // Tab shown once the pager is built; it stays 0 here, which is the home tab.
    private var index = 0
    // Kept parallel to titles: position i in both lists belongs to the same tab.
    private val fragments: ArrayList<Fragment> = java.util.ArrayList()
    private val titles = ArrayList<String>()
    private var mAdapter: MyPagerAdapter? = null
    private var baseList = arrayListOf<CommonEntity.DataBean>()


    companion object {
        fun getInstance(): HomeFragment {

            val sf = HomeFragment()
            sf.arguments = Bundle()
            return sf
        }
    }

    override fun lazyLoad() {
        loadData()
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView() {

        // Sizes the spacer to the status bar height so the header content sits below the bar.
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)

        continentList()

        left_msg.setOnClickListener(this@HomeFragment)
        search_lay.setOnClickListener(this@HomeFragment)
        right_msg.setOnClickListener(this@HomeFragment)

        fb.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                startActivity(Intent(context,ServiceActivity::class.java))
            }
        })

    }

    private fun continentList() {

        val options: HashMap<String, Any> = HashMap()
        options["types"] = 1

        ApiServerResponse.getInstence().goodsCategoryList(options, object :
            RetrofitObserver<BaseResponse<GoodsCategoryBean>>(this@HomeFragment) {
            override fun onSuccess(response: BaseResponse<GoodsCategoryBean>) {
                val mList = response.data
                var count = mList.size

                // Prepend the "home" tab in front of the fetched categories
                if (count > 0) {
                    // The home entry gets id 0; if three categories are returned, the pager ends
                    // up with four tabs and home is first.
                    val item = GoodsCategoryBeanItem()
                    item.name = getString(R.string.str_home)
                    item.id = 0
                    mList.add(0, item)
                }

                // Empty only when the server returned no categories, because the home entry is
                // added only when count > 0.
                if (mList.isNotEmpty()) {
                    count = mList.size

                    for (i in 0 until count) {
                        if (i == 0) {
                            fragments.add(HomeTypeFragment.getInstance(mList[i].id))
                        } else {
                            fragments.add(HomeTypeFragment.getInstance(mList[i].id))
                        }
                        titles.add(mList[i].name)
                    }
                    // Using childFragmentManager ties the page fragments' lifecycle to this
                    // fragment.
                    viewpager.adapter =
                            HomePageAdapter(childFragmentManager)
                                    .apply { setData(fragments, titles) }
                    viewpager.currentItem = index
                    // Keeps every tab's fragment alive off-screen, so switching tabs does not
                    // recreate pages; with four tabs the limit is 4.
                    viewpager.offscreenPageLimit = titles.size
                    // Attached after the adapter is set so the tab bar can read the page titles
                    // from it.
                    sliding_tabs.setViewPager(viewpager)

                    mAdapter?.notifyDataSetChanged()
                }

            }

            // On a service error the pager is left without tabs and the server's message is shown.
            override fun onServiceError(response: BaseResponse<GoodsCategoryBean>) {
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                // Network errors go only to the shared handler, and no tabs are built.
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.right_msg -> {
                startActivity(Intent(context,MessageActivity::class.java))
            }
            R.id.search_lay -> startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    // Reads this fragment's own fragments and titles lists by position, so its count always equals
    // the number of tabs added so far.
    private inner class MyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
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

    // Tab selection and reselection callbacks both show the tapped position in a short toast.
    override fun onTabSelect(position: Int) {
        Toast.makeText(context, "onTabSelect&position--->$position", Toast.LENGTH_SHORT).show()
    }

    override fun onTabReselect(position: Int) {
        Toast.makeText(context, "onTabReselect&position--->$position", Toast.LENGTH_SHORT).show()

    }

    private fun loadData() {

    }
}
