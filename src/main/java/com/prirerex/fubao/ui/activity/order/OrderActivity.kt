/*
 * Runs checkout for the goods passed in the launching intent: it reads the SKU ids, quantity and
 * any address id, and orderPreview posts them to fill in the prices, freight, address card and a
 * one-item goods list. Choosing or changing the address opens AddressListActivity, and its result
 * re-runs the preview with the new id. The submit button needs addressId > 0; addOrder then
 * creates the order and stores its order_sn in mOrderId. If payment is required, the payment-type
 * dialog sets mPayType and calls payOrder, which starts WeChat or Alipay with the returned data.
 * Payment results come back as bus events, and payFinish and getWXPayResult turn them into either
 * the success screen or a toast.
 */
package com.prirerex.fubao.ui.activity.order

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
import com.prirerex.fubao.bean.OrderBean
import com.prirerex.fubao.bean.OrderExchangeBean
import com.prirerex.fubao.bean.PayBean
import com.prirerex.fubao.event.PayEvent
import com.prirerex.fubao.event.WXPayEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.ui.activity.my.order.EvaluateSuccessActivity
import com.prirerex.fubao.ui.adapter.OrderPrivewAdapter
import com.prirerex.fubao.ui.dialog.PayTypeDialog
import com.prirerex.fubao.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_order.*
import java.util.HashMap

/**
 * 提交订单
 */
class OrderActivity : BaseActivity(), View.OnClickListener {


    private var buysType = 0
    /**
     * Read from the "sku_ids" extra and force-unwrapped in both orderPreview and addOrder, so
     * those calls throw if the activity is started without it.
     */
    private var skuIds: String? = null
    private var userBuyNum = 0
    private var invioceId: String? = null
    /**
     * Zero means no address chosen yet. It is set from the extras, from a preview response that
     * carries an address, or from the address picker's result.
     */
    private var addressId = 0
    private var orderInfo = OrderExchangeBean()
    /**
     * Backs mAdapter. Each preview clears it and adds the single goods object, so it never holds
     * more than one entry.
     */
    private var baseList = ArrayList<OrderExchangeBean.Goods>()
    private val mAdapter: OrderPrivewAdapter by lazy { OrderPrivewAdapter(baseList) }

    /**
     * Assigned only in addOrder's success path, when the server says the order needs payment.
     */
    lateinit var dialog: PayTypeDialog
    /**
     * Read by payOrder both as the "mode" request value and to pick the SDK. With any value other
     * than 1 or 2, no payment SDK is called.
     */
    var mPayType = 0  //1 微信支付 2 支付宝支付
    /**
     * Filled from addOrder's response, so payOrder only sends a real order number after a
     * successful addOrder.
     */
    var mOrderId = ""
    override fun initView() {
        // Without extras the defaults stay: addressId 0, skuIds null and userBuyNum 0.
        val extras = intent.extras
        if (extras != null) {
            addressId = extras.getInt("aid")
            skuIds = extras.getString("sku_ids")
            userBuyNum = extras.getInt("userBuyNum")
        }
        mTopBar.setTitle(getString(R.string.dingdantijiao))
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        mLayoutStatusView = findViewById(R.id.multipleStatusView)

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        add_address.setOnClickListener(this)
        address_lay.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }


    override fun layoutId(): Int {
        return R.layout.activity_order
    }

    override fun onClick(v: View) {
        var bundle = Bundle()
        when (v.id) {
            // Both the add and change taps open the same picker with the same request code. Only
            // the chooseAddress flag differs (1 or 2), and the result is handled in
            // onActivityResult.
            R.id.add_address -> {
                //选择地址
                bundle.putInt("chooseAddress", 1)
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java).putExtras(bundle), Constants.RESULT_CODE_1)
            }
            R.id.address_lay -> {
                //更换地址
                bundle.putInt("chooseAddress", 2)
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java).putExtras(bundle), Constants.RESULT_CODE_1)
            }
            R.id.btn -> {
                // An order can't be submitted until an address id is known, from the intent, the
                // preview or the picker.
                if (addressId > 0) {
                    //提交订单
                    addOrder()
                } else {
                    showToast(this, getString(R.string.tianjiadizhi))
                }
            }

        }
    }

    override fun initData() {
        orderPreview()
    }

    /**
     *  订单预览
     */
    private fun orderPreview() {
        showLoading()
        val map = HashMap<String, Any>()
        map.put("sku_ids", skuIds!!)
        map.put("goods_num", userBuyNum)
        // Left out while no address is known. If the response still returns an address with a
        // positive id, that id is adopted below and submitting becomes possible.
        if (addressId > 0) {
            map.put("address_id", addressId)  //地址id
        }
        ApiServerResponse.getInstence().orderGoodsPreview(map, object : RetrofitObserver<BaseResponse<OrderExchangeBean>>(this@OrderActivity) {
            override fun onSuccess(response: BaseResponse<OrderExchangeBean>) {
                dismissLoading(null)
                var goods = response.data.goods
                orderInfo = response.data

                all_price.text = orderInfo.all_price.toString()
                express_price.text = "￥" + orderInfo.logistics
                fudai_number.text = "×" + orderInfo.goods.send
                val address = orderInfo.address
                // With an address, its id replaces addressId and the address card replaces the add
                // prompt. Without one, the prompt is shown and addressId is left as it was.
                if (address != null && address.id > 0) {
                    //显示地址
                    addressId = address.id
                    add_address_lay.visibility = View.GONE
                    address_lay.visibility = View.VISIBLE
                    name.text = address.name
                    phone.text = address.phone
                    region.text = address.province + address.city + address.area
                    this@OrderActivity.address.text = address.address

                    // Clearing first keeps repeated previews, such as after each address change,
                    // from adding duplicate goods rows.
                    baseList.clear()
                    baseList.add(goods)
                    mAdapter.setNewData(baseList)
                } else {
                    add_address_lay.visibility = View.VISIBLE
                    address_lay.visibility = View.GONE

                    baseList.clear()
                    baseList.add(goods)
                    mAdapter.setNewData(baseList)
                }
            }

            override fun onServiceError(response: BaseResponse<OrderExchangeBean>) {
                dismissLoading(null)
                showToast(this@OrderActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 提交订单
     */
    private fun addOrder() {
        var bundle = Bundle()
        showLoading()
        val map = HashMap<String, Any>()
        map.put("sku_ids", skuIds!!)
        map.put("buys_type", 1)
        map.put("type", 2)
        map.put("userBuyNum", userBuyNum) //数量
        // addressId is always positive here, because onClick only calls addOrder after checking
        // it.
        map.put("address_id", addressId)  //    地址id
        // The invoice id is sent only when set; otherwise the key is left out.
        if (null != invioceId) {
            map.put("user_invoice_id", invioceId!!)  //发票id
        }
        // The remark is trimmed, and an empty field is sent as an empty string.
        map.put("remarks", et_remake.text.toString().trim())   //    备注
        ApiServerResponse.getInstence().addOrder(map, object : RetrofitObserver<BaseResponse<OrderBean>>(this@OrderActivity) {
            override fun onSuccess(response: BaseResponse<OrderBean>) {
                dismissLoading(null)
                // Stored before the dialog appears, because the dialog's callback calls payOrder,
                // which reads this field.
                mOrderId = response.data.order_sn
                // is_pay is compared as the string "1". Any other value skips payment and opens
                // the success screen with type 0 directly.
                if (response.data.is_pay == "1") {
                    //显示支付方式列表
                    dialog = PayTypeDialog(this@OrderActivity)
                    dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
                        override fun click(type: Int) {
                            // The choice is recorded before payOrder runs, since payOrder reads
                            // mPayType for both the request and the SDK branch.
                            mPayType = type
                            payOrder()
                        }
                    })
                    dialog.show()
                } else {
                    bundle.putInt("type", 0)
                    startActivity(Intent(baseContext, EvaluateSuccessActivity::class.java).putExtras(bundle))
                }
            }

            override fun onServiceError(response: BaseResponse<OrderBean>) {
                dismissLoading(null)
                showToast(this@OrderActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 去支付
     */
    fun payOrder() {
        showLoading()
        val map = HashMap<String, Any>()
        map.put("mode", mPayType)   //	支付方式 1微信，2支付宝
        map.put("order_sn", mOrderId) //订单号
        map.put("type", 1)
        ApiServerResponse.getInstence().pay(map, object : RetrofitObserver<BaseResponse<PayBean>>(this@OrderActivity) {
            override fun onSuccess(response: BaseResponse<PayBean>?) {
                dismiss()
                // Type 1 hands data.info to wxPay together with this activity. Type 2 passes the
                // nested info string to aliPay as the Alipay order string.
                if (mPayType == 1) {
                    wxPay(response!!.data.info, this@OrderActivity)
                } else if (mPayType == 2) {
                    aliPay(response!!.data.info.info)
                }
            }

            override fun onServiceError(response: BaseResponse<PayBean>) {
                dismissLoading(null)
                showToast(this@OrderActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })

    }

    /**
     * 支付宝支付，后台传过来的是支付字符串
     */
    private fun aliPay(orderSn: String) {
        // PayTask.payV2 blocks until Alipay returns, so it runs on a new thread. The result map is
        // posted on RxBus tagged EXCHANGE_GOODS so that payFinish can handle it.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@OrderActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderSn, true)
            RxBus.get().post(PayEvent(result, PayEvent.PayEventType.EXCHANGE_GOODS))
        }
        // 在子线程中调用
        Thread(payRunnable).start()
    }

    /**
     * 支付宝
     */
    @Subscribe
    fun payFinish(event: PayEvent) {
        // Only EXCHANGE_GOODS events are handled here; PayEvents of any other type are ignored.
        when (event.eventType) {
            PayEvent.PayEventType.EXCHANGE_GOODS -> {
                // Alipay result codes: "9000" is success, "8000" means the result is still being
                // confirmed, and anything else, or a missing key, is treated as failure.
                val resultStatus = event.mResult["resultStatus"]
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    finish()
                    var bundle = Bundle()
                    bundle.putInt("type", 0)
                    startActivity(Intent(baseContext, EvaluateSuccessActivity::class.java).putExtras(bundle))
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    //支付待确认
                    ToastUtils.showShort("支付结果确认中")
                } else {
                    //其他为支付失败
                    ToastUtils.showShort("支付失败")
                }
            }
            else -> {}
        }
    }


    /**
     * 微信支付结果
     */
    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        // Codes 1, 2 and 3 mean success, failure and cancel. Any other value is ignored.
        when (event.message) {
            1 -> {
                finish()
                val bundle: Bundle = Bundle()
                bundle.putInt("type", 0)
                startActivity(Intent(baseContext, EvaluateSuccessActivity::class.java).putExtras(bundle))
            }
            2 -> {
                //支付失败
                showToast(this@OrderActivity, "支付失败")
            }
            3 -> showToast(this@OrderActivity, "取消支付")
        }
    }

    /**
     * 接收返回拿到的地址id。然后填充
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // resultCode isn't checked, so any returned intent with this request code refreshes the
        // preview. A missing "aid" resets addressId to 0, and the preview is then requested
        // without an address.
        if (null != intent && requestCode == Constants.RESULT_CODE_1) {
            addressId = intent.getIntExtra("aid", 0)
            //刷新预览界面
            orderPreview()
        }
    }


}
