/*
 * Fills item__my_seed rows as a ledger: a one-character category from status, then the memo, the
 * creation time, and the amount with a sign taken from type.
 */
package com.prirerex.fubao.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.SeedListBean

class MySeedAdapter(data: MutableList<SeedListBean.Data>?) : BaseQuickAdapter<SeedListBean.Data,
        BaseViewHolder>(R.layout.item__my_seed, data) {

    override fun convert(helper: BaseViewHolder, item: SeedListBean.Data?) {
        if(item !=null){
            // Status 1 through 7 each map to one character. Anything else leaves the category text
            // empty.
            val title = when(item.status){
                1-> "爆"
                2-> "定"
                3-> "捐"
                4-> "注"
                5-> "拉"
                6-> "兑"
                7-> "其"
                else -> ""
            }
            // Type "1" prefixes "+" and type "2" prefixes "-". For example, type "2" with send 30
            // shows "-30", and any other type shows the bare amount.
            val number = when(item.type){
                "1"-> "+"
                "2"-> "-"
                else -> ""
            }
            helper.setText(R.id.tv_type,title)
                    .setText(R.id.tv_title,item.memo)
                    .setText(R.id.tv_title_sub,item.createtime)
                    .setText(R.id.tv_old_price,number + item.send)
        }

    }
}
