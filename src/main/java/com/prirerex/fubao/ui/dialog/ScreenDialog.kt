/*
 * Shows a right-side, full-height filter panel for choosing one goods category, one city and an
 * optional price range, then reports the choice through a confirm callback. onCreate sizes and
 * styles the window, then initView builds the tag lists and wires the buttons. The tag adapters
 * read the incoming selected ids to pre-mark a tag, and tag taps write new ids back into the same
 * constructor properties. Confirm sends those ids and the raw price texts, and reset only calls
 * its listener, so the caller owns the resulting filter state.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CityBeanItem
import com.prirerex.fubao.bean.GoodsCategoryBeanItem
import com.prirerex.fubao.showToast
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.dialog_screen.*

/**
 * 商品筛选
 */
class ScreenDialog(var activity: Context,
                   val cateList: ArrayList<GoodsCategoryBeanItem>, //商品分类
                   val cityList: ArrayList<CityBeanItem>, //商品地区
                   var selectCategoryPosition: Int, //选择的商品分类 id
                   var selectRegionPosition: Int,//选择的商品地区 id
                   var minPrice: Int,
                   var maxPrice: Int) : Dialog(activity, R.style.SelectDialog) {
    // These reference the same lists passed to the constructor; the tag-click handlers index into
    // them by tag position.
    private var mCategoryList = cateList
    private var mCityList = cityList

    // Either listener may stay null, in which case the matching button still dismisses the dialog
    // without reporting anything.
    var mOnClickReset: ScreenDialog.OnClickReset? = null
    var mOnClickConfirm: ScreenDialog.OnClickConfirm? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because the synthetic view properties (flow_type, price_min
        // and others) are looked up in this content view.
        setContentView(R.layout.dialog_screen)

        val win = window
        val lp = win!!.attributes
        // Pinning to the right with MATCH_PARENT height makes the dialog a side drawer; the flags
        // below let it extend under the status bar.
        lp.gravity = Gravity.RIGHT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        win.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        initView()
        initData()
    }

    private fun initView() {
        setTag()
        //确定
        filter_sure.setOnClickListener {
            // Confirm only closes the dialog when the price fields pass isChecked; the prices are
            // passed on as unparsed strings.
            if (isChecked()) {
                mOnClickConfirm?.click(selectCategoryPosition, selectRegionPosition, price_min.text.toString(), price_max.text.toString())
                dismiss()
            }

        }
        //重置
        filter_reset.setOnClickListener {
            // Reset clears nothing here; the listener is expected to rebuild the filter state.
            mOnClickReset?.click()
            dismiss()
        }
        // A maxPrice of 0 means no stored range, so both fields stay empty; for example min 10,
        // max 0 shows nothing.
        if (maxPrice != 0) {
            price_min.setText(minPrice.toString())
            price_max.setText(maxPrice.toString())
        }

    }

    private fun setTag() {
        // Tag indexes to pre-select, filled in by getView when it finds the tag whose id matches
        // the incoming id; -1 means no match.
        var selectCategory = -1
        var selectRegion = -1
        if (flow_type != null) {
            flow_type.adapter = object : TagAdapter<GoodsCategoryBeanItem>(mCategoryList) {
                override fun getView(parent: FlowLayout?, position: Int,
                                     bean: GoodsCategoryBeanItem?): View {

                    val tv: View = LayoutInflater.from(flow_type.context).inflate(R.layout.item_tag_border_coner_5, parent, false)
                    val text = tv.findViewById<RadioButton>(R.id.rb)
                    text.text = bean?.name
                    // Category ids are matched directly, while the city adapter below treats an id
                    // of 0 as no selection.
                    if (bean!!.id == selectCategoryPosition) {
                        selectCategory = position
                    }
                    return tv
                }
            }
            flow_type.setMaxSelectCount(1);//设置最大的选中个数
            flow_type.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                    // Stores the tapped category's id rather than its position, which is the value
                    // later sent to the confirm listener.
                    selectCategoryPosition = mCategoryList[position].id
                    return true
                }

            })
            // Relies on getView having run during adapter assignment; if no tag matched, nothing
            // is pre-selected.
            if (selectCategory != -1) {
                flow_type.adapter.setSelectedList(selectCategory)
            }

        }
        if (flow_city != null) {
            flow_city.adapter = object : TagAdapter<CityBeanItem>(mCityList) {
                override fun getView(parent: FlowLayout?, position: Int,
                                     bean: CityBeanItem?): View {

                    val tv: View = LayoutInflater.from(flow_city.context).inflate(R.layout.item_tag_border_coner_5, parent, false)
                    val text = tv.findViewById<RadioButton>(R.id.rb)
                    text.text = bean?.city
                    // Skips matching when no region is selected, so a city whose id is 0 is never
                    // pre-selected.
                    if (selectRegionPosition != 0) {
                        if (bean!!.id == selectRegionPosition) {
                            selectRegion = position
                        }
                    }

                    return tv
                }
            }
            flow_city.setMaxSelectCount(1);//设置最大的选中个数
            flow_city.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                    selectRegionPosition = mCityList[position].id
                    return true
                }

            })
            if (selectRegion != -1) {
                flow_city.adapter.setSelectedList(selectRegion)
            }
        }


    }


    /**
     * 价格区间是否填写完整
     */
    private fun isChecked(): Boolean {
        // Both fields empty or both filled passes; only one filled fails with a toast, for example
        // min empty and max 100 asks for the minimum.
        if (price_min.text.toString() == "" && price_max.text.toString() != "") {
            activity.showToast("请输入最低价格")
            return false
        }
        if (price_min.text.toString() != "" && price_max.text.toString() == "") {
            activity.showToast("请输入最高价格")
            return false
        }
        return true
    }

    /**
     * 重置
     */
    fun setOnClickReset(click: OnClickReset) {
        mOnClickReset = click
    }

    interface OnClickReset {
        fun click()
    }

    /**
     * 点击确定
     */
    fun setOnClickConfirm(click: OnClickConfirm) {
        mOnClickConfirm = click
    }

    interface OnClickConfirm {
        fun click(categoryId: Int, cityId: Int, minPrice: String, maxPrice: String)
    }

    private fun initData() {

    }

}
