/*
 * Renders the shopping cart grouped by shop. Each outer row holds the shop's check box and name,
 * plus a nested list of that shop's goods bound by ShopCartItemAdapter. Shop check-box taps go to
 * the listener on this outer adapter. Goods-level taps are handled here and turned into
 * ShopCartEvent posts on RxBus instead of local quantity edits. Type 2 events report a selection
 * toggle with the current count. Type 1 events request a new count, and the receiver of the event
 * applies the actual change.
 */
package com.prirerex.fubao.ui.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.ShopCartEntity
import com.prirerex.fubao.event.ShopCartEvent
import com.prirerex.fubao.showToast
import com.hwangjr.rxbus.RxBus

class ShopCartAdapter(data:MutableList<ShopCartEntity.ShopBean>) : BaseQuickAdapter<ShopCartEntity.ShopBean,BaseViewHolder>(R.layout.item_shop_cart,data) {
    override fun convert(helper: BaseViewHolder, item: ShopCartEntity.ShopBean?) {
        item?.let {
            val checkbox = helper.getView<View>(R.id.checkbox) as CheckBox
            // The check box mirrors choose on every bind. This adapter never flips it, so whoever
            // handles the shop tap must update choose and refresh.
            checkbox.isChecked = it.choose
            helper.setText(R.id.donor,it.shop_name)
                    .addOnClickListener(R.id.checkbox)
            val mRecyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
            // A fresh inner adapter and click listener are created on each bind, tied to the goods
            // list of the shop now shown.
            val itemAdapter =ShopCartItemAdapter(it.goods)
            mRecyclerView.setHasFixedSize(true)
            mRecyclerView.isNestedScrollingEnabled = false
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
            mRecyclerView.adapter = itemAdapter
            itemAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // position is an index within the inner adapter, so the goods comes from this
                    // shop's own list.
                    val goodsEntity: ShopCartEntity.Good = itemAdapter.getItem(position) as ShopCartEntity.Good
                    when (view!!.id) {
                        R.id.checkbox -> {
                            // A goods of type 1 or 2 that is not deleted and has canPay 0 cannot
                            // be toggled, and the tap is ignored. Any other goods flips choose,
                            // redraws only its own row and posts its unchanged quantity.
                            if ((goodsEntity.type == 1 || goodsEntity.type == 2) && !goodsEntity.is_del && goodsEntity.canPay == 0){
                                return
                            }else{
                                goodsEntity.choose = !goodsEntity.choose
                                itemAdapter.notifyItemChanged(position)
                                RxBus.get().post(ShopCartEvent(2, goodsEntity.gid, goodsEntity.sku_id, goodsEntity.buy_num.toInt()))

                            }

                        }
                        R.id.add_shop -> {
                            // An increase is requested only while stock exceeds the current count.
                            // With sku_stock 5 and buy_num "4", the event carries 5; at "5"
                            // nothing is posted.
                            if (goodsEntity.sku_stock > goodsEntity.buy_num.toInt()) {
                                RxBus.get().post(ShopCartEvent(1, goodsEntity.gid, goodsEntity.sku_id, goodsEntity.buy_num.toInt() + 1))
                            }

                        }
                        R.id.reduce_shop -> {
                            // A decrease is requested for counts above 1, so "3" posts 2. At
                            // exactly "1", a toast says the quantity cannot go below 1 instead.
                            if (goodsEntity.buy_num.toInt() > 1) {
                                RxBus.get().post(ShopCartEvent(1, goodsEntity.gid, goodsEntity.sku_id, goodsEntity.buy_num.toInt() - 1))
                            } else if (goodsEntity.buy_num == "1") {
                                showToast(mContext, "购买数量不能小于1")
                            }

                        }
                    }
                }
            })


        }

    }
}
