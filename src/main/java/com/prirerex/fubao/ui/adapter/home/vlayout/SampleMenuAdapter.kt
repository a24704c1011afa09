/*
 * Binds a single-row home section inside a vlayout VirtualLayoutManager list through
 * BaseVlayoutAdapter. The section shows up to four sample goods and a "more" link. The entry's
 * is_sample_base_vr list drives the section: each of its first four goods fills one fixed slot of
 * the layout with a name, a thumbnail loaded through GlideUtils, and a click handler that opens
 * ProductDetailsActivity. The more link opens ProductListActivity instead.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.SampleGoodsEntity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductListActivity
import com.prirerex.fubao.utils.glide.GlideUtils

/**
 *@Description: 打样菜单
 */
class SampleMenuAdapter(layoutHelper: LayoutHelper ,layoutResId: Int ,data: List<SampleGoodsEntity>? ):
        BaseVlayoutAdapter<SampleGoodsEntity>(layoutHelper ,layoutResId ,data ,
                VirtualLayoutManager.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT)){
    /**
     * Slots are filled by list index rather than by a loop, because each slot has its own view
     * ids. Index 0 uses time, img_1 and menu_1, and index 1 uses jidi, img_2 and menu_2. Indices 2
     * and 3 use name_3/name_4, img_3/img_4 and menu_3/menu_4. Each block runs only when the list
     * is long enough, so a list of two goods fills the first two slots and leaves slots three and
     * four untouched.
     */
    override fun convert(helper: BaseViewHolder, item: SampleGoodsEntity?, position: Int, offsetTotal: Int) {
        // A size greater than 0 guarantees that index 0 exists; each later block raises this bound
        // by one for its own slot.
        if ( item != null && item.is_sample_base_vr!!.isNotEmpty() && item.is_sample_base_vr!!.size > 0 ){
            helper.setText(R.id.time, item.is_sample_base_vr!![0].goods_name)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1, item.is_sample_base_vr!![0].thumbnails,helper.getView(R.id.img_1))
            helper.getView<LinearLayout>(R.id.menu_1).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    // The goods id is read from the captured item when the tap happens, and
                    // is_basic is always sent as 1 alongside it.
                    bundle.putInt("goods_id", item.is_sample_base_vr!![0].goods_id)
                    bundle.putInt("is_basic", 1)
                    mContext.startActivity(Intent(mContext, ProductDetailsActivity::class.java).putExtras(bundle))    // 跳转到商品详情
                }
            })
        }
        if ( item != null && item.is_sample_base_vr!!.isNotEmpty() && item.is_sample_base_vr!!.size > 1 ){
            helper.setText(R.id.jidi, item.is_sample_base_vr!![1].goods_name)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1, item.is_sample_base_vr!![1].thumbnails,helper.getView(R.id.img_2))
            // Slot two's container is a RelativeLayout, unlike the LinearLayout containers of the
            // other three slots, so the type given to getView must match the view declared in the
            // layout.
            helper.getView<RelativeLayout>(R.id.menu_2).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putInt("goods_id", item.is_sample_base_vr!![1].goods_id)
                    bundle.putInt("is_basic", 1)
                    mContext.startActivity(Intent(mContext, ProductDetailsActivity::class.java).putExtras(bundle))    // 跳转到商品详情
                }
            })
        }
        if ( item != null && item.is_sample_base_vr!!.isNotEmpty() && item.is_sample_base_vr!!.size > 2 ){
            helper.setText(R.id.name_3, item.is_sample_base_vr!![2].goods_name)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1, item.is_sample_base_vr!![2].thumbnails,helper.getView(R.id.img_3))
            helper.getView<LinearLayout>(R.id.menu_3).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putInt("goods_id", item.is_sample_base_vr!![2].goods_id)
                    bundle.putInt("is_basic", 1)
                    mContext.startActivity(Intent(mContext, ProductDetailsActivity::class.java).putExtras(bundle))    // 跳转到商品详情
                }
            })
        }
        if ( item != null && item.is_sample_base_vr!!.isNotEmpty() && item.is_sample_base_vr!!.size > 3 ){
            helper.setText(R.id.name_4, item.is_sample_base_vr!![3].goods_name)
            GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1, item.is_sample_base_vr!![3].thumbnails,helper.getView(R.id.img_4))
            helper.getView<LinearLayout>(R.id.menu_4).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putInt("goods_id", item.is_sample_base_vr!![3].goods_id)
                    bundle.putInt("is_basic", 1)
                    mContext.startActivity(Intent(mContext, ProductDetailsActivity::class.java).putExtras(bundle))    // 跳转到商品详情
                }
            })
        }
        // The more link is wired whenever the list has at least one goods item. It sends no goods
        // id, only the is_sample_base_vr flag set to 1 and the vr_zone string as the list title.
        if ( item != null && item.is_sample_base_vr!!.isNotEmpty() ){
            helper.getView<TextView>(R.id.more).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putInt("is_sample_base_vr", 1)
                    bundle.putString("title", mContext.getString(R.string.vr_zone))
                    mContext.startActivity(Intent(mContext, ProductListActivity::class.java).putExtras(bundle))
                }
            })
        }
    }
    /**
     * Reports exactly one row, so convert runs for a single position and the section never
     * repeats.
     */
    override fun getItemCount(): Int {
        return 1
    }

}
