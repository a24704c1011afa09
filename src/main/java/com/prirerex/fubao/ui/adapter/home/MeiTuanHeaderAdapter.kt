/*
 * Shows one page of a shared country list. The full list, a page index and a page size come in,
 * and count, item ids and binding are all offset by mIndex times mPageSize.
 */
package com.prirerex.fubao.ui.adapter.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ContinentListEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class MeiTuanHeaderAdapter(private val mList: List<ContinentListEntity.CountryHotListBean>,
                           private val mIndex: Int,
                           pageSize: Int) : BaseQuickAdapter<ContinentListEntity.CountryHotListBean, BaseViewHolder>(R.layout.item_periphery_entrance, mList) {
    private val mDatas: List<ContinentListEntity.CountryHotListBean>
    private val mPageSize: Int

    override fun getItemCount(): Int {
        // The last page gets the remainder. With size 23 and page size 10, index 2 gives 23 <= 30,
        // so 23 - 20 = 3 items, while index 0 gives 10.
        return if (mDatas.size <= (mIndex + 1) * mPageSize) {
            mDatas.size - mIndex * mPageSize
        } else mPageSize
    }

    override fun getItemId(position: Int): Long {
        return (position + mIndex * mPageSize).toLong()
    }

    override fun convert(helper: BaseViewHolder, item: ContinentListEntity.CountryHotListBean) {
        // The item argument is not used, because the base class would index the list from position
        // 0. Each row reads mDatas at the page offset instead.
        val position = helper.adapterPosition + mIndex * mPageSize
        helper.setText(R.id.title,mDatas[position].country_name)
        GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,mDatas[position].thumbnail,helper.getView<ImageView>(R.id.image))
    }

    init {
        mDatas = mList
        mPageSize = pageSize
    }
}
