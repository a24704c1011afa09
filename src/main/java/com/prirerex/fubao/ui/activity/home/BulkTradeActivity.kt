/*
 * Builds a scrolling page from stacked vlayout sections: a banner section and a bulk-trade list
 * section, each an adapter paired with its own LayoutHelper and collected in mAdapters.
 * DelegateAdapter renders the collected sections in list order, so the banner comes first. All
 * content is fixed during initView; start() calls initData, which loads nothing.
 */
package com.prirerex.fubao.ui.activity.home

import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.ui.adapter.home.vlayout.BulkTradeAdapter
import com.prirerex.fubao.ui.adapter.home.vlayout.HomeTopBarAdapter
import kotlinx.android.synthetic.main.activity_bulk_trade.*
import java.util.LinkedList

class BulkTradeActivity : BaseActivity(), View.OnClickListener {
	private var phone = ""
	private var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>? = null
	private var mDelegateAdapter: DelegateAdapter? = null
	//区域banner轮播图
	private var homeTopBarAdapter: HomeTopBarAdapter? = null
	private var bulkTradeAdapter: BulkTradeAdapter? = null
	
	
	override fun layoutId(): Int {
		return R.layout.activity_bulk_trade
	}
	
	override fun initView() {
		mLayoutStatusView = multipleStatusView
		intent.extras?.let {
		}
		
		mTopBar.setTitle(getString(R.string.mine_bulk_trade))
		mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
		
		//测试数据
		val urls = ArrayList<String?>()
		urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1577333245900&di=b95d6b875b778020b547c327921e5ded&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F19%2F40%2F80%2F98e58PICVG4.jpg")
		urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1577333245900&di=b95d6b875b778020b547c327921e5ded&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F19%2F40%2F80%2F98e58PICVG4.jpg")
		urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1577333245900&di=b95d6b875b778020b547c327921e5ded&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F19%2F40%2F80%2F98e58PICVG4.jpg")
		//初始化RecyclerView相关属性
		recycler.setHasFixedSize(true)
		recycler.isNestedScrollingEnabled = false
		// DelegateAdapter needs a VirtualLayoutManager to lay out each section through its
		// LayoutHelper.
		recycler.layoutManager = VirtualLayoutManager(recycler.context!!)
		val layoutManager = recycler.layoutManager as VirtualLayoutManager
		
		// false tells DelegateAdapter that the sub-adapters do not share item view types, so their
		// types are kept apart.
		mDelegateAdapter = DelegateAdapter(layoutManager, false)
		recycler.adapter = mDelegateAdapter
		mAdapters = LinkedList()
		initBanner()
		initGoods1()
		// Both sections must be in mAdapters before this call, which hands the list to
		// DelegateAdapter.
		mDelegateAdapter!!.setAdapters(mAdapters)
	}
	
	override fun start() {
		initData()
	}
	
	override fun onClick(v: View?) {
		when (v!!.id) {
		
		}
	}
	
	private fun initBanner() {
		val bannerHelper = LinearLayoutHelper()
		homeTopBarAdapter = HomeTopBarAdapter(bannerHelper, R.layout.item_common_banner, null)
		mAdapters!!.add(homeTopBarAdapter!!)
	}
	
	private fun initGoods1() {
		val gridHelper = LinearLayoutHelper()
		// Margins of 15dp on each side and 20dp below are converted to pixels for the current
		// screen density.
		gridHelper.marginLeft = ConvertUtils.dp2px(15f)
		gridHelper.marginRight = ConvertUtils.dp2px(15f)
		gridHelper.marginBottom = ConvertUtils.dp2px(20f)
		val mData = mutableListOf<String>()
		// The list section is built from these two strings, and nothing replaces them later.
		mData.add("1")
		mData.add("2")
		bulkTradeAdapter = BulkTradeAdapter(gridHelper, R.layout.item_bulk_trade, mData)
		mAdapters!!.add(bulkTradeAdapter!!)
	}
	
	
	override fun initData() {
	
	}
	
}
