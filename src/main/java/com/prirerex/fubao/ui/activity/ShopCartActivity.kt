/*
 * Loads the shopping cart from the server as shop groups, shows them in a list and keeps a total
 * of the chosen goods. baseList is shared by the adapter, the selection handlers and getAllPrice;
 * each handler changes choose flags in it, refreshes the adapter and recomputes the total. isEdit
 * switches the bottom button between checkout, which opens HotOrderActivity with the chosen ids,
 * and deletion, which calls delShopCart and then reloads. Bus events either update a quantity on
 * the server and reload, or only recompute the total.
 */
package com.prirerex.fubao.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.showToast
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.ShopCartEntity
import com.prirerex.fubao.event.ShopCartEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.order.HotOrderActivity
import com.prirerex.fubao.ui.adapter.ShopCartAdapter
import com.prirerex.fubao.utils.AppUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 购物车页面
 */
class ShopCartActivity : BaseActivity(), View.OnClickListener {

    private var isResume = false
    /**
     * True means checkout mode, where the bottom button submits and the total is shown. False is
     * the delete mode, entered from the edit button.
     */
    private var isEdit = true
    /**
     * This is the single list instance given to the adapter, and loadData clears and refills it in
     * place. That keeps the adapter and the loops in this class reading the same data.
     */
    private var baseList:ArrayList<ShopCartEntity.ShopBean> = ArrayList()
    private val mAdapter: ShopCartAdapter by lazy {
        ShopCartAdapter(baseList)
    }

    override fun initData() {
        loadData()
    }

    override fun initView() {
        mBaseLayout.visibility=View.GONE
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<TextView>(R.id.edit).setOnClickListener(this)
        findViewById<TextView>(R.id.btn).setOnClickListener(this)
        findViewById<CheckBox>(R.id.hide_radius_none).setOnClickListener(this)
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Pull-to-refresh resets CURRENT_PAGE and reloads the whole cart through initData.
            CURRENT_PAGE = 1
            initData()
        }

        findViewById<RecyclerView>(R.id.recycler).run {
            //设置高度固定
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        //当用户点击后选中 or 取消选中
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item: ShopCartEntity.ShopBean = adapter.getItem(position) as ShopCartEntity.ShopBean
            // Flips the shop's flag and copies it to its goods. For example, a shop holds a type 1
            // good with canPay 0 and a type 3 good. In checkout mode the type 3 good follows the
            // shop and the type 1 good keeps its old flag. In delete mode both follow.
            item.choose = !item.choose
            for (i in item.goods) {
                if (i.type == 1 || i.type == 2) {
                    if(isEdit) {
                        if (i.canPay != 0) {
                            i.choose = item.choose
                        }
                    }else{
                        i.choose = item.choose
                    }
                } else {
                    i.choose = item.choose
                }
            }
            // Only this row is redrawn; the total is then summed again from baseList.
            mAdapter.notifyItemChanged(position)
            getAllPrice()
        }

        // Same rule as a row click: goods that cannot be paid are skipped and the loop
        // keeps going.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            //当用户点击后选中 or 取消选中
            val item:ShopCartEntity.ShopBean = adapter.getItem(position) as ShopCartEntity.ShopBean
            // Only the checkbox child is handled, so clicks on other child views have no effect
            // here.
            when(view.id){
                R.id.checkbox->{
                    item.choose = !item.choose
                    for (i in item.goods) {
                        if (i.type == 1 || i.type == 2) {
                            if(isEdit) {
                                if (i.canPay != 0) {
                                    i.choose = item.choose
                                }
                            }else{
                                i.choose = item.choose
                            }
                        } else {
                            i.choose = item.choose
                        }
                    }
                    mAdapter.notifyItemChanged(position)
                    //进行数据的汇总操作
                    getAllPrice()
                }
            }
        }
    }
    /**
     * Sends an empty parameter map, so the whole cart is fetched. Both success branches end in
     * getAllPrice, which keeps the shown total in step with the new list.
     */
    private fun loadData() {
        showLoading()
        val hashMap = HashMap<String, Any>()
        ApiServerResponse.getInstence().getShopCart(hashMap, object:RetrofitObserver<BaseResponse<ShopCartEntity>>(this){
            override fun onSuccess(response: BaseResponse<ShopCartEntity>) {
                // Loading is dismissed in all three callbacks, so the refresh indicator stops
                // whether the request succeeds or fails.
                dismissLoading(findViewById(R.id.refreshLayout))

                response.data.list.run {
                    // A null or empty list clears baseList, so rows from before disappear and the
                    // total drops to zero before the empty state is shown.
                    if (this.isNullOrEmpty()) {
                        baseList.clear()
                        mAdapter.notifyDataSetChanged()
                        getAllPrice()
                        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                    } else {
                        findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                        baseList.clear()
                        // The new entities replace the old ones, so choose flags set locally
                        // before the reload are not carried over.
                        baseList.addAll(response.data.list!!)
                        mAdapter.setNewData(baseList)
                        getAllPrice()
                    }
                }
            }

            override fun onServiceError(response: BaseResponse<ShopCartEntity>) {
                dismissLoading(findViewById(R.id.refreshLayout))
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(findViewById(R.id.refreshLayout))
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * Cart events arrive through RxBus. Type 1 carries a new quantity for one goods/sku pair; any
     * other type only asks for the total to be recomputed.
     */
    @Subscribe
    fun getShopCartEventResult(event: ShopCartEvent){
        if(event.type == 1){
            updateCartNum(event.goods_id,event.sku_id,event.buysNum)
        }else{
            getAllPrice()
        }
    }

    /**
     * On success the server message is shown and the whole cart is reloaded, so prices come back
     * from the server. On a service error only the message is shown and the local list is left as
     * it was.
     */
    private fun updateCartNum(goods_id: Int,sku_id: Int,buys_num: Int) {
        val hashMap = HashMap<String, Any>()
        hashMap["goods_id"] = goods_id
        hashMap["sku_id"] = sku_id
        hashMap["buys_num"] = buys_num
        ApiServerResponse.getInstence().updateCartNum(hashMap, object:RetrofitObserver<BaseResponse<String>>(this){
            override fun onSuccess(response: BaseResponse<String>) {
                showToast(this@ShopCartActivity,response.msg)
                loadData()
            }

            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@ShopCartActivity,response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * Sums all_price of every chosen good across all shops, whatever the shop's own flag is. For
     * example, chosen goods priced 12.5 and 3 give 15.5, which goes through
     * AppUtils.getStringToDouble and is prefixed with the money_tip text.
     */
    private fun getAllPrice() {
        var num = 0.0
        for(i in baseList) {
            for (j in i.goods) {
                if (j.choose) {
                    num += j.all_price.toDouble()
                }
            }
        }
        val totalPrice = AppUtils.getStringToDouble(num)
        val tv=findViewById<TextView>(R.id.all_money)
        tv.text = getString(R.string.money_tip) +totalPrice
    }

    override fun layoutId() = R.layout.activity_shop_cart

    override fun onClick(v: View) {
        when(v.id){
            R.id.back->finish()
            R.id.edit->{
                // Leaving delete mode reloads the cart and restores the total and the checkout
                // label. It also clears is_del on every shop and good in the current list while
                // the reload is still pending.
                if(!isEdit){
                    loadData()
                    isEdit  = true
                    findViewById<TextView>(R.id.edit).text = getString(R.string.guanli)
                    findViewById<TextView>(R.id.all_tip).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.all_money).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.btn).text =getString(R.string.qutijiao)
                    if(baseList.size>0) {
                        for (i in baseList) {
                            i.is_del = false
                            for (j in i.goods) {
                                j.is_del = false
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }else{
                    // Entering delete mode hides the total, relabels the button for deletion and
                    // sets is_del on every shop and good, so the adapter can draw rows in delete
                    // form.
                    isEdit = false
                    findViewById<TextView>(R.id.edit).text = getString(R.string.common_complete)
                    findViewById<TextView>(R.id.all_tip).visibility=View.GONE
                    findViewById<TextView>(R.id.all_money).visibility=View.GONE
                    findViewById<TextView>(R.id.btn).text =getString(R.string.common_del)
                    if(baseList.size>0) {
                        for (i in baseList) {
                            i.is_del = true
                            for (j in i.goods) {
                                j.is_del = true
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
            R.id.btn->{
                if(baseList.size>0) {
                    // Each chosen id is added after a comma: goods 5 and 9 give ",5,9", and
                    // substring(1) then drops the leading comma to give "5,9". An empty string
                    // means nothing is chosen, so the button does nothing.
                    var ids: String = ""
                    for (i in baseList) {
                        for (j in i.goods) {
                            if (j.choose) {
                                ids = "$ids," + j.id
                            }
                        }
                    }
                    if (ids != "") {
                        ids = ids.substring(1)
                        // The same id string goes to the order page as sku_ids with buys_type 2 in
                        // checkout mode, or to delShopCart in delete mode.
                        if (isEdit) {
                            isResume = true
                            val intent = Intent(this, HotOrderActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("sku_ids", ids)
                            bundle.putInt("buys_type", 2)
                            startActivity(intent.putExtras(bundle))
                        } else {
                            showLoading()
                            delShopCart(ids)
                        }
                    }
                }
            }
            R.id.hide_radius_none->{
                // Reads the checkbox state after the click has already toggled it. That state goes
                // to every shop and, under the same canPay rule as a row click, to its goods.
                val isChecked = findViewById<CheckBox>(R.id.hide_radius_none).isChecked
                if(baseList.size>0){
                    for (i in baseList) {
                        i.choose=isChecked
                        for(j in i.goods){
                            if (j.type == 1 || j.type == 2) {
                                if(isEdit) {
                                    if (j.canPay != 0) {
                                        j.choose = isChecked
                                    }
                                }else{
                                    j.choose=isChecked
                                }
                            } else {
                                j.choose=isChecked
                            }
                        }
                    }
                    // The total is computed before the redraw, and both read baseList, so this
                    // order does not change the result.
                    getAllPrice()
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * dismiss closes the loading shown before the call. On success the cart is reloaded; on
     * failure the list is kept and only a message or the error handler runs.
     */
    private fun delShopCart(ids:String) {
        val hashMap = HashMap<String, Any>()
        hashMap["sku_ids"] = ids
        ApiServerResponse.getInstence().delShopCart(hashMap, object:RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                dismiss()
                loadData()
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                dismiss()
                showToast(this@ShopCartActivity,response.msg)
            }
            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * No work happens here; the first request comes from initData.
     */
    override fun start() {
    }
}
