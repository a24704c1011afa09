/*
 * Lists past applications, one row each, with company, country and create_time copied as text.
 */
package com.prirerex.fubao.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ApplicationEntity

class ApplyHisAdapter(data:MutableList<ApplicationEntity.DataBean>?)
    : BaseQuickAdapter<ApplicationEntity.DataBean,BaseViewHolder>(R.layout.item_apply_his,data)
{
    override fun convert(helper: BaseViewHolder, item: ApplicationEntity.DataBean?) {
        // A null item returns before any setText, so a recycled row keeps whatever text it last
        // had.
        if (item == null) {
            return
        }
        helper.setText(R.id.title, item.company).setText(R.id.country, item.country)
                .setText(R.id.time, item.create_time)
    }
}
