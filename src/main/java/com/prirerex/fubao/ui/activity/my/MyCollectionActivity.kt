/*
 * Hosts two tabbed collection pages, goods and shops, in a ViewPager and toggles an edit mode for
 * the visible page by posting CollectionEditEvent on RxBus. The right-hand text button flips
 * isEdit and posts the visible page index with the new mode. Changing pages posts a non-edit event
 * for the newly selected page and resets the button label, so edit mode never carries over from
 * one tab to another.
 */
package com.prirerex.fubao.ui.activity.my

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CollectionEntity
import com.prirerex.fubao.event.CollectionEditEvent
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.prirerex.fubao.ui.fragment.mine.GoodsCollectionFragment
import com.prirerex.fubao.ui.fragment.mine.ShopCollectionFragment
import com.hwangjr.rxbus.RxBus
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : AppCompatActivity(), View.OnClickListener {

    private var isAllChoose = false
    private var isEdit = false

    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()


    private var baseList = ArrayList<CollectionEntity.DataBean>()

    /**
     * 是否删除
     */
    private var isDel = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)
        initView()
        initData()
    }

    private fun initView() {
        sliding_tabs.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(this)
        // Fragment order must match the titles order, because the page index posted in events
        // means 0 for goods and 1 for shops.
        fragments.add(GoodsCollectionFragment.getInstance(1, 1))
        fragments.add(ShopCollectionFragment.getInstance(2, 1))
        titles.add(getString(R.string.shangping))
        titles.add(getString(R.string.dianpu))
        val pagerAdapter = HomePageAdapter(supportFragmentManager)
        pagerAdapter.setData(fragments, titles)
        viewpager.adapter = pagerAdapter
        // With a limit of 2, both pages are kept alive when the user switches tabs.
        viewpager.offscreenPageLimit = titles.size
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swiping to the shops tab posts (1, false), leaving edit mode on the newly shown
            // page.
            override fun onPageSelected(position: Int) {
                RxBus.get().post(CollectionEditEvent(viewpager.currentItem, false))
                tv_right.text = getString(R.string.bianji)
                isEdit = false
            }

        })
        sliding_tabs.setViewPager(viewpager)
        im_back.setOnClickListener(this)
        tv_right.setOnClickListener(this)
    }

    private fun initData() {
    }

    private fun start() {
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.im_back -> finish()
            R.id.tv_right -> {
                // The event is posted with the negated flag before the flip, so it carries the new
                // mode. From browsing, it posts true and the label becomes the complete text.
                RxBus.get().post(CollectionEditEvent(viewpager.currentItem, !isEdit))
                if (!isEdit) {
                    isEdit = true
                    tv_right.text = getString(R.string.common_complete)
                } else {
                    isEdit = false
                    tv_right.text = getString(R.string.bianji)
                }
            }
        }
    }
}
