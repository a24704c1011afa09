/*
 * Shows two footprint lists as tabbed pages and toggles one edit mode for them. initView builds
 * two GoodsFootStepFragment pages with titles and wires up the tabs and the back button. The
 * tv_right button and each page switch post a CollectionEditEvent on RxBus with the current page
 * index and an edit flag, rather than calling the fragments directly. isEdit and the tv_right
 * label are kept in step, and a page switch resets both to non-edit.
 */
package com.prirerex.fubao.ui.activity.my

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.event.CollectionEditEvent
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.prirerex.fubao.ui.fragment.mine.GoodsFootStepFragment
import com.hwangjr.rxbus.RxBus
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_my_collection.*

class FootPrintActivity : AppCompatActivity(), View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.im_back -> finish()

            R.id.tv_right -> {
                RxBus.get().post(
                    CollectionEditEvent(
                        viewpager.getCurrentItem(),
                        !isEdit
                    )
                )

                if (!isEdit) {
                    isEdit = true
                    tv_right.setText(getString(R.string.common_complete))
                } else {
                    isEdit = false
                    tv_right.setText(getString(R.string.bianji))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)

        // initView runs after setContentView because the synthetic view references need the
        // inflated layout.
        initView()

    }


    private var isEdit = false
    private fun start() {
    }


    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private fun initView() {
        sliding_tabs.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(this)
        fragments.add(GoodsFootStepFragment.getInstance(1, 2))
        fragments.add(GoodsFootStepFragment.getInstance(2, 2))

        titles.add(getString(R.string.shangping))
        titles.add(getString(R.string.dianpu))

        val mHomePageAdapter = HomePageAdapter(supportFragmentManager)
        mHomePageAdapter.setData(fragments, titles)
        viewpager.adapter = mHomePageAdapter
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // A page switch posts false for the new page and clears edit mode, so edit mode never
            // carries over between tabs.
            override fun onPageSelected(p0: Int) {
                RxBus.get().post(
                    CollectionEditEvent(
                        viewpager.getCurrentItem(),
                        false
                    )
                )
                tv_right.setText(getString(R.string.bianji))
                isEdit = false
            }

        })
        // The limit equals the page count (2), so both fragments stay created while the user
        // switches tabs.
        viewpager.setOffscreenPageLimit(titles.size)
        sliding_tabs.setViewPager(viewpager)
        im_back.setOnClickListener(this)
        tv_right.setOnClickListener(this)
    }
}
