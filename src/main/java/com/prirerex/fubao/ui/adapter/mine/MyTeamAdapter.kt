/*
 * Fills item_my_team rows with a member's nickname, mobile number and creation time. The avatar is
 * loaded with ic_photo as the placeholder resource.
 */
package com.prirerex.fubao.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.MyTeamBean
import com.prirerex.fubao.utils.glide.GlideUtils

class MyTeamAdapter(data: MutableList<MyTeamBean.ListItem>) :
        BaseQuickAdapter<MyTeamBean.ListItem,BaseViewHolder>(R.layout.item_my_team,data){

    override fun convert(helper: BaseViewHolder?, item: MyTeamBean.ListItem?) {
        if(item != null){
            // The holder is asserted non-null. Only the item is checked before binding.
            helper!!.setText(R.id.for_sale_goods_name,item.nickname)
                    .setText(R.id.tv_mobile,item.mobile)
                    .setText(R.id.time,item.createtime)
            GlideUtils.showImageView(mContext,R.mipmap.ic_photo,item.avatar,helper.getView(R.id.iv_cover))
        }
    }

}
