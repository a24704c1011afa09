package com.prirerex.fubao.ui.adapter.mine

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.FootStepListBean
import com.prirerex.fubao.utils.glide.GlideUtils

class ShopFootStepItemAdapter(data:List<FootStepListBean.DataItem>?):BaseQuickAdapter<FootStepListBean.DataItem,BaseViewHolder>(
    com.prirerex.fubao.R.layout.item_collection_2,
    data
) {
    /**
     * Edit mode is read from the first item and applies to every row.
     */
    private var edit:Boolean = false

    override fun convert(helper: BaseViewHolder, item: FootStepListBean.DataItem?) {
        if (item == null) return
        // Checkbox taps go to the child-click listener.
        helper.addOnClickListener(R.id.checkbox).setText(R.id.title,item.company_name)
        val checkbox = helper.getView<CheckBox>(R.id.checkbox);

        // Every row reads the edit flag from the first item in the data list, not its own edit value.
        edit = mData.firstOrNull()?.edit ?: item.edit
        if(edit){
            //展示多选
            checkbox.visibility = View.VISIBLE
            checkbox.isChecked = item.choose
            
        }else{
            //不显示多选
            checkbox.visibility = View.GONE
        }
        GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.logo, helper.getView<ImageView>(R.id.img))
    }

}
