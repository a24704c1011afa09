/*
 * Fills item_my_donation rows with name, a condition tag, an action/status label and a cover.
 * mType picks the field and labels behind tv_shelf and where a tap on tv_status leads. tv_shelf is
 * registered as a child click for the host to handle. tv_status is handled here by starting an
 * activity directly.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.MyDonationBean
import com.prirerex.fubao.ui.activity.home.DonationActivity
import com.prirerex.fubao.ui.activity.my.MyDonationDetailsActivity
import com.prirerex.fubao.utils.glide.GlideUtils

class MyDonationAdapter(data: MutableList<MyDonationBean.Data>,type:Int) : BaseQuickAdapter<MyDonationBean.Data, BaseViewHolder>(R.layout.item_my_donation, data) {

    /**
     * Only the values 1 and 2 are branched on. With any other value tv_shelf is empty and tapping
     * tv_status opens the details screen.
     */
    var mType = type
    override fun convert(helper: BaseViewHolder?, item: MyDonationBean.Data?) {
        if (item != null) {
            // For type 2, the string state "0", "1" or "2" maps to on-shelf, off-shelf or
            // exchanged labels. Any other state gives an empty label.
            var content = if(mType == 2){ when (item.state) {
                "0" -> "上架"
                "1" -> "下架"
                "2" -> "已兑换"
                else -> ""
            }}else ""
            // For type 1, the numeric status replaces that label. Negative values are closed
            // outcomes, 1 offers withdrawal, 2 means received, and anything else, such as 0, shows
            // the generic "other" label.
            if(mType == 1)
                content = when (item.status){
                    -3->"已撤销"
                    -2->"已超时"
                    -1->"已拒绝"
                    1->"撤回捐赠"
                    2->"已接收"
                    else -> "其他"
                }
            // is_new values 1 through 8 share the eight-tenths-or-less tag, while 9 and 10 get
            // their own tags. Values such as 0 or 11 fall into "other".
            val info = when(item.is_new){
                    1,2,3,4,5,6,7,8 -> "[八成及以下]"
                    9-> "[九成新]"
                    10->"[全新]"
                    else->  "[其他]"
                }
            helper!!.setText(R.id.for_sale_goods_name, item.name)
                    .setText(R.id.companyName, info)
                    .setText(R.id.tv_shelf, content)
                    .addOnClickListener(R.id.tv_shelf)
            // Setting a new listener on each bind replaces the old one, so the lambda always
            // captures the row's current item.
            helper.getView<TextView>(R.id.tv_status)
                    .setOnClickListener {
                        val bundle = Bundle()
                        bundle.putBoolean("isEdit" ,true)
                        bundle.putInt("goods_id",item.id)
                        // For type 1, DonationActivity is opened in edit mode with goods_id stored
                        // as an Int, and the lambda returns before the code below runs.
                        if(mType==1){
                            mContext.startActivity(Intent(mContext,DonationActivity::class.java).putExtras(bundle))
                            return@setOnClickListener
                        }
                        // For other types, the same bundle gets goods_id as a String, for example
                        // id 42 becomes "42", and MyDonationDetailsActivity is opened.
                        bundle.putBoolean("isEdit" ,true)
                        bundle.putString("goods_id",item.id.toString())
                        mContext.startActivity(Intent(mContext, MyDonationDetailsActivity::class.java).putExtras(bundle))
                    }
            // getOrElse passes an empty string when there are no images, so a load call is made
            // for every row.
            GlideUtils.showImageView(mContext,
                    R.mipmap.ic_placeholder_1_1,
                    item.images.getOrElse(0) { "" },helper.getView(R.id.iv_cover))
        }
    }



}
