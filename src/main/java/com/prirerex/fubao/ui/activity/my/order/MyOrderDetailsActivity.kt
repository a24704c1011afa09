/*
 * Shows one order's details and runs the actions that the order's status allows. The order is
 * fetched by the order_id passed in the launching Intent's extras. initView reads that id and
 * makes this activity the click listener for three buttons; start calls initData, whose success
 * callback stores the response in orderInfo and fills the amounts, status-specific buttons and
 * time rows, address and one inflated row per goods item. onClick then dispatches on the clicked
 * view and on orderInfo.status from the last successful load, to pay, cancel, confirm receipt,
 * evaluate, view logistics, invoice or after-sale screens. Payment outcomes arrive later through
 * two RxBus @Subscribe methods, which close the screen on success.
 */
package com.prirerex.fubao.ui.activity.my.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.OrderEntity
import com.prirerex.fubao.bean.PayBean
import com.prirerex.fubao.event.PayEvent
import com.prirerex.fubao.event.WXPayEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.activity.my.MyInvoiceInfoActivity
import com.prirerex.fubao.ui.dialog.OrderDialog
import com.prirerex.fubao.ui.dialog.PayTypeDialog
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.showToast
import com.prirerex.fubao.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

//订单详情
class MyOrderDetailsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Order id read from the Intent extras; Bundle.getInt gives 0 when the key is absent, and it
     * also stays 0 when there are no extras. initData sends it as order_id, and the invoice and
     * after-sale branches of onClick forward it rather than orderInfo.id.
     */
    private var orderId = 0
    /**
     * Set in initData to 1 when the order awaits shipment (status "2") and to 2 when it awaits
     * receipt (status "3"); the after-sale click picks its target screen from the after_sale
     * button's label.
     */
    private var afterSaleStatus = 0
    /**
     * Starts as an empty OrderEntity so onClick has an object before the first load; each
     * successful initData replaces it with response.data. Its status, order_goods, id, order_sn
     * and pay_price decide what most button clicks do.
     */
    private var orderInfo: OrderEntity = OrderEntity()

    override fun layoutId(): Int {
        return R.layout.activity_my_order_details
    }

    /**
     * getInt is only called when extras exist, so a launch without extras keeps orderId at 0 and
     * the request is sent with that value.
     */
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            orderId = bundle.getInt("order_id")
        }
        mTopBar.setTitle(getString(R.string.dingdanxiangqing))
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        // Hands the MultipleStatusView to the base class field; the error callbacks in initData
        // look the same view up by id and call showError on it.
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        // Registers this activity for the two bottom buttons and the after-sale button; onClick
        // tells them apart by view id, and their labels are set later by initData according to the
        // order status.
        findViewById<QMUIRoundButton>(R.id.btn1).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.btn2).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.after_sale).setOnClickListener(this)


    }

    /**
     * The order is loaded here; initData can run again on the same instance because it clears old
     * goods rows before adding new ones.
     */
    override fun start() {
        initData()
    }

    /**
     * Posts order_id to getOrderInfo and fills the screen in onSuccess. Each status branch only
     * changes the views it needs and leaves the rest at their layout defaults, so a later call on
     * the same activity keeps any visibility that an earlier status set.
     */
    override fun initData() {
        showLoading()
        val params: MutableMap<String, Any> = HashMap()
        params["order_id"] = orderId
        ApiServerResponse.getInstence().getOrderInfo(
            params,
            object : RetrofitObserver<BaseResponse<OrderEntity>>(this@MyOrderDetailsActivity) {
                override fun onSuccess(response: BaseResponse<OrderEntity>) {
                    dismissLoading()
                    // onClick reads this field, so button actions always act on the most recently
                    // loaded order.
                    orderInfo = response.data
                    findViewById<TextView>(R.id.order_all_price).text =
                        "¥" + orderInfo.order_price
                    findViewById<TextView>(R.id.freight_price).text =
                        "¥" + orderInfo.freight
                    findViewById<TextView>(R.id.order_num).text =
                        "订单编号：" + orderInfo.order_sn
                    findViewById<TextView>(R.id.order_time).text =
                        "下单时间：" + orderInfo.createtime

                    findViewById<TextView>(R.id.store_name).text = orderInfo.shop.company_name
                    //1微信支付  2支付宝支付  其他为未支付
                    when (orderInfo.mode) {
                        1 -> {
                            findViewById<TextView>(R.id.tv_4_value).text = "微信"
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_4_value).text = "支付宝"
                        }
                        else -> {
                            findViewById<TextView>(R.id.tv_4_value).text = "未支付"
                        }
                    }
                    //订单状态（1待付款  2待发货  3待收货  4待评价   5待开发票   6已完成   10已取消）
                    when (orderInfo.status) {
                        "1" -> {
                            findViewById<QMUIRoundButton>(R.id.btn2).visibility = View.VISIBLE
                            findViewById<QMUIRoundButton>(R.id.btn1).visibility = View.VISIBLE
                            //"1"待付款
                            findViewById<QMUIRoundButton>(R.id.btn2).text =
                                getString(R.string.quxiaodingdan)
                            // The deposit/balance layout applies only when type is 0 and the first
                            // goods row has goods_type 2; the first row stands for the whole
                            // order, so order_goods must hold at least one entry. Example: type 0,
                            // goods_type 2 and is_status() 1 relabel rows 3 and 4 as deposit and
                            // balance with earnest and end_price, and btn1 reads pay deposit.
                            // is_status() 2 shows the same amounts with btn1 for the balance. Any
                            // other is_status leaves btn1 with its layout text.
                            if (orderInfo.type == 0 && orderInfo.order_goods[0].goods_type == 2) {
                                //1定金 2尾款
                                if (orderInfo.is_status() == 1) {
                                    findViewById<TextView>(R.id.tv_3).text = "定金"
                                    findViewById<TextView>(R.id.tv_4).text = "尾款"

                                    findViewById<TextView>(R.id.tv_3_value).text =
                                        "¥" + orderInfo.earnest
                                    findViewById<TextView>(R.id.tv_4_value).text =
                                        "¥" + orderInfo.end_price

                                    findViewById<QMUIRoundButton>(R.id.btn1).text = "支付定金"
                                } else if (orderInfo.is_status() == 2) {
                                    findViewById<TextView>(R.id.tv_3).text = "定金"
                                    findViewById<TextView>(R.id.tv_4).text = "尾款"

                                    findViewById<TextView>(R.id.tv_3_value).text =
                                        "¥" + orderInfo.earnest
                                    findViewById<TextView>(R.id.tv_4_value).text =
                                        "¥" + orderInfo.end_price

                                    findViewById<QMUIRoundButton>(R.id.btn1).text = "支付尾款"
                                }
                            } else {
                                // Ordinary unpaid order: btn1 becomes a plain pay button,
                                // tv_3_value shows pay_price and the pay-type row is hidden.
                                findViewById<QMUIRoundButton>(R.id.btn1).text = "去付款"
                                findViewById<TextView>(R.id.tv_3_value).text =
                                    "¥" + orderInfo.pay_price
                                findViewById<LinearLayout>(R.id.ll_pay_type).visibility = View.GONE
                            }
                        }
                        "2" -> {
                            //"2"待发货
                            afterSaleStatus = 1
                            // Awaiting shipment: only a refund is offered, and the bottom bar is
                            // hidden. onClick routes the after_sale button by comparing its text
                            // to "退款", so changing this label changes which screen that button
                            // opens.
                            findViewById<RelativeLayout>(R.id.rl_after_sale).visibility =
                                View.VISIBLE
                            findViewById<QMUIRoundButton>(R.id.after_sale).text = "退款"
                            //隐藏底部栏
                            findViewById<RelativeLayout>(R.id.bottom_lay).visibility = View.GONE
                            // Shows the paid amount and recolors it with colorPrimary;
                            // Resources.getColor(int) is the older single-argument form that
                            // ignores theme attributes.
                            findViewById<TextView>(R.id.tv_3_value).text =
                                "¥" + orderInfo.pay_price
                            findViewById<TextView>(R.id.tv_3_value).setTextColor(
                                resources.getColor(
                                    R.color.colorPrimary
                                )
                            )
                            findViewById<TextView>(R.id.pay_time).text =
                                "支付时间：" + orderInfo.paytime
                            findViewById<TextView>(R.id.pay_time).visibility = View.VISIBLE
                        }
                        "3" -> {
                            //"3"待收货
                            afterSaleStatus = 2
                            findViewById<RelativeLayout>(R.id.rl_after_sale).visibility =
                                View.VISIBLE
                            // Any label other than "退款" sends the after_sale click to
                            // AfterSaleActivity with order_id and money.
                            findViewById<QMUIRoundButton>(R.id.after_sale).text = "售后服务"

                            // Awaiting receipt: btn1 confirms receipt and btn2 shows logistics,
                            // which matches the "3" branches of onClick for each button.
                            findViewById<QMUIRoundButton>(R.id.btn1).visibility = View.VISIBLE
                            findViewById<QMUIRoundButton>(R.id.btn2).visibility = View.VISIBLE
                            findViewById<QMUIRoundButton>(R.id.btn1).text =
                                getString(R.string.querenshouhuo)
                            findViewById<QMUIRoundButton>(R.id.btn2).text = "查看物流"

                            // Tracking number, payment time and shipping time are filled here and
                            // made visible below.
                            findViewById<TextView>(R.id.express_num).text =
                                "快递单号：" + orderInfo.logistic_num
                            findViewById<TextView>(R.id.pay_time).text =
                                "支付时间：" + orderInfo.paytime
                            findViewById<TextView>(R.id.deliver_goods_time).text =
                                "" + orderInfo.sendtime

                            findViewById<TextView>(R.id.express_num).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.pay_time).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.deliver_goods_time).visibility = View.VISIBLE
                        }
                        "4" -> {
                            //"4"待评价
                            findViewById<QMUIRoundButton>(R.id.btn2).visibility = View.GONE
                            findViewById<QMUIRoundButton>(R.id.btn2).text = "申请开票"

                            findViewById<TextView>(R.id.express_num).text =
                                "快递单号：" + orderInfo.logistic_num
                            findViewById<TextView>(R.id.pay_time).text =
                                "支付时间：" + orderInfo.paytime
                            // Exactly one of the two time rows is shown. StringUtils.isEmpty
                            // treats null and "" alike, so an order without receipttime shows its
                            // shipping time, and one with receipttime shows the receipt time
                            // instead.
                            if (StringUtils.isEmpty(orderInfo.receipttime)) {
                                findViewById<TextView>(R.id.deliver_goods_time).text =
                                    "发货时间：" + orderInfo.sendtime
                                findViewById<TextView>(R.id.deliver_goods_time).visibility =
                                    View.VISIBLE

                            }
                            if (!StringUtils.isEmpty(orderInfo.receipttime)) {
                                findViewById<TextView>(R.id.receiving_goods_time).text =
                                    "收货时间：" + orderInfo.receipttime
                                findViewById<TextView>(R.id.receiving_goods_time).visibility =
                                    View.VISIBLE

                            }

                            // Tracking number and payment time are shown whichever of the two time
                            // rows was chosen above.
                            findViewById<TextView>(R.id.express_num).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.pay_time).visibility = View.VISIBLE

                        }
                        "5" -> {
                            //"5"待开发票
                            findViewById<QMUIRoundButton>(R.id.btn1).visibility = View.VISIBLE
                            findViewById<QMUIRoundButton>(R.id.btn2).visibility = View.GONE
                            // Only evaluate values 0 and 1 change btn1's label; any other value
                            // keeps the layout text. The first goods row decides for the whole
                            // order, the same row that the status "5" branch of onClick checks.
                            when (orderInfo.order_goods[0].evaluate) {
                                0 -> {
                                    findViewById<QMUIRoundButton>(R.id.btn1).text =
                                        getString(R.string.qupingjia)
                                }
                                1 -> {
                                    findViewById<QMUIRoundButton>(R.id.btn1).text =
                                        "已评价"
                                }
                            }
                            findViewById<QMUIRoundButton>(R.id.btn2).text =
                                "申请开票"

                            findViewById<TextView>(R.id.express_num).text =
                                "快递单号：" + orderInfo.logistic_num
                            findViewById<TextView>(R.id.pay_time).text =
                                "支付时间：" + orderInfo.paytime

                            // Same rule as status "4": shipping time when receipttime is null or
                            // empty, receipt time otherwise.
                            if (StringUtils.isEmpty(orderInfo.receipttime)) {
                                findViewById<TextView>(R.id.deliver_goods_time).text =
                                    "发货时间：" + orderInfo.sendtime
                                findViewById<TextView>(R.id.deliver_goods_time).visibility =
                                    View.VISIBLE

                            }

                            if (!StringUtils.isEmpty(orderInfo.receipttime)) {
                                findViewById<TextView>(R.id.receiving_goods_time).text =
                                    "收货时间：" + orderInfo.receipttime
                                findViewById<TextView>(R.id.receiving_goods_time).visibility =
                                    View.VISIBLE
                            }
                            findViewById<TextView>(R.id.express_num).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.pay_time).visibility = View.VISIBLE


                        }
                        "6" -> {
                            //"6"已完成
                            //隐藏底部栏
                            findViewById<RelativeLayout>(R.id.bottom_lay).visibility = View.GONE
                        }
                        "10" -> {
                            //"10"已取消
                            //隐藏底部栏
                            findViewById<RelativeLayout>(R.id.bottom_lay).visibility = View.GONE
                        }
                        else -> {
                            //隐藏底部栏
                            findViewById<RelativeLayout>(R.id.bottom_lay).visibility = View.GONE
                        }
                    }
                    // The address line joins province, city, area and street with no separator
                    // between them.
                    findViewById<TextView>(R.id.per_name).text = orderInfo.address.name
                    findViewById<TextView>(R.id.per_phone).text = orderInfo.address.phone
                    findViewById<TextView>(R.id.address).text =
                        orderInfo.address.province + orderInfo.address.city + orderInfo.address.area + orderInfo.address.address

                    //商品列表
                    val llContent = findViewById<LinearLayout>(R.id.recycler)
                    // Clears rows from an earlier load so that a repeated initData does not list
                    // the goods twice.
                    if (llContent.childCount > 0) {
                        llContent.removeAllViews()
                    }
                    for (item in orderInfo.order_goods) {
                        // Inflated with a null parent, so the row root's XML layout attributes are
                        // dropped and addView gives it the LinearLayout's default layout params.
                        val bindings = LayoutInflater.from(baseContext)
                            .inflate(R.layout.item_order_details_second, null)
                        val ivContent = bindings.findViewById<ImageView>(R.id.iv_content)
                        val roundBtn = bindings.findViewById<QMUIRoundButton>(R.id.after_sale)
                        val tvContent = bindings.findViewById<TextView>(R.id.tv_content)
                        val tvParaMeter = bindings.findViewById<TextView>(R.id.parameter)
                        val tvPrice = bindings.findViewById<TextView>(R.id.tv_price)
                        val tvPrice2 = bindings.findViewById<TextView>(R.id.tv_price2)

                        // The 1:1 placeholder is shown while item.images loads and stays if it
                        // cannot be loaded.
                        GlideUtils.showImageView(
                            baseContext,
                            R.mipmap.ic_placeholder_1_1,
                            item.images,
                            ivContent
                        )
                        tvContent.text = item.goods_name

                        // type 0 shows the price and sku_name, 1 blanks both, and 2 shows sku_name
                        // with no price; any other type keeps the row's layout text.
                        when (item.type) {
                            0 -> {
                                tvPrice.text = "¥" + item.goods_price
                                tvParaMeter.text = item.sku_name
                            }
                            1 -> {
                                tvPrice.text = ""
                                tvParaMeter.text = ""
                            }
                            2 -> {
                                tvParaMeter.text = item.sku_name
                                tvPrice.text = ""
                            }
                        }
                        llContent.addView(bindings)
                    }
                }

                // A server-side failure replaces the page with the status view's error state;
                // orderInfo keeps its previous value.
                override fun onServiceError(response: BaseResponse<OrderEntity>) {
                    dismissLoading()
                    findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                }

                // Network failures go through ExceptionHandle and then show the same error state
                // as server errors.
                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                    findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                }
            })
    }


    /**
     * Dispatches first on the view id and then on orderInfo.status; a status with no branch does
     * nothing. The bundle is only filled by the branches that start another screen.
     */
    override fun onClick(v: View?) {
        val bundle = Bundle()
        when (v!!.id) {
            //底部栏（两个按钮）
            R.id.btn1 -> {
                when (orderInfo.status) {
                    "1" -> {
                        // A new PayTypeDialog is created on every click and kept in the lateinit
                        // field. The chosen type goes to mPayType, and mGoodType comes from the
                        // first goods row: goods_type 2 with is_status() 1 gives 2 (deposit), with
                        // is_status() 2 gives 3 (balance), and any other goods_type gives 1. For
                        // goods_type 2 with another is_status, mGoodType keeps its previous value.
                        // Both fields must be set before payOrder, which reads them.
                        dialog = PayTypeDialog(this)
                        dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
                            override fun click(type: Int) {
                                mPayType = type
                                if (orderInfo.order_goods[0].goods_type == 2) {
                                    //1定金 2尾款
                                    if (orderInfo.is_status() == 1) {
                                        mGoodType = 2
                                    } else if (orderInfo.is_status() == 2) {
                                        mGoodType = 3
                                    }
                                } else {
                                    mGoodType = 1
                                }
                                payOrder(orderInfo.order_sn)
                            }
                        })
                        dialog.show()
                    }
                    "3" -> {
                        // The receipt is only confirmed after the user agrees in the dialog; a
                        // successful confirmation closes this screen.
                        showOrderConfirmReceiptDialog(orderInfo.id)

                    }
                    "5" -> {
                        // Opens the evaluation screen with orderInfo.id when the first goods row
                        // is unevaluated, shows a toast when it is already evaluated, and does
                        // nothing for other evaluate values.
                        if (orderInfo.order_goods[0].evaluate == 0) {
                            bundle.putInt("order_id", orderInfo.id)
                            startActivity(
                                Intent(
                                    baseContext,
                                    MyOrderToEvaluateActivity::class.java
                                ).putExtras(bundle)
                            )
                        } else if (orderInfo.order_goods[0].evaluate == 1) {
                            showToast(this, "该订单已评价")
                        }

                    }
                }
            }

            R.id.btn2 -> {
                when (orderInfo.status) {
                    "1" -> {
                        showOrderCancelDialog(orderInfo.id)
                    }
                    "3" -> {
                        // With a tracking number, H5UrlActivity receives type 6 and the number as
                        // num; without one, only a toast is shown.
                        if (!StringUtils.isEmpty(orderInfo.logistic_num)) {
                            //查看物流
                            bundle.putInt("type", 6)
                            bundle.putString("num", orderInfo.logistic_num)
                            startActivity(Intent(this, H5UrlActivity::class.java).putExtras(bundle))
                        } else {
                            showToast(this, "没有物流信息")
                        }
                    }
                    "4", "5" -> {
                        //申请开发票
                        bundle.putInt("order_id", orderId)
                        // Opens the invoice form with orderId from the launching Intent for both
                        // status "4" and "5".
                        startActivity(Intent(this, MyInvoiceInfoActivity::class.java).putExtras(bundle))

                    }
                }
            }
            //"2""3"两种状态
            R.id.after_sale -> {
                // This local bundle shadows the outer one. Both after-sale screens get order_id
                // and pay_price as money; only RefundOnlyActivity also gets the order type.
                val bundle = Bundle()
                bundle.putInt("order_id", orderId)
                bundle.putString("money", orderInfo.pay_price)
                // The target screen is chosen by the label that initData set for the status, "退款"
                // for status "2", not by afterSaleStatus.
                if (findViewById<QMUIRoundButton>(R.id.after_sale).text.equals("退款")) {
                    //只退款
                    bundle.putInt("type", orderInfo.type)
                    startActivity(
                        Intent(
                            baseContext,
                            RefundOnlyActivity::class.java
                        ).putExtras(bundle)
                    )
                } else {
                    //售后
                    startActivity(
                        Intent(
                            baseContext,
                            AfterSaleActivity::class.java
                        ).putExtras(bundle)
                    )
                }
            }
            else -> {
            }
        }
    }

    //支付方式弹框
    private lateinit var dialog: PayTypeDialog


    /**
     * Here the left button, labeled 是, cancels the order and the right one, 否, only dismisses; the
     * receipt dialog below puts its two choices the other way round.
     */
    private fun showOrderCancelDialog(id: Int) {
        val dialog = OrderDialog(
            this@MyOrderDetailsActivity,
            "确认是否取消订单?",
            "是",
            resources.getColor(R.color.color_first_text),
            "否",
            resources.getColor(R.color.colorPrimary)
        )
        dialog.setOnClickLeft(object : OrderDialog.OnClickLeft {

            override fun click() {
                // The request starts before the dialog closes; its result is handled by
                // cancelOrder's callbacks.
                cancelOrder(id)
                dialog.dismiss()

            }
        })
        dialog.setOnClickRight(object : OrderDialog.OnClickRight {
            override fun click() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Left button 否 only dismisses; right button 是 confirms receipt.
     */
    private fun showOrderConfirmReceiptDialog(id: Int) {
        val dialog = OrderDialog(
            this@MyOrderDetailsActivity,
            "是否确认收货?",
            "否",
            resources.getColor(R.color.color_first_text),
            "是",
            resources.getColor(R.color.colorPrimary)
        )
        dialog.setOnClickLeft(object : OrderDialog.OnClickLeft {

            override fun click() {
                dialog.dismiss()

            }
        })
        dialog.setOnClickRight(object : OrderDialog.OnClickRight {
            override fun click() {
                orderReceipt(id)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * A successful cancellation finishes the screen instead of reloading it. Failures keep it
     * open: server errors show response.msg in a toast, and network errors go through
     * ExceptionHandle.
     */
    private fun cancelOrder(id: Int) {
        showLoading()
        val params: MutableMap<String, Any> = HashMap()
        params["order_id"] = id
        ApiServerResponse.getInstence().cancelOrder(params,
            object : RetrofitObserver<BaseResponse<String>>(this@MyOrderDetailsActivity) {
                override fun onSuccess(response: BaseResponse<String>) {
                    dismissLoading()
                    finish()
                }

                override fun onServiceError(response: BaseResponse<String>) {
                    showToast(this@MyOrderDetailsActivity, response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    /**
     * Same request pattern as cancelOrder: the screen closes on success and stays open on a server
     * or network failure.
     */
    private fun orderReceipt(id: Int) {
        showLoading()
        val params: MutableMap<String, Any> = HashMap()
        params["order_id"] = id
        ApiServerResponse.getInstence().orderReceipt(params,
            object : RetrofitObserver<BaseResponse<Any>>(this@MyOrderDetailsActivity) {

                override fun onSuccess(response: BaseResponse<Any>) {
                    dismissLoading()
                    finish()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@MyOrderDetailsActivity, response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }


    /**
     * Sends mode (mPayType), order_sn and type (mGoodType) to the pay endpoint. On success, mode 1
     * hands data.info to wxPay and mode 2 hands the data.info.info string to aliPay; the payment
     * outcome comes back later as an RxBus event, not through this callback.
     */
    private fun payOrder(orderSN: String) {
        showLoading()
        val params: MutableMap<String, Any> = HashMap()
        params["mode"] = mPayType
        params["order_sn"] = orderSN
        params["type"] = mGoodType
        ApiServerResponse.getInstence()
            .pay(params, object : RetrofitObserver<BaseResponse<PayBean>>(this) {
                override fun onSuccess(response: BaseResponse<PayBean>?) {
                    dismiss()
                    // For a mode other than 1 or 2, no payment SDK is started after the response
                    // arrives.
                    if (mPayType == 1) {
                        wxPay(response!!.data.info, this@MyOrderDetailsActivity)
                    } else if (mPayType == 2) {
                        aliPay(response!!.data.info.info)
                    }

                }

                override fun onServiceError(response: BaseResponse<PayBean>) {
                    dismissLoading()
                    showToast(this@MyOrderDetailsActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }

            })
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; its second
     * argument asks the SDK to show its own loading UI. The result map is posted on RxBus as an
     * ORDER_INFO PayEvent, and payFinish handles it only while this activity is registered on
     * RxBus.
     */
    private fun aliPay(orderInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            RxBus.get().post(PayEvent(result, PayEvent.PayEventType.ORDER_INFO))
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Only ORDER_INFO events are handled; of those, only resultStatus "9000" closes the screen,
     * while "8000" and every other status leave it open with a toast.
     */
    @Subscribe
    fun payFinish(event: PayEvent) {
        when (event.eventType) {
            PayEvent.PayEventType.ORDER_INFO -> {
                val resultStatus = event.mResult["resultStatus"]
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShort("支付成功")
                    finish()
                } else {
                    // "8000"代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShort("支付结果确认中")
                    } else {
                        // 其他值为支付失败
                        ToastUtils.showShort("支付失败")
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Set by the PayTypeDialog click just before payOrder; it stays 0 until then.
     */
    private var mPayType = 0;//1微信 2支付宝
    /**
     * Starts at 1 and is reassigned in the pay dialog callback on each payment attempt; payOrder
     * sends it as the type parameter.
     */
    private var mGoodType = 1;//1普通商品 2 定金 3尾款
    /**
     * 微信支付回调
     */
    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        // Only message 1 closes the screen; 2 and 3 show a toast, and any other value is ignored.
        when (event.message) {
            1 -> {//支付成功
                showToast(this, "支付成功")
                finish()
            }
            2 -> {//支付失败
                showToast(this, "支付失败")
            }
            3 -> {//取消支付
                showToast(this, "取消支付")
            }
        }

    }
}
