/*
 * Binds one home section that fills a UPMarqueeView with views built from the item's purchaseList,
 * two goods names per view. Each bind clears the marquee and inflates item_home_view once per
 * pair. It writes the pair's goods_name values into tv1 and tv2, then hands the finished list to
 * setViews. Every view opens PurchaseListActivity on tap. An empty list leaves the marquee cleared
 * with no views set.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotIndexEntity
import com.prirerex.fubao.ui.activity.home.purchase.PurchaseListActivity
import com.prirerex.fubao.widget.UPMarqueeView

class HomeNoticeAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<HotIndexEntity>?) :
        BaseVlayoutAdapter<HotIndexEntity>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
    override fun convert(helper: BaseViewHolder, item: HotIndexEntity?, position: Int, offsetTotal: Int) {
        item?.let {
            //轮播控件
            val marqueeView = helper.getView<UPMarqueeView>(R.id.up_view)
            //先清除之前的数据，再添加，不然会重复
            marqueeView.removeAllViews()
            //滚动条目列表
            val views = ArrayList<View>()

            if (it.purchaseList!!.isNotEmpty()) {
                // Step 2 visits the start of each pair: five purchases give i = 0, 2, 4 and so
                // three views, the last holding only entry 4.
                for (i in it.purchaseList!!.indices step 2) {
                    //设置滚动的单个布局
                    val moreView = LayoutInflater.from(mContext).inflate(R.layout.item_home_view, null)
                    //初始化布局的控件
                    val ll = moreView as LinearLayout
                    // The click opens the purchase list screen as a whole, not the specific goods
                    // shown in this view.
                    ll.setOnClickListener {
                        mContext.startActivity(Intent(mContext, PurchaseListActivity::class.java))
                    }
                    val tv1 = moreView.findViewById<TextView>(R.id.tv1)
                    val tv2 = moreView.findViewById<TextView>(R.id.tv2)

                    //进行对控件赋值
                    tv1.text = it.purchaseList!![i].goods_name
                    // With an odd-length list the last view has no second entry, so its second
                    // slot is hidden rather than left blank.
                    if (it.purchaseList!!.size > i + 1) {
                        tv2.text = it.purchaseList!![i + 1].goods_name
                    } else {
                        val rl2 = moreView.findViewById<View>(R.id.rl2)
                        rl2.visibility = View.GONE
                    }
                    //添加到循环滚动数组里面
                    views.add(moreView)
                }
                //设置数据
                marqueeView.setViews(views)
            }
        }

    }

    /**
     * One row, carrying the whole marquee.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
