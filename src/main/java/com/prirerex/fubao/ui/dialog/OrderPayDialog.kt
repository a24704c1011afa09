package com.prirerex.fubao.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.GoodsAttrEntity
import com.prirerex.fubao.bean.HotGoodInfoBean
import com.prirerex.fubao.event.GoodsAttrEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.adapter.home.ProductAttrAdapter
import com.prirerex.fubao.utils.glide.GlideUtils
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.dialog_order_pay.*

/**
 * 选择规格
 * type 0 加入购物车和立即购买 1 加入购物车 2 立即购买
 */
class OrderPayDialog(var type: Int, var goodsInfo: HotGoodInfoBean, var activity: Activity, var goodsType: Int) : Dialog(activity, R.style.dialog_d), RadioGroup.OnCheckedChangeListener {
    // Last completeness flag from the spec adapter; switching the radio buttons re-queries the SKU
    // only while it is true.
    var canGo = false

    private var proMaxNum = 0
    private var skuId = 0
    // Quantity, starting at 1; the minus button never takes it below 1 and the plus button stops
    // at proMaxNum.
    private var proNum = 1
    // 1 for rb_left and 2 for rb_right, passed through unchanged into GoodsAttrEvent.
    private var position = 1
    var attrSymbol = ""
    private val mAdapter by lazy { ProductAttrAdapter(goodsInfo.specList) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_pay)
        initView()
    }

    override fun show() {
        super.show()
        val window = this.window!!
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)

        // The radio listener is attached after super.show(), so only check changes made after the
        // dialog has been shown are handled here.
        tab_layout.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_left -> {
                position = 1
                num.text = proNum.toString()
                if (canGo) {
                    getGoodsAttr()
                }
            }
            R.id.rb_right -> {
                position = 2
                num.text = proNum.toString()
                if (canGo) {
                    getGoodsAttr()
                }
            }
        }
    }


    private fun initView() {
        if (type == 0) {
            linearLayout.visibility = View.VISIBLE
        } else {
            btn.visibility = View.VISIBLE
        }
        btn.setOnClickListener {
            toDo(type)
        }
        filter_reset.setOnClickListener {
            toDo(1) //加入购物车
        }
        filter_sure.setOnClickListener {
            toDo(2) //立即购买
        }

        jian.setOnClickListener {
            if (proNum > 1) {
                --proNum
                num.text = proNum.toString()
            }
        }

        jia.setOnClickListener {
            if (proNum < proMaxNum) {
                ++proNum
                num.text = proNum.toString()
            } else {
                ToastUtils.showShort("库存不足")
            }
        }

        //图片
        GlideUtils.showImageView(activity, R.mipmap.ic_placeholder_1_1, goodsInfo.thumbnailimage,
                image)

        title.text = goodsInfo.name //商品title
        tv_store_num.text = activity.getString(R.string.shengyukucun) + goodsInfo.sku_stock + activity.getString(R.string.jian) //库存
        price.text = "¥" + goodsInfo.min_price + " - " + goodsInfo.max_price //默认商品的价格区间

        num.text = proNum.toString()
        // Until a SKU is resolved, the quantity ceiling is the stock of the whole product.
        proMaxNum = goodsInfo.sku_stock.toInt()
        recycler.apply {
            setHasFixedSize(true)
            isFocusable = false
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // A complete choice triggers the SKU lookup; an incomplete one clears skuId so every
        // action button is rejected.
        mAdapter.setOnAttrSymbolSure(object : ProductAttrAdapter.AttrSymbolListener{
            override fun onSureClick(canGo: Boolean, attrSymbol: String) {
                this@OrderPayDialog.attrSymbol = attrSymbol
                this@OrderPayDialog.canGo = canGo
                if (this@OrderPayDialog.canGo) {
                    getGoodsAttr()
                } else {
                    this@OrderPayDialog.skuId = 0
                }
            }

        })

    }

    // Posts the action type (1 cart, 2 buy, or the dialog's own type when btn is used), the
    // resolved skuId, quantity, position and attribute symbol, then closes the dialog.
    private fun toDo(type: Int) {
        if (skuId == 0) {
            activity.showToast("请选择完规格")
        } else {
            //1购物车 2 立即购买
            RxBus.get().post(GoodsAttrEvent(type, skuId, proNum, position,attrSymbol))
            dismiss()
        }
    }

    private fun getGoodsAttr() {
        // Request body: the goods id, the chosen attribute symbol as sku_data, and goodsType as
        // type.
        val map = HashMap<String, Any>()
        map["goods_id"] = goodsInfo.id
        map["sku_data"] = attrSymbol
        map["type"] = goodsType
        ApiServerResponse.getInstence().getGoodsAttr(map,
                object : RetrofitObserver<BaseResponse<GoodsAttrEntity>>(activity as BaseActivity) {
                    override fun onSuccess(response: BaseResponse<GoodsAttrEntity>) {
                        response.data.info!!.let {
                            skuId = it.id
                            GlideUtils.showImageView(activity, R.mipmap.ic_placeholder_1_1, it.sku_thumbnail,
                                    image)
                            title.text = it.sku_name //商品title
                            // For goods_type 2 the main price shows the deposit, and the full
                            // price goes into the right-hand block with adjusted text sizes.
                            if (it.goods_type == 2) { //定金商品
                                price.text = "定金¥" + it.earnest
                                tv_right.text = it.price
                                price.textSize = 14f
                                tv_right.textSize = 15f
                                ll_right.visibility = View.VISIBLE


                            } else {
                                price.text = "¥" + it.price
                            }
                            if(goodsType ==2){
                                // The flag is OR-ed in, so a strike-through is added to price
                                // whenever goodsType is 2.
                                price.paint.flags = price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                            }


                            tv_store_num.text = activity.getString(R.string.shengyukucun) + it.sku_stock + activity.getString(R.string.jian) //库存
                            proMaxNum = it.sku_stock.toInt()
                            // Clamps the kept quantity to the new stock. For example, proNum 5
                            // with stock 3 becomes 3; with stock 0, coerceAtMost gives 0 and
                            // coerceAtLeast lifts it back to 1.
                            proNum = proNum.coerceAtMost(proMaxNum).coerceAtLeast(1)
                            num.text = proNum.toString()
                        }

                    }

                    // On a server-side failure only the message is toasted, so skuId and the
                    // displayed values stay as they were.
                    override fun onServiceError(response: BaseResponse<GoodsAttrEntity>) {
                        activity.showToast(response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        // Network failures go to ExceptionHandle and likewise leave the dialog
                        // state unchanged.
                        ExceptionHandle.handleException(e)
                    }

                }
        )
    }


}
