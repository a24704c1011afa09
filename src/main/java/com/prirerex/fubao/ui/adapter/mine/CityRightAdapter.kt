/*
 * Shows the cities of one country in the right column of the city picker, using the same
 * item_city_dialog layout and coloring as the left column.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CountryEntity

class CityRightAdapter(data: MutableList<CountryEntity.DataBean.CityListBean>?) :
        BaseQuickAdapter<CountryEntity.DataBean.CityListBean,BaseViewHolder>(R.layout.item_city_dialog,data)
{
    override fun convert(helper: BaseViewHolder, item: CountryEntity.DataBean.CityListBean?) {
        if (item == null) {
            return
        }
        val view = helper.getView<TextView>(R.id.name)
        view.text = item.name

        // Nothing in this class writes choose. To move the highlight, set the flag on the city
        // items and refresh this adapter.
        if (item.choose)
        {
            view.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary))
        }else
        {
            view.setTextColor(ContextCompat.getColor(mContext,R.color.color_first_text))
        }
    }
}
