/*
 * Fills item_collection rows from collection entries whose goods data sit in a nested goods
 * object, laid out like the footprint rows. State and the choose/edit flags come from the entry,
 * while name, price, count and images come from goods. Edit mode is copied from the first entry on
 * each bind and governs every row's checkbox. Checkbox clicks are reported through the child click
 * listener.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CollectionEntity
import com.prirerex.fubao.utils.glide.GlideUtils

class MyCollectionAdapter(data: MutableList<CollectionEntity.DataBean>?) :
        BaseQuickAdapter<CollectionEntity.DataBean, BaseViewHolder>(R.layout.item_collection, data) {

    private var edit = false
    override fun convert(helper: BaseViewHolder, item: CollectionEntity.DataBean?) {
        // Entries with a null goods object are skipped entirely. The later goods!! calls depend on
        // this check.
        if (item != null && item.goods != null) {
            val cl_price = helper.getView<ConstraintLayout>(R.id.cl_price)
            val tv_fudai = helper.getView<TextView>(R.id.tv_fudai)
            helper.addOnClickListener(R.id.checkbox)
                    .setText(R.id.for_sale_goods_name, item.goods!!.name)
            // The state check uses the entry while the values come from goods. For example, state
            // 2 with a price shows that price, and any other state with send 3 shows "×3".
            if (item.state == 2) {
                cl_price.visibility = View.VISIBLE
                tv_fudai.visibility = View.GONE
                helper.setText(R.id.tv_price, item.goods!!.price)
            } else {
                cl_price.visibility = View.GONE
                tv_fudai.visibility = View.VISIBLE
                helper.setText(R.id.tv_fudai, "×" + item.goods!!.send.toString())
            }

            val checkBox = helper.getView<CheckBox>(R.id.checkbox)
            // only the first row's item carries the current edit mode
            if (mData.isNotEmpty()) {
                edit = mData[0].edit
            }
            // With an empty list, edit keeps its previous value, which starts as false. The
            // footprint adapter instead falls back to the item's flag.
            if (edit) {
                checkBox.visibility = View.VISIBLE
                checkBox.isChecked = item.choose
            } else {
                checkBox.visibility = View.GONE
            }
             // The cover loads only when goods has at least one image, and always uses the first
             // one.
             if(item.goods!!.images.isNotEmpty()){
                 GlideUtils.showImageView(mContext,
                         R.mipmap.ic_placeholder_1_1,
                         item.goods!!.images[0],helper.getView(R.id.iv_cover))
             }
        }
    }


}
