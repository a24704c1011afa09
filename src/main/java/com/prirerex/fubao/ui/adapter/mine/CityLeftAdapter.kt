/*
 * Shows the left column of the city picker dialog: one country name per row, drawn in colorPrimary
 * when its choose flag is set and in color_first_text otherwise.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CountryEntity

class CityLeftAdapter(data: MutableList<CountryEntity.DataBean>?) :
        BaseQuickAdapter<CountryEntity.DataBean,BaseViewHolder>(R.layout.item_city_dialog,data)
{
    override fun convert(helper: BaseViewHolder, item: CountryEntity.DataBean?) {
        if (item == null) {
            return
        }
        val view = helper.getView<TextView>(R.id.name)
        view.text = item.name

        // Both branches set a color, so a recycled row never keeps the highlight of an item chosen
        // earlier. The adapter only reads choose and never changes it.
        if (item.choose)
        {
            view.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary))
        }else
        {
            view.setTextColor(ContextCompat.getColor(mContext,R.color.color_first_text))
        }
    }
}
