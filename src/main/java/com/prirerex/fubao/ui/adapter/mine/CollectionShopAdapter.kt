/*
 * Lists collected shops with name and logo, plus a checkbox that appears only in edit mode. Edit
 * mode is read from the first item's edit flag on each bind, so the host switches it by setting
 * that flag and refreshing the rows. Checkbox taps go to the host's child-click listener.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CollectionEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class CollectionShopAdapter(data: MutableList<CollectionEntity.DataBean>?) :
        BaseQuickAdapter<CollectionEntity.DataBean,BaseViewHolder>(R.layout.item_collection_2,data)
{
    /**
     * This value is shared by every row. Each bind writes it, from the first item's
     * edit flag.
     */
    private var edit = false
    override fun convert(helper: BaseViewHolder, item: CollectionEntity.DataBean?) {
        // Items without a shop are skipped, which also keeps the later shop!! reads from throwing.
        if (item == null || item.shop == null) {
            return
        }
        helper.addOnClickListener(R.id.checkbox)
                .setText(R.id.name,item.shop!!.company_name)

        val box = helper.getView<CheckBox>(R.id.checkbox)
        // the edit mode is taken from the first item
        if (mData.isNotEmpty())
        {
            edit = mData[0].edit
        }

        if (edit)
        {
            box.visibility = View.VISIBLE
            // The checkbox shows choose on each bind, and this adapter never writes the box's
            // state back to the item.
            box.isChecked = item.choose
        }else
        {
            box.visibility = View.GONE
        }

        GlideUtils.showImageView(mContext,R.mipmap.ic_placeholder_1_1,
                item.shop!!.logo,helper.getView(R.id.icon))
    }


}
