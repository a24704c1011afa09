/*
 * Binds each order to one row: shop name, paid price, send count, a status label and two action
 * buttons whose text and visibility depend on the order's status code. It then rebuilds an inner
 * list with one inflated view per ordered good. Clicks on btn1 and btn2 go to the host through the
 * adapter's child-click mechanism, so the host must read the same status to know what a button
 * means. Holders are recycled, so each bind sets visibility explicitly instead of relying on the
 * layout's defaults.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.OrderListEntity
import com.prirerex.fubao.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class OrderAdapter(data: MutableList<OrderListEntity.DataBean>?) :
    BaseQuickAdapter<OrderListEntity.DataBean, BaseViewHolder>(
        R.layout.item_my_order_header,
        data
    ) {
    /**
     * BaseQuickAdapter calls this for each bound position; a null item returns before any view is
     * touched.
     */
    override fun convert(helper: BaseViewHolder, item: OrderListEntity.DataBean?) {
        if (item == null) return
        // Registering btn1 and btn2 as child click targets makes their taps arrive at the
        // adapter's item-child-click listener rather than being handled here.
        helper.addOnClickListener(R.id.btn1).addOnClickListener(R.id.btn2)
                .setText(R.id.shop, item.shop.company_name).setText(R.id.price,"实付款:￥"+item.pay_price)
                .setText(R.id.counts,"×"+item.send)
        // The goods count line appears only for two or more goods: 3 goods shows "共3件商品", while 1
        // or 0 goods hides it.
        val show = item.order_goods.isNotEmpty()
        ///商品大于1件会显示xx件商品
        if(show && item.order_goods.size>1){
            helper.setVisible(R.id.count, true)
            helper.setText(R.id.count,"共"+item.order_goods.size+"件商品")
        }else{
            helper.setVisible(R.id.count, false)
        }
        val editLay = helper.getView<LinearLayout>(R.id.edit_lay)
        // The edit row is made visible on every bind because the status switch's else branch hides
        // it, and a recycled holder would otherwise stay hidden.
        editLay.visibility = View.VISIBLE
        val status = helper.getView<TextView>(R.id.order_status)
        val cancelorder = helper.getView<TextView>(R.id.btn1)
        val show_details = helper.getView<QMUIRoundButton>(R.id.btn2)
        val btn3 = helper.getView<QMUIRoundButton>(R.id.btn3)
        // Status is a string code from "1" to "7", and each branch sets the status label plus btn1
        // and btn2. Any other value hides the whole action row and clears the label.
        when (item.status) {
            "1" -> {
                status.text = mContext.getString(R.string.daifukuan)
                show_details.text = mContext.getString(R.string.quxiaodingdan)
                cancelorder.visibility = View.VISIBLE
                show_details.visibility = View.VISIBLE
                // For type 0, the btn1 label comes from the first good: goods_type 2 picks one of
                // two payment-stage labels by is_status() 1 or 2, and any other goods_type uses
                // qvfukuan. Every other type uses qvfukuan directly.
                if(item.type==0){
                    val order_goods = item.order_goods
                    if(!order_goods.isNullOrEmpty()){
                        val goods_type = order_goods[0].goods_type
                        if(goods_type==2){
                            if(item.is_status()==1){
                                cancelorder.text  = "支付定金"
                            }else if(item.is_status()==2){
                                cancelorder.text  = "支付尾款"
                            }
                        }else{
                            cancelorder.text  = mContext.getString(R.string.qvfukuan)
                        }
                    }
                }else{
                    cancelorder.text  = mContext.getString(R.string.qvfukuan)
                }

            }
            "2" -> {
                status.text = mContext.getString(R.string.daifahuo)
                cancelorder.visibility = View.GONE
                show_details.visibility = View.VISIBLE
                show_details.text = mContext.getString(R.string.chakandingdan)
            }
            "3" -> {
                status.text = mContext.getString(R.string.daishouhuo)
                cancelorder.text = mContext.getString(R.string.querenshouhuo)
                cancelorder.visibility = View.VISIBLE
                show_details.visibility = View.VISIBLE
                show_details.text = mContext.getString(R.string.chakanwuliu)
            }
            "4" -> {
                status.text = mContext.getString(R.string.yiwancheng)
                cancelorder.visibility = View.GONE
                show_details.visibility = View.VISIBLE
                show_details.text = mContext.getString(R.string.chakandingdan)
            }
            "5" -> {
                status.text = mContext.getString(R.string.jiaoyichenggong)
                
                // The btn1 label follows the first good's evaluate flag: 0 uses the qupingjia
                // resource and 1 uses the literal text.
                val evaluate = item.order_goods[0].evaluate
                when(evaluate){
                    0->{
                        cancelorder.text = mContext.getString(R.string.qupingjia)
                    }
                    1->{
                        cancelorder.text = "已评价"
                    }
                }
                // The invoice flag decides whether btn2 (labelled shengqingkaipiao below) is
                // shown: 0 hides it and 1 shows it.
                val is_invoice = item.is_invoice()
                when(is_invoice){
                    0->{
                        show_details.visibility = View.GONE
                    }
                    1->{
                        show_details.visibility = View.VISIBLE
                    }
                }
                
                cancelorder.visibility = View.VISIBLE
                
                show_details.text = mContext.getString(R.string.shengqingkaipiao)
            }
            "6" -> {
                status.text = mContext.getString(R.string.yituihuo)
                cancelorder.visibility = View.GONE
                show_details.visibility = View.VISIBLE
                show_details.text = mContext.getString(R.string.chakandingdan)
            }
            "7" -> {
                status.text = mContext.getString(R.string.yiquxiao)
                cancelorder.visibility = View.GONE
                show_details.visibility = View.VISIBLE
                show_details.text = mContext.getString(R.string.chakandingdan)
            }
            else -> {
              editLay.visibility = View.GONE
                status.text = ""
            }

        }
        // The recycler view is a plain LinearLayout filled by hand. It is cleared first so that a
        // recycled row does not keep the goods views from an earlier order.
        val list = helper.getView<LinearLayout>(R.id.recycler)
        if (list.childCount > 0) {
            list.removeAllViews()
        }
        var index:Int = 0
        val size = item.order_goods!!.size
        while (index<size) {
            val item2:OrderListEntity.OrderGood = item.order_goods!![index]
            // Each good gets its own item_order_second view, added in list order. Because it is
            // inflated with a null parent, its layout params come from addView's defaults.
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_order_second, null)
            //初始化组件
            val avatar = view.findViewById<ImageView>(R.id.iv_order_img)
            val name = view.findViewById<TextView>(R.id.item_order_title)
            val parameter = view.findViewById<TextView>(R.id.parameter)
            val price = view.findViewById<TextView>(R.id.item_order_price)
            val count = view.findViewById<TextView>(R.id.item_order_count)
            
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item2.images, avatar)
            parameter.text = item2.sku_name
            name.text = item2.goods_name
            price.text = item2.goods_price
            // The quantity is shown with an "x" prefix, so goods_num 2 displays as "x2".
            count.text = "x"+item2.goods_num
            list.addView(view)
            index++
        }
    }
}
