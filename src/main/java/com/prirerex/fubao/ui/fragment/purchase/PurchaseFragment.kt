/*
 * Shows a bulk-purchase page whose ViewPager holds a single PurchaseTypeFragment of type 1 under
 * one tab title, with the tab strip bound to the pager. A top button toggles a manage mode. Each
 * tap posts a ShopCartChooseEvent over RxBus carrying the current page index and the new mode,
 * then swaps the button's own label between complete and manage.
 */
package com.prirerex.fubao.ui.fragment.purchase

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.event.ShopCartChooseEvent
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.hwangjr.rxbus.RxBus
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.fragment_purchase.*

/**
 * 大宗采购
 */
class PurchaseFragment : BaseFragment(), View.OnClickListener {
    // True while the button shows the complete label; it is flipped on every tap.
    private var isEdit = false
    private val titles: ArrayList<String> = ArrayList()
    private val fragments = ArrayList<Fragment>()

    override fun initView() {
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)
        fragments.add(PurchaseTypeFragment.getInstance(1))
        titles.add(getString(R.string.dazongqingdan))
        //初始化商品状态tab
        viewpager.adapter = HomePageAdapter(childFragmentManager)
                .apply { setData(fragments, titles) }
        // Keeps every page alive off screen, since the limit equals the tab count, which is 1
        // here.
        viewpager.offscreenPageLimit = titles.size
        sliding_tabs.setViewPager(viewpager)

        edit.setOnClickListener {
            // Posted before the flag flips, so the event carries the new state: the first tap
            // sends true.
            RxBus.get().post(ShopCartChooseEvent(viewpager.currentItem, !isEdit))
            if (!isEdit) {
                isEdit = true
                edit.text = getString(R.string.common_complete)
            } else {
                isEdit = false
                edit.text = getString(R.string.guanli)
            }
        }

    }

    override fun onClick(v: View?) {
    }

    private fun loadData() {

    }

    override fun lazyLoad() {
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_purchase
    }

    companion object {
        fun getInstance(title: String): PurchaseFragment {
            val fragment = PurchaseFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
