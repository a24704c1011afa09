/*
 * Hosts the order list as five tabs in a ViewPager, each tab an OrderFragment built for one order
 * status code. It opens on the tab index passed in as position. A search typed into the title
 * field is posted on RxBus as a SearchValueEvent that carries the text and the status code of the
 * tab on screen, so that fragments listening on the bus can receive it.
 */
package com.prirerex.fubao.ui.activity.my.order

import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.event.OrderTypeEvent
import com.prirerex.fubao.event.SearchValueEvent
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.prirerex.fubao.ui.fragment.mine.OrderFragment
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.common_tab_viewpager.*

class MyOrderActivity : BaseActivity(),View.OnClickListener {
    // This is the tab index to open first; it stays 0 when the intent has no extras.
    private var position = 0
    private var popupWindow: PopupWindow? = null
    private var isDown = true

    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    override fun layoutId(): Int {
        return R.layout.common_tab_viewpager
    }
    private var orderType = 0
    override fun initData() {

    }
    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            position = extras.getInt("position")
        }
        // The status codes are 0, 1, 2, 3 and 5 rather than the page indexes, so the fifth page
        // (index 4) uses code 5. The titles below must stay in the same order as these fragments.
        fragments.add(OrderFragment.setInstance(0))
        fragments.add(OrderFragment.setInstance(1))
        fragments.add(OrderFragment.setInstance(2))
        fragments.add(OrderFragment.setInstance(3))
        fragments.add(OrderFragment.setInstance(5))

        titles.add(getString(R.string.quanbu))
        titles.add(getString(R.string.daifukuan))
        titles.add(getString(R.string.daifahuo))
        titles.add(getString(R.string.daishouhuo))
        titles.add(getString(R.string.daipingjia))

        viewpager.adapter = HomePageAdapter(supportFragmentManager).apply { setData(fragments,titles) }
        // This is set to the page count (5) so that every page, once created, stays loaded beside
        // the current one.
        viewpager.offscreenPageLimit = titles.size
        sliding_tabs.setViewPager(viewpager)
        viewpager.currentItem = position
        back.setOnClickListener { finish() }
        search_title.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This mirrors the codes given to the fragments above: index 4 maps to 5, and
                    // any other index falls back to 0.
                    val type = when (viewpager.currentItem) {
                        0 -> 0
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        4 -> 5
                        else -> 0
                    }
                    RxBus.get().post(SearchValueEvent(search_title.text.toString(),type))
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false
            }

        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }

    private fun setEvent(mType: Int) {
        RxBus.get().post(OrderTypeEvent(mType))
    }

    override fun start() {
        initData()
    }

}
