/*
 * Shows one row per product spec, each a title and a single-choice tag cloud of that spec's
 * values, and tracks the chosen value per row. A click stores or clears that row's slot in tagArr,
 * then the whole array is joined and sent to the AttrSymbolListener as purchasable or not. The
 * listener must be set through setOnAttrSymbolSure before any tag is clicked.
 */
package com.prirerex.fubao.ui.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.HotGoodInfoBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ProductAttrAdapter(data: List<HotGoodInfoBean.Spec>?) :
    BaseQuickAdapter<HotGoodInfoBean.Spec, BaseViewHolder>(R.layout.item_pro_attr, data) {
    /**
     * Called on every tag click; if it is still null, the first click throws.
     */
    private var mAttrSymbolListener: AttrSymbolListener? = null
    /**
     * One slot per spec row, indexed by adapter position; null means that spec has no value chosen
     * yet.
     */
    private val tagArr: Array<String?>

    //挑选选中的tag回调
    fun setOnAttrSymbolSure(listener: AttrSymbolListener) {
        this.mAttrSymbolListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: HotGoodInfoBean.Spec?) {
        item?.let {
            helper.setText(R.id.title, it.spec_name)
            val flowLayout: TagFlowLayout = helper.getView(R.id.flowLayout)!!

            flowLayout.adapter = object : TagAdapter<HotGoodInfoBean.Value?>(it.values) {
                override fun getView(parent: FlowLayout, position: Int, t: HotGoodInfoBean.Value?): View {
                    val view = LayoutInflater.from(flowLayout.context)
                        .inflate(R.layout.item_tag_border_coner_5, parent, false) as TextView
                    view.text = t!!.spec_val_name
                    return view
                }
            }
            // One value per spec, so each slot holds at most one choice.
            flowLayout.maxSelectCount = 1
            flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, i: Int, layout: FlowLayout?): Boolean {
                    val adapterPosition = helper.adapterPosition
                    if (flowLayout.getSelectedList()
                            .size >

                        0
                    ) {
                        // Stores "specId-valueId", with the value taken from the clicked position
                        // i.
                        tagArr[adapterPosition] = it.id.toString() + "-" + it.values[i].id
                        //遍历tag数组如果有为空的将不可购买
                        var canGo = true
                        var stringBuilder = ""
                        // Prefixes each slot with a comma; the first empty slot stops the loop and
                        // marks the choice incomplete.
                        for (tag in tagArr) {
                            if (tag == null) {
                                canGo = false
                                break
                            } else {
                                stringBuilder = stringBuilder + "," + tag
                            }

                        }
                        if (canGo) {
                            // substring(1) drops the leading comma: slots "3-12" and "7-40" build
                            // ",3-12,7-40" and send "3-12,7-40".
                            mAttrSymbolListener!!.onSureClick(
                                true,
                                stringBuilder.substring(1)
                            )
                        } else {
                            mAttrSymbolListener!!.onSureClick(false, "")
                        }
                    } else {
                        // Deselecting clears the slot and tells the listener the spec is incomplete.
                        tagArr[adapterPosition] = null
                        mAttrSymbolListener!!.onSureClick(false, "")
                    }
                    return true
                }
            })
        }
    }

    /**
     * 创建接口，判断是否选择属性tag
     */
    interface AttrSymbolListener {
        /***
         * 选择属性标签后点击的确定返回自来是否可以购买
         *
         * @param canGo
         * 是否可以购买
         * @param attrSymbol
         * 商品属性标签
         */
        fun onSureClick(canGo: Boolean, attrSymbol: String)
    }

    init {
        // Sized once from the constructor data, which must not be null; later changes to the list
        // do not resize it.
        tagArr = arrayOfNulls(data!!.size)
    }
}
