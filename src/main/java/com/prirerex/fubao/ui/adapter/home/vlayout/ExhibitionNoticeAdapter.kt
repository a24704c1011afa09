/*
 * Binds a single-row notice section: a headline that opens one notice and a scrolling marquee of
 * further notice titles. convert fills the headline from news and rebuilds the marquee rows from
 * news_list on every bind. A headline tap opens the details of that notice by id, while every
 * marquee row opens the general notice list.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ExhibitionIndexEntity
import com.prirerex.fubao.ui.activity.home.NoticeDetailsActivity
import com.prirerex.fubao.ui.activity.home.NoticeListActivity
import com.prirerex.fubao.widget.UPMarqueeView

/**
 * @文件描述：会展公告通知
 */
class ExhibitionNoticeAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: MutableList<ExhibitionIndexEntity>?) : BaseVlayoutAdapter<ExhibitionIndexEntity>(
        layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {

    /**
     * Does nothing when item is null; news_list is unwrapped with !!, so a null list throws while
     * binding.
     */
    override fun convert(helper: BaseViewHolder, item: ExhibitionIndexEntity?, position: Int, offsetTotal: Int) {
        if (item!=null){
            var topTitle:TextView = helper.getView(R.id.top_title)
            var upMarquee:UPMarqueeView = helper.getView(R.id.up_view)
            var viewList:MutableList<View> = mutableListOf();
            // The title is only set when news is present, and the click handler below does nothing
            // when news is absent.
            if (item!!.news!=null){
                topTitle.text=item!!.news!!.title
            }
            topTitle.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    // news is read when the tap happens, not when the listener is set, and a null
                    // news ends the click with no action.
                    var news = item!!.news ?: return
                    var bundle = Bundle()
                    bundle.putInt("id",news.id)
                    mContext.startActivity( Intent(mContext, NoticeDetailsActivity::class.java).putExtras(bundle))
                }
            })
            // Clears earlier rows so a rebind does not stack them; with an empty news_list nothing
            // is added back and setViews is skipped.
            upMarquee.removeAllViews()
            if (!item!!.news_list!!.isEmpty()){
                for (i in 0 until item.news_list!!.size) {
                    // Inflated with no parent, so the root layout params come from the marquee
                    // when it adds the view.
                    var view: LinearLayout =LayoutInflater.from(mContext).inflate(R.layout.item_view, null) as LinearLayout
                    var upTitle: TextView = view.findViewById(R.id.up_title)
                    upTitle.text = item!!.news_list!![i].title
                    viewList.add(view)
                    // Each row's tap opens the same list screen; the row's own notice is not
                    // passed along.
                    upTitle.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(p0: View?) {
                            mContext.startActivity( Intent(mContext, NoticeListActivity::class.java))
                        }
                    })
                }
                upMarquee.setViews(viewList)
            }
        }
    }

    /**
     * One row always, whatever the data size.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
