/*
 * Builds and submits a goods order. It reads the SKUs, quantity, buy type and optional address
 * from the launching intent, asks the server for an order preview, and shows the totals, shipping,
 * address and goods list. The address and invoice-header pickers report back through
 * onActivityResult: a new address triggers a fresh preview, and an invoice id is stored for
 * submission. The submit button calls addOrder, and if the order needs payment, a pay-type dialog
 * leads to payOrder, which passes the server's payment data to WeChat or Alipay. Results come back
 * as RxBus events, and success in either channel closes this screen and opens the success screen.
 */
package com.prirerex.fubao.ui.activity.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.HotOrderPreviewBean
import com.prirerex.fubao.bean.OrderBean
import com.prirerex.fubao.bean.PayBean
import com.prirerex.fubao.event.PayEvent
import com.prirerex.fubao.event.WXPayEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.wxPay
import com.prirerex.fubao.ui.activity.my.MyInvoiceActivity
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.ui.activity.my.order.EvaluateSuccessActivity
import com.prirerex.fubao.ui.adapter.HotOrderPrivewAdapter
import com.prirerex.fubao.ui.dialog.PayTypeDialog
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_hot_order.*

/**
 * 福包商品订单
 */
class HotOrderActivity : BaseActivity(), View.OnClickListener {

    // Selected shipping address id, where 0 or less means none is chosen and blocks submission in
    // onClick. It starts from the intent and is replaced by the preview's address or by the
    // address picker's result.
    private var addressId = 0
    private var type = 0
    private var skuIds: String? = null
    private var goodsId: String? = null
    private var buysType = 0
    // Quantity from the intent. A value of 0 is left out of the preview request but is always sent
    // to addOrder.
    private var userBuyNum = 0

    // Latest preview reply, a default-constructed bean until the first preview succeeds. onClick
    // reads its goods to decide mGoodType.
    private var orderInfo: HotOrderPreviewBean = HotOrderPreviewBean()
    // Invoice header id from the picker; only values above 0 are sent with the order.
    private var invoiceHeadId = 0
    // Backing list shared with mAdapter; each preview clears and refills it in place.
    private var baseList: ArrayList<HotOrderPreviewBean.Good> = ArrayList()
    private val mAdapter: HotOrderPrivewAdapter by lazy { HotOrderPrivewAdapter(baseList) }
    lateinit var dialog: PayTypeDialog
    // Payment channel picked in the dialog: payOrder routes 1 to WeChat and 2 to Alipay, and also
    // sends the value to the server as mode.
    var mPayType: Int = 0
    // Order number from the last successful submission, sent as order_sn by payOrder.
    var mOrderId = ""
    // Goods type sent with the pay request. It starts at 1 and becomes 2 in onClick when the first
    // goods of the first preview group has type 2. Nothing in this class sets it back to 1.
    private var mGoodType = 1

    override fun initView() {
        // A missing int extra reads as 0 and a missing sku_ids as null. orderPreview dereferences
        // skuIds with !!, so the launcher must pass sku_ids.
        if (intent.extras != null) {
            addressId = intent.extras!!.getInt("aid")
            type = intent.extras!!.getInt("type")
            skuIds = intent.extras!!.getString("sku_ids")
            userBuyNum = intent.extras!!.getInt("userBuyNum")
            buysType = intent.extras!!.getInt("buys_type")
        }
        mTopBar.setTitle(getString(R.string.dingdantijiao))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mLayoutStatusView = multipleStatusView
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        add_address.setOnClickListener(this)

        address_lay.setOnClickListener(this)
        tv_invoice.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_hot_order
    }

    override fun onClick(v: View) {
        // A fresh bundle per click carries the mode flag for the picker being opened.
        var bundle = Bundle()
        when (v.id) {
            R.id.address_lay -> {
                // chooseAddress is 2 when changing the shown address and 1 in the add_address
                // branch below. Both use RESULT_CODE_1, so onActivityResult handles them the same
                // way.
                bundle.putInt("chooseAddress", 2)
                startActivityForResult(
                    Intent(baseContext, AddressListActivity::class.java).putExtras(
                        bundle
                    ), Constants.RESULT_CODE_1
                )
            }
            R.id.tv_invoice -> {
                bundle.putInt("chooseHead", 1)
                startActivityForResult(
                    Intent(baseContext, MyInvoiceActivity::class.java).putExtras(
                        bundle
                    ), Constants.RESULT_CODE_2
                )
            }
            R.id.btn -> {
                // Submission needs an address id above 0, set by the intent, the preview or the
                // picker.
                if (addressId <= 0) {
                    showToast(this, getString(R.string.tianjiadizhi))
                    return
                }
                // The ?. chain leaves mGoodType unchanged when either goods list is empty.
                if (orderInfo.goods.firstOrNull()?.goods?.firstOrNull()?.type == 2) {
                    mGoodType = 2
                }

                addOrder()
            }
            R.id.add_address -> {
                bundle.putInt("chooseAddress", 1)
                startActivityForResult(
                    Intent(baseContext, AddressListActivity::class.java).putExtras(
                        bundle
                    ), Constants.RESULT_CODE_1
                )
            }
        }
    }

    // start and initData both lead to orderPreview.
    override fun start() {
        initData()
    }

    override fun initData() {
        orderPreview()
    }

    // Requests the preview for the current SKUs, quantity, buy type and address, then fills the
    // screen from the reply. It runs at start and again after each address pick, so every call
    // rebuilds the goods list.
    private fun orderPreview() {
        showLoading()
        val info = HashMap<String, Any>()
        // A null skuIds throws here after showLoading has already run, before any request is sent.
        info["sku_ids"] = skuIds!!
        // goods_num is sent only for a nonzero quantity, and address_id only for a positive id.
        if (userBuyNum != 0)
            info["goods_num"] = userBuyNum
        info["buys_type"] = buysType
        if (addressId > 0)
            info["address_id"] = addressId

        ApiServerResponse.getInstence()
            .orderGoods1Preview(
                info,
                object : RetrofitObserver<BaseResponse<HotOrderPreviewBean>>(this) {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: BaseResponse<HotOrderPreviewBean>) {
                        dismissLoading(null)
                        // The reply replaces orderInfo, which onClick reads later to decide
                        // mGoodType.
                        orderInfo = response.data
                        all_price.text = orderInfo.all_price.toString()

                        fudai_number.text = "×${orderInfo.send}"
                        // Shipping of 0 shows the free-shipping text. Any other value is shown
                        // with a yuan sign, so 12 becomes ￥12.
                        if (orderInfo.logistics == 0) {
                            express_price.text = "包邮"
                        } else {
                            express_price.text = "￥${orderInfo.logistics}"
                        }


                        // A preview address with an id above 0 overrides addressId, so the submit
                        // check passes without a manual pick. Otherwise the add-address row is
                        // shown instead. Both branches reload the same goods list.
                        if (orderInfo.address != null && orderInfo.address!!.id > 0) {
                            addressId = orderInfo.address!!.id

                            add_address_lay.visibility = View.GONE
                            address_lay.visibility = View.VISIBLE

                            name.text = orderInfo.address!!.name
                            phone.text = orderInfo.address!!.phone
                            // The region line joins province, city and area with no separator.
                            region.text =
                                orderInfo.address!!.province + orderInfo.address!!.city + orderInfo.address!!.area
                            address.text = orderInfo.address!!.address

                            baseList.clear()
                            baseList.addAll(response.data.goods)
                            mAdapter.setNewData(baseList)
                        } else {
                            add_address_lay.visibility = View.VISIBLE
                            address_lay.visibility = View.GONE

                            baseList.clear()
                            baseList.addAll(response.data.goods)
                            mAdapter.setNewData(baseList)
                        }

                    }

                    override fun onServiceError(response: BaseResponse<HotOrderPreviewBean>) {
                        dismissLoading(null)
                        showToast(this@HotOrderActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading(null)
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    // Submits the order with the chosen address, optional invoice header and remark. On success it
    // stores the order number, then either opens the pay-type dialog or, when no payment is
    // needed, goes straight to the success screen.
    private fun addOrder() {
        var bundle = Bundle()
        showLoading()
        val info = HashMap<String, Any>()
        info["sku_ids"] = skuIds!!
        info["buys_type"] = buysType

        // type is fixed at 0 here; the goods type used for payment is sent separately by payOrder.
        info["type"] = 0
        info["userBuyNum"] = userBuyNum
        info["address_id"] = addressId
        if (invoiceHeadId > 0)
            info["user_invoice_id"] = invoiceHeadId
        // The remark is trimmed, and an empty remark is still sent as an empty string.
        info["remarks"] = et_remake.text.toString().trim()
        ApiServerResponse.getInstence()
            .addOrder(info, object : RetrofitObserver<BaseResponse<OrderBean>>(this) {
                override fun onSuccess(response: BaseResponse<OrderBean>) {
                    dismissLoading(null)
                    mOrderId = response.data.order_sn
                    // If is_pay() equals "1", the pay-type dialog opens. Any other value opens the
                    // success screen with type 0 and leaves this activity open.
                    if (response.data.is_pay() == "1") {
                        // A new dialog is built for each successful submission and replaces the
                        // lateinit field. Its click stores the channel and starts payment.
                        dialog = PayTypeDialog(this@HotOrderActivity)
                        dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
                            override fun click(type: Int) {
                                mPayType = type
                                payOrder()
                            }
                        })
                        dialog.show()

                    } else {
                        bundle.putInt("type", 0)
                        startActivity(
                            Intent(
                                baseContext,
                                EvaluateSuccessActivity::class.java
                            ).putExtras(
                                bundle
                            )
                        )
                    }
                }

                override fun onServiceError(response: BaseResponse<OrderBean>) {
                    dismissLoading(null)
                    showToast(this@HotOrderActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // Sends the same request shape as addOrder to orderEarnestAdd, but without buys_type. Success
    // and error handling match addOrder.
    private fun orderEarnestAdd() {
        var bundle = Bundle()
        showLoading()
        val info = HashMap<String, Any>()
        info["sku_ids"] = skuIds!!

        info["type"] = 0
        info["userBuyNum"] = userBuyNum
        info["address_id"] = addressId
        if (invoiceHeadId > 0)
            info["user_invoice_id"] = invoiceHeadId
        info["remarks"] = et_remake.text.toString().trim()
        ApiServerResponse.getInstence()
            .orderEarnestAdd(info, object : RetrofitObserver<BaseResponse<OrderBean>>(this) {
                override fun onSuccess(response: BaseResponse<OrderBean>) {
                    dismissLoading(null)
                    mOrderId = response.data.order_sn
                    if (response.data.is_pay() == "1") {
                        dialog = PayTypeDialog(this@HotOrderActivity)
                        dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
                            override fun click(type: Int) {
                                mPayType = type
                                payOrder()
                            }
                        })
                        dialog.show()

                    } else {
                        bundle.putInt("type", 0)
                        startActivity(
                            Intent(
                                baseContext,
                                EvaluateSuccessActivity::class.java
                            ).putExtras(
                                bundle
                            )
                        )
                    }
                }

                override fun onServiceError(response: BaseResponse<OrderBean>) {
                    dismissLoading(null)
                    showToast(this@HotOrderActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // Asks the server for payment data for mOrderId with the chosen channel and goods type. It
    // relies on a prior submission having set mOrderId and on the dialog having set mPayType.
    fun payOrder() {
        showLoading()
        val info = HashMap<String, Any>()
        info["mode"] = mPayType
        info["order_sn"] = mOrderId
        info["type"] = mGoodType
        ApiServerResponse.getInstence()
            .pay(info, object : RetrofitObserver<BaseResponse<PayBean>>(this) {
                override fun onSuccess(response: BaseResponse<PayBean>) {
                    dismiss()
                    // Channel 1 passes the reply's info to wxPay, and channel 2 passes its inner
                    // info string to aliPay. Any other channel starts no payment.
                    if (mPayType == 1) {
                        wxPay(response.data.info, this@HotOrderActivity)
                    } else if (mPayType == 2) {
                        aliPay(response.data.info.info)
                    }
                }

                override fun onServiceError(response: BaseResponse<PayBean>) {
                    dismissLoading(null)
                    showToast(this@HotOrderActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // payV2 waits for the Alipay flow to finish, so it runs on a new thread. The result map is
    // posted on RxBus tagged HOT_GOODS so that payFinish can tell these results apart from other
    // screens' results.
    private fun aliPay(orderSn: String) {
        val alipayRunnable = Runnable {
            //构造PayTask 对象
            val alipay = PayTask(this@HotOrderActivity)
            //调用支付接口，获取支付结果
            val result: Map<String, String> = alipay.payV2(orderSn, true)
            RxBus.get().post(PayEvent(result, PayEvent.PayEventType.HOT_GOODS))
        }

        //在子线程中调用支付
        val alipayThread = Thread(alipayRunnable)
        alipayThread.start()
    }

    @Subscribe
    fun payFinish(event: PayEvent) {
        // Only Alipay results tagged HOT_GOODS are handled here; all others are ignored.
        if (event.eventType != PayEvent.PayEventType.HOT_GOODS)
            return
        // resultStatus 9000 finishes this screen and opens the success screen with type 0. 8000
        // only shows a pending toast. Any other value, including a missing key, shows a failure
        // toast.
        if (TextUtils.equals(event.mResult["resultStatus"], "9000")) {
            // finish is called before startActivity, and the success screen still opens because
            // finish only schedules this activity's destruction.
            finish()
            var bundle = Bundle()
            bundle.putInt("type", 0)
            startActivity(
                Intent(
                    baseContext,
                    EvaluateSuccessActivity::class.java
                ).putExtras(
                    bundle
                )
            )
        } else if (TextUtils.equals(event.mResult["resultStatus"], "8000")) {
            ToastUtils.showShort("支付结果确认中")
        } else {
            // 其他值判断为支付失败
            ToastUtils.showShort("支付失败")
        }
    }

    // Handles WeChat results: message 1 finishes and opens the success screen, 2 shows failure, 3
    // shows cancellation, and other values do nothing. Unlike payFinish, it does not filter by
    // source.
    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        when (event.message) {
            1 -> {
                finish()
                var bundle = Bundle()
                bundle.putInt("type", 0)
                startActivity(
                    Intent(baseContext, EvaluateSuccessActivity::class.java).putExtras(
                        bundle
                    )
                )
            }
            2 -> {
                showToast(this, "支付失败")
            }
            3 -> {
                showToast(this, "取消支付")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handled only when data is non-null, so a picker that returns no intent
        // changes nothing.
        if (data != null) {
            if (requestCode == Constants.RESULT_CODE_1) {
                // A missing aid reads as 0, which clears the address and blocks submission. The
                // new preview can set it again if the server returns an address.
                addressId = data.getIntExtra("aid", 0)
                orderPreview()
            }
            if (requestCode == Constants.RESULT_CODE_2) {
                // Stores the chosen header id for addOrder and shows its title. A missing id reads
                // as 0, and the header is then not sent.
                invoiceHeadId = data.getIntExtra("id", 0)
                tv_invoice.hint = ""
                tv_invoice.text = "已选抬头：" + data.getStringExtra("title")
            }
        }
    }

}
