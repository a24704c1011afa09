/*
 * Lists product parameters as rows of item_pro_param, with the parameter name in title and its
 * value in content. A null item skips binding, so a recycled row keeps the texts it showed before.
 */
package com.prirerex.fubao.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.GoodsInfoEntity

class ProductParamAdapter(data: MutableList<GoodsInfoEntity.ParameterListBean>?) :
    BaseQuickAdapter<GoodsInfoEntity.ParameterListBean, BaseViewHolder>(R.layout.item_pro_param, data) {
    override fun convert(helper: BaseViewHolder, item: GoodsInfoEntity.ParameterListBean?) {
        item?.let {
            helper.setText(R.id.title, it.parameter)
                .setText(R.id.content, it.parameter_value)
        }

    }
}
