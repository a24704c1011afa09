/*
 * Lists donations offered to the user, each row with a name, a condition tag, a status label and
 * an optional action button. is_new is mapped to the condition tag, and status picks the texts of
 * the status and tv_operation views. Both views are registered as child clicks, so taps on them
 * reach the host's child-click listener.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.DonationToMeListBean
import com.prirerex.fubao.utils.glide.GlideUtils

class DonationToMeAdapter( data: MutableList<DonationToMeListBean.Data>) :
        BaseQuickAdapter<DonationToMeListBean.Data,BaseViewHolder>(R.layout.item_donation_to_me,data)
{

    override fun convert(helper: BaseViewHolder?, item: DonationToMeListBean.Data?) {
        if (item == null)
            return
        val mOperationView = helper!!.getView<TextView>(R.id.tv_operation)
        val mView = helper.getView<TextView>(R.id.status)
        var new = "[八成及以下]"
        // Worked cases: is_new 9 gives [九成新] and 10 gives [全新]. Values 1 through 8 give [八成及以下].
        // Zero, negatives or anything above 10 give [其他].
        when (item.is_new)
        {
            1,2,3,4,5,6,7,8 -> new = "[八成及以下]"
            9 -> new = "[九成新]"
            10 -> new = "[全新]"
            else -> new = "[其他]"
        }

        // Status 1 shows 拒绝 and 接收, and 2 shows 已接收 and 查看物流. Statuses -1 and -2 show only a
        // status label and hide the button. Any other status matches no branch, so the views keep
        // the visibility and text this recycled row last had.
        when (item.status)
        {
            1 -> {
                mView.visibility = View.VISIBLE
                mOperationView.visibility = View.VISIBLE
                mView.text = "拒绝"
                mOperationView.text = "接收"
            }
            2 -> {
                mView.visibility = View.VISIBLE
                mOperationView.visibility = View.VISIBLE
                mView.text = "已接收"
                mOperationView.text = "查看物流"
            }

            -1 -> {
                mView.visibility = View.VISIBLE
                mOperationView.visibility = View.GONE
                mView.text = "已拒绝"
            }
            -2 -> {
                mView.visibility = View.VISIBLE
                mOperationView.visibility = View.GONE
                mView.text = "已超时"
            }
        }

        helper.setText(R.id.name,item.name).setText(R.id.new_tv,new)
                .addOnClickListener(R.id.tv_operation)
                .addOnClickListener(R.id.status)

        // Only the first image is shown; with no images the placeholder shows.
        GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,
                item.images.getOrElse(0) { "" },helper.getView(R.id.icon))
    }
}
