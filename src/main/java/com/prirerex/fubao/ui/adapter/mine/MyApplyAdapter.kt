/*
 * Fills each item_apply row with the record's name, its creation time and a review-status label
 * taken from its numeric status.
 */
package com.prirerex.fubao.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.MyApplyListBean

class MyApplyAdapter(data: MutableList<MyApplyListBean.Data>?) :
        BaseQuickAdapter<MyApplyListBean.Data, BaseViewHolder>(R.layout.item_apply, data) {


    private var isEdit = false
    override fun convert(holder: BaseViewHolder, item: MyApplyListBean.Data) {
        // Status 1, 2 and 3 map to pending, passed and failed review labels. Any other value,
        // including 0, leaves the status text empty.
        val content = when (item.status) {
            1 -> "未审核"
            2 -> "审核成功"
            3 -> "审核失败"
            else -> ""
        }

        holder.setText(R.id.tv_title,item.name).setText(R.id.tv_time,item.createtime).setText(R.id.tv_status,content)

    }
}
