/*
 * Holds two MyDonationFragment pages, created with 1 and 2, in a ViewPager bound to sliding tabs.
 * If a "type" extra is present, it opens on that tab.
 */
package com.prirerex.fubao.ui.activity.my

import android.support.v4.app.Fragment
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.prirerex.fubao.ui.fragment.mine.MyDonationFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_my_donation.*

class MyDonationActivity : BaseActivity() {

    private val titles = arrayListOf<String>()
    private val fragments = arrayListOf<Fragment>()

    // -1 means no extra was read; any other value is used directly as a ViewPager index, so 0 is
    // the first tab.
    private var type = -1

    override fun layoutId() = R.layout.activity_my_donation

    override fun start() {

    }

    override fun initView() {

        intent.extras?.run {
            type = getInt("type")
        }

        mTopBar.setTitle(getString(R.string.wodejuanzeng))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        val lp = sliding_tabs.layoutParams
        // The tab bar's height is set to the status bar height.
        lp.height = QMUIStatusBarHelper.getStatusbarHeight(this)

        fragments.add(MyDonationFragment.getInstance(1))
        fragments.add(MyDonationFragment.getInstance(2))
        titles.add("定向捐赠")
        titles.add("闲置捐赠")
        val adapter = HomePageAdapter(supportFragmentManager)
        adapter.setData(fragments, titles)
        viewpager.adapter = adapter

        // With a limit equal to the page count (2), both fragments stay alive when the user
        // switches tabs.
        viewpager.offscreenPageLimit = titles.size
        sliding_tabs.setViewPager(viewpager)

        // The index is applied only after the adapter is attached, so the ViewPager has pages to
        // select from.
        if (type != -1) {
            viewpager.currentItem = type
        }
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {

    }
}
