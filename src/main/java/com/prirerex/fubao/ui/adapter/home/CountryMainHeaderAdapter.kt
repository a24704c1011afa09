/*
 * Shows one page of a category list that is shared across pages. Page mIndex covers the global
 * indexes from mIndex*mPageSize up to mPageSize entries later. getItemCount sizes the page,
 * convert maps each local position to its global index, and getItemId reports that global index.
 * The item argument that the base class passes is the element at the local position, so convert
 * ignores it and reads mDatas directly. The list must be non-null, or the !! calls throw.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CountryIndexEntity
import com.prirerex.fubao.utils.glide.GlideUtils

/**
 * 分类入口分页适配器，第 mIndex 页显示 mPageSize 个入口
 */

class CountryMainHeaderAdapter(
    private val homeEntrances: List<CountryIndexEntity.InfoBean.CateListBean>?,
    private val mIndex: Int,
    private val mPageSize: Int
) : BaseQuickAdapter<CountryIndexEntity.InfoBean.CateListBean, BaseViewHolder>(
        R.layout.item_periphery_entrance, homeEntrances
) {

    private val mDatas: List<CountryIndexEntity.InfoBean.CateListBean>? = homeEntrances


    override fun convert(helper: BaseViewHolder, item: CountryIndexEntity.InfoBean.CateListBean) {
        // With mPageSize 8 on page 1, local position 1 gives i = 1 + 1*8 = 9.
        val i = helper.adapterPosition + mIndex * mPageSize
        helper.setText(R.id.title, mDatas!![i].name)
        // Only global index 0 shows a local drawable from img; every other entry loads its
        // thumbnail URL.
        if (i != 0) {
            GlideUtils.showImageView(
                    mContext,
                    R.mipmap.ic_placeholder_1_1,
                    mDatas[i].thumbnail,
                helper.getView(R.id.img)
            )
        } else {
            helper.setImageResource(R.id.img, mDatas[i].img)
        }
    }

    override fun getItemCount(): Int {
        // With 10 entries and page size 8, page 0 gets 8 because 10 > 8, and page 1 gets 10 - 8 =
        // 2 because 10 <= 16.
        return if (mDatas!!.size <= (mIndex + 1) * mPageSize) mDatas.size - mIndex * mPageSize else mPageSize
    }
    override fun getItemId(position: Int): Long {
        // The id is the global index, so ids stay distinct across pages.
        return (position + mIndex * mPageSize).toLong()
    }
}
