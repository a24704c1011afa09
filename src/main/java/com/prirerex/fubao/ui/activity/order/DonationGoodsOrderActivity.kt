/*
 * Builds and pays for a donation-goods order. initView reads the goods id and an optional address
 * id from the extras, and start then runs orderPreview, which fills the price, address and goods
 * views from the server. Both address rows open AddressListActivity, and the result comes back
 * through onActivityResult, which sets addressId and runs the preview again. The submit button
 * calls addOrder; when the order needs payment, a PayTypeDialog leads to payOrder, which starts
 * the WeChat or Alipay flow. Each payment result arrives as a PayEvent or WXPayEvent in a
 * @Subscribe method, and on success the screen closes and EvaluateSuccessActivity opens.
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
import com.prirerex.fubao.bean.DonationGoodsPreviewBean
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
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.ui.activity.my.order.EvaluateSuccessActivity
import com.prirerex.fubao.ui.adapter.DonationOrderPriviewAdapter
import com.prirerex.fubao.ui.dialog.PayTypeDialog
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_donation_goods_order.*

class DonationGoodsOrderActivity : BaseActivity(), View.OnClickListener {

    private var goodsId: String? = null
    private var cartIds: String? = null
    // Zero means no address is chosen: orderPreview then sends no address_id, and the submit
    // button refuses to order.
    private var addressId = 0
    // Taken from the "goods_id" extra; orderPreview asserts it is non-null, so the extra must be
    // present before start runs.
    private var skuIds: String? = null
    private var type = 0
    private var buysType = 0
    private var userBuyNum = 0
    private var orderInfo =
        DonationGoodsPreviewBean()
    // Holds at most one goods item, because each preview clears it before adding the response's
    // single goods.
    private var baseList = arrayListOf<DonationGoodsPreviewBean.Goods>()
    private val mAdapter by lazy {
        // The adapter wraps the same baseList instance that orderPreview clears and refills.
        DonationOrderPriviewAdapter(baseList)
    }

    override fun layoutId(): Int {
        return R.layout.activity_donation_goods_order
    }

    override fun initView() {
        // Without extras, addressId stays 0 and skuIds stays null.
        intent.extras?.let {
            addressId = it.getInt("aid")
            skuIds = it.getString("goods_id")
        }
        mTopBar.setTitle(getString(R.string.dingdantijiao))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mLayoutStatusView = multipleStatusView
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        add_address.setOnClickListener(this)
        address_lay.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        // Both address rows use the same request code and differ only in the "chooseAddress" value
        // (1 when adding, 2 when changing), so onActivityResult handles them alike.
        when (v.id) {
            R.id.add_address -> {
                bundle.putInt("chooseAddress", 1)
                startActivityForResult(
                    Intent(baseContext, AddressListActivity::class.java).putExtras(
                        bundle
                    ), Constants.RESULT_CODE_1
                )
            }
            R.id.address_lay -> {
                bundle.putInt("chooseAddress", 2)
                startActivityForResult(
                    Intent(baseContext, AddressListActivity::class.java).putExtras(
                        bundle
                    ), Constants.RESULT_CODE_1
                )
            }
            R.id.btn -> {
                // addressId can come from the extras, the preview response or the address picker;
                // any of these makes ordering possible.
                if (addressId > 0) {
                    addOrder()
                } else {
                    showToast(this,getString(R.string.tianjiadizhi))
                }
            }
        }
    }

    override fun initData() {
        orderPreview()
    }

    private fun orderPreview() {
        showLoading()
        val map = HashMap<String, Any>()
        map["goods_id"] = skuIds!!
        // The address is sent only once one is known, so the first preview can run without one.
        if (addressId > 0)
            map["address_id"] = addressId
        ApiServerResponse.getInstence().goodsDonatePreview(map, object : RetrofitObserver<BaseResponse<DonationGoodsPreviewBean>>(this) {

            override fun onSuccess(response: BaseResponse<DonationGoodsPreviewBean>) {
                dismissLoading(null)
                val goods = response.data.goods
                orderInfo = response.data
                // The total shown is the logistics fee alone, and the count shows goods.send with
                // a prefix; for example, send = 3 shows "×3".
                all_price.text = orderInfo.logistics.toString()
                express_price.text = "￥${orderInfo.logistics}"
                fudai_number.text = "×${orderInfo.goods.send}"
                // A server address with a positive id replaces addressId, so the preview can pick
                // the address even when none was passed in.
                if (orderInfo.address != null && orderInfo.address!!.id > 0) {
                    addressId = orderInfo.address!!.id
                    add_address_lay.visibility = View.GONE
                    address_lay.visibility = View.VISIBLE
                    name.text = orderInfo.address!!.name
                    phone.text = orderInfo.address!!.phone
                    region.text =
                        "${orderInfo.address!!.province}${orderInfo.address!!.city}${orderInfo.address!!.area}"
                    address.text = orderInfo.address!!.address
                    // Both branches reset the list to the single returned goods item; only the
                    // address views differ.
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

            override fun onServiceError(response: BaseResponse<DonationGoodsPreviewBean>) {
                dismissLoading(null)
                showToast(this@DonationGoodsOrderActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

        })
    }

    private fun addOrder() {
        val bundle = Bundle()
        showLoading()
        val map = HashMap<String, Any>()
        map["address_id"] = addressId
        // Remarks are trimmed, so input made only of spaces is sent as an empty string.
        map["goods_id"] = skuIds.toString()
        map["remarks"] = et_remake.text.toString().trim()
        ApiServerResponse.getInstence().orderGoodsDonateadd(map, object : RetrofitObserver<BaseResponse<OrderBean>>(this) {

            override fun onSuccess(response: BaseResponse<OrderBean>) {
                dismissLoading(null)
                // Kept for payOrder, which sends it as order_sn.
                mOrderId = response.data.order_sn
                // Only an is_pay value of "1" asks for payment; any other value goes straight to
                // the success screen with type 0.
                if (response.data.is_pay.equals("1")) {
                    dialog = PayTypeDialog(this@DonationGoodsOrderActivity)
                    dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
                        override fun click(type: Int) {
                            // The dialog's choice decides the branch in payOrder: 1 starts WeChat
                            // and 2 starts Alipay.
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
                showToast(this@DonationGoodsOrderActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

        })
    }

    // Set by addOrder before payOrder can run, since the dialog that calls payOrder only exists
    // after an order succeeds.
    private var mOrderId = ""
    var mPayType = 0
    fun payOrder() {
        showLoading()
        val map = HashMap<String, Any>()
        map["mode"] = mPayType
        map["order_sn"] = mOrderId
        map["type"] = 1
        ApiServerResponse.getInstence()
            .pay(map, object : RetrofitObserver<BaseResponse<PayBean>>(this) {

                override fun onSuccess(response: BaseResponse<PayBean>?) {
                    dismiss()
                    // Any mode other than 1 or 2 starts no payment.
                    if (mPayType == 1) {
                        wxPay(response!!.data.info, this@DonationGoodsOrderActivity)
                    } else if (mPayType == 2) {
                        // For Alipay, the nested info string is the signed order string handed to
                        // PayTask.
                        aliPay(response!!.data.info.info)
                    }
                }

                override fun onServiceError(response: BaseResponse<PayBean>) {
                    dismissLoading(null)
                    showToast(this@DonationGoodsOrderActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }

            })
    }


    /**
     * 支付宝支付逻辑
     */
    private fun aliPay(orderSn: String) {
        // payV2 blocks until the Alipay flow ends, so this runs on a new thread, and its result
        // map goes out through RxBus instead of a return value.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderSn, true)
            // Tagging the event DONATION_GOODS lets payFinish ignore PayEvents of other types.
            val msg = PayEvent(result,PayEvent.PayEventType.DONATION_GOODS)
            RxBus.get().post(msg)
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    @Subscribe
    fun payFinish(event: PayEvent) {
        when (event.eventType) {
            PayEvent.PayEventType.DONATION_GOODS -> {
                // Status "9000" counts as paid, "8000" means the result is still being confirmed,
                // and any other value, including a missing one, shows the failure toast.
                val resultStatus = event.mResult["resultStatus"]
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The screen is closed before the success screen opens, so going back from
                    // that screen does not return to this paid order.
                    finish()
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    startActivity(Intent(baseContext, EvaluateSuccessActivity::class.java).putExtras(bundle))
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showShort("支付结果确认中")
                } else {
                    ToastUtils.showShort("支付失败")
                }
            }
            else -> {}
        }
    }


    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        // The code 1 is success, 2 is failure and 3 is cancel; other values are ignored.
        when (event.message) {
            1 -> {
                finish()
                val bundle = Bundle()
                bundle.putInt("type", 0)
                startActivity(Intent(baseContext, EvaluateSuccessActivity::class.java).putExtras(bundle))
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
        // A null result means the picker returned no address, and the current address is kept.
        data?.apply {
            if (requestCode == Constants.RESULT_CODE_1) {
                // A missing "aid" gives 0, and the preview then runs without address_id.
                addressId = getIntExtra("aid", 0)
                orderPreview()
            }
        }
    }

    // Assigned in addOrder's success callback; reading it before an order succeeds throws.
    lateinit var dialog: PayTypeDialog
}
