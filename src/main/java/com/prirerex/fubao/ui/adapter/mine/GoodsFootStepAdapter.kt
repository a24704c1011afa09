/*
 * Shows a browsing history grouped by date: each row sets its date text and fills a nested
 * vertical list with that group's entries. The type given at construction picks the inner adapter
 * and the click handling. Type 1 uses GoodsFootStepItemAdapter and opens a goods detail screen,
 * and any other value uses ShopFootStepItemAdapter and opens MerchantActivity. In both modes,
 * tapping an entry's checkbox flips its choose flag in the shared data item and refreshes only
 * that entry, so the selection lives in the data where the host can read it.
 */
package com.prirerex.fubao.ui.adapter.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.FootStepListBean
import com.prirerex.fubao.ui.activity.MerchantActivity
import com.prirerex.fubao.ui.activity.home.DonationGoodsDetailsActivity
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity

class GoodsFootStepAdapter(var type:Int,data: MutableList<FootStepListBean.Data>?)
    : BaseQuickAdapter<FootStepListBean.Data,BaseViewHolder>(R.layout.item_foot_step,data)
{

    override fun convert(helper: BaseViewHolder, item: FootStepListBean.Data?) {

        if (item == null)
            return

        helper.setText(R.id.donor,item.time)

        val mRecycle = helper.getView<RecyclerView>(R.id.recycler)

        // type is a var read on each bind, so changing it affects only rows bound afterwards.
        if (type == 1)
        {
            // A new inner adapter is made on each bind, so listeners from an earlier group on a
            // recycled row are dropped with the old adapter.
            val mAdapter = GoodsFootStepItemAdapter(item.list)
            mRecycle.setHasFixedSize(true)
            mRecycle.isNestedScrollingEnabled = false
            mRecycle.layoutManager = LinearLayoutManager(mRecycle.context)
            // The count check stops a recycled row from stacking one more divider on every bind;
            // the divider added on the first bind stays.
            if (mRecycle.itemDecorationCount == 0)
            {
                mRecycle.addItemDecoration(DividerItemDecoration(mRecycle.context,DividerItemDecoration.VERTICAL))
            }
            mRecycle.adapter = mAdapter
            mAdapter.onItemClickListener = object :BaseQuickAdapter.OnItemClickListener
            {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // The tapped entry is read back from the inner adapter by position rather than
                    // captured, so it matches the line touched.
                    val item: FootStepListBean.DataItem =
                            adapter.getItem(position) as FootStepListBean.DataItem
                    val bundle = Bundle()
                    bundle.putInt("goods_id", item.id)
                    // state picks the screen, each opened with the entry's id as goods_id: 1 opens
                    // DonationGoodsDetailsActivity, 2 opens ProductDetailsActivity and 3 opens
                    // ExchangeGoodDetailsActivity. Any other state opens nothing.
                    when (item.state) {
                        1 -> mContext.startActivity(Intent(mContext, DonationGoodsDetailsActivity::class.java).putExtras(bundle))
                        2 -> mContext.startActivity(Intent(mContext, ProductDetailsActivity::class.java).putExtras(bundle))
                        3 -> mContext.startActivity(Intent(mContext, ExchangeGoodDetailsActivity::class.java).putExtras(bundle))
                    }
                }

            }

            mAdapter.onItemChildClickListener = object :BaseQuickAdapter.OnItemChildClickListener
            {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    val bean = adapter.getItem(position) as FootStepListBean.DataItem
                    // type is checked again at tap time. If it has changed since this row was
                    // bound, taps on this goods list do nothing.
                    if (type == 1)
                    {
                        when(view.id)
                        {
                            R.id.checkbox -> {
                                // Flipping choose changes the shared data item, and
                                // notifyItemChanged rebinds just that entry so its checkbox shows
                                // the new value.
                                bean.choose = !bean.choose
                                mAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                }

            }
        }else
        {
            // Shop mode uses the same DataItem entries, with id read as a shop id.
            val mAdapter = ShopFootStepItemAdapter(item.list)
            mRecycle.setHasFixedSize(true)
            mRecycle.isNestedScrollingEnabled = false
            mRecycle.layoutManager = LinearLayoutManager(mRecycle.context)
            if (mRecycle.itemDecorationCount == 0)
            {
                mRecycle.addItemDecoration(DividerItemDecoration(mRecycle.context,DividerItemDecoration.VERTICAL))
            }
            mRecycle.adapter = mAdapter
            mAdapter.onItemClickListener = object :BaseQuickAdapter.OnItemClickListener
            {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    val item: FootStepListBean.DataItem =
                            adapter.getItem(position) as FootStepListBean.DataItem
                    val bundle = Bundle()
                    // The entry's id is passed as shop_id, and state is not read in this mode.
                    bundle.putInt("shop_id", item.id)
                    mContext.startActivity(Intent(mContext, MerchantActivity::class.java).putExtras(bundle))
                }

            }

            mAdapter.onItemChildClickListener = object :BaseQuickAdapter.OnItemChildClickListener
            {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    val bean = adapter.getItem(position) as FootStepListBean.DataItem
                    // This mirrors the goods-mode guard: the toggle runs only while type is still
                    // not 1.
                    if (type != 1)
                    {
                        when(view.id)
                        {
                            R.id.checkbox -> {
                                bean.choose = !bean.choose
                                mAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                }

            }
        }

    }



}
