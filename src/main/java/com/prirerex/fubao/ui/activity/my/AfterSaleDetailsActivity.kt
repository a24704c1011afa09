/*
 * Shows one after-sale request and lets the user act on it. The request is loaded by the order id
 * passed in the intent, and the response fills the text fields, a status label, one action button
 * and a list of goods rows. The loaded AfterSaleDetails is kept in orderInfo, so taps on the
 * button read the status and order_id of the last successful load. Confirming a dialog sends
 * either a revoke or a resubmit request, and on success the screen closes.
 */
package com.prirerex.fubao.ui.activity.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.showToast
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.AfterSaleDetails
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.dialog.OrderDialog
import com.prirerex.fubao.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 功能描述： 售后详情
 */
class AfterSaleDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Comes from the "id" extra. It stays 0 when the intent has no extras, and Bundle.getInt also
     * returns 0 for a missing key, so initData would then send order_id 0.
     */
    private var orderId = 0
    /**
     * Replaced by response.data on each successful load. onClick reads its status and order_id,
     * not the orderId field.
     */
    private var orderInfo = AfterSaleDetails()

    override fun layoutId(): Int {
        return R.layout.activity_after_sale_details
    }

    override fun initView() {
        val bundle = this.intent.extras
        if (bundle != null)
            orderId = bundle.getInt("id")
        mTopBar.setTitle(getString(R.string.dingdanxiangqing))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        // One listener serves btn1 in every state, and onClick works out at tap time what the tap
        // should do.
        findViewById<QMUIRoundButton>(R.id.btn1).setOnClickListener(this)
    }

    /**
     * Sends orderId as order_id and rebuilds the whole page from the reply. start() only delegates
     * here.
     */
    override fun initData() {
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["order_id"] = orderId
        ApiServerResponse.getInstence().afterSaleInfo(map,
                object : RetrofitObserver<BaseResponse<AfterSaleDetails>>(this) {
                    override fun onSuccess(response: BaseResponse<AfterSaleDetails>) {
                        dismissLoading(null)
                        // Stored before any view is filled, so a later tap acts on this same
                        // response.
                        orderInfo = response.data
                        findViewById<TextView>(R.id.reason).text = orderInfo.reason
                        // The price is shown exactly as received, with the yuan sign in front, so
                        // "12.50" becomes "¥12.50".
                        findViewById<TextView>(R.id.money).text = "¥" + orderInfo.price
                        findViewById<TextView>(R.id.time).text = orderInfo.createtime
                        findViewById<TextView>(R.id.number).text = orderInfo.order_sn
                        // The status code picks the label and the button. -1 (rejected) and 4
                        // (revoked) offer resubmission, and 1 (pending) offers revoking. 2
                        // (approved) and 3 (refund done) hide only the button. Any other code
                        // hides the whole bottom bar and blanks the label.
                        when (orderInfo.status) {
                            -1 -> {
                                findViewById<TextView>(R.id.order_status).text = "被驳回"
                                findViewById<QMUIRoundButton>(R.id.btn1).text = "重新提交"
                                findViewById<QMUIRoundButton>(R.id.btn1).visibility = View.VISIBLE
                            }
                            1 -> {
                                findViewById<TextView>(R.id.order_status).text = "待处理"
                                findViewById<QMUIRoundButton>(R.id.btn1).text = "撤销申请"
                                findViewById<QMUIRoundButton>(R.id.btn1).visibility = View.VISIBLE
                            }
                            2 -> {
                                findViewById<TextView>(R.id.order_status).text = "已通过"
                                findViewById<QMUIRoundButton>(R.id.btn1).visibility = View.GONE
                            }
                            3 -> {
                                findViewById<TextView>(R.id.order_status).text = "退款成功"
                                findViewById<QMUIRoundButton>(R.id.btn1).visibility = View.GONE
                            }
                            4 -> {
                                findViewById<TextView>(R.id.order_status).text = "已撤销"
                                findViewById<QMUIRoundButton>(R.id.btn1).text = "重新提交"
                                findViewById<QMUIRoundButton>(R.id.btn1).visibility = View.VISIBLE
                            }
                            else -> {
                                findViewById<RelativeLayout>(R.id.bottom_lay).visibility = View.GONE
                                findViewById<TextView>(R.id.order_status).text = ""
                            }
                        }
                        // The goods container is emptied first, so loading again does not add a
                        // second copy of every row.
                        if (!(findViewById<LinearLayout>(R.id.recycler)).childCount.equals(0)) {
                            findViewById<LinearLayout>(R.id.recycler).removeAllViews()
                        }
                        for (i in 0 until orderInfo.goods.size) {
                            val good = orderInfo.goods[i]
                            // Inflated with a null parent, so the row's root layout parameters
                            // from XML are dropped. addView then gives it the container's default
                            // parameters.
                            val view = LayoutInflater.from(baseContext).inflate(R.layout.item_after_sale_item, null)
                            val imageView = view.findViewById<ImageView>(R.id.icon)
                            val description = view.findViewById<TextView>(R.id.name)
                            val sku = view.findViewById<TextView>(R.id.sku)
                            val price = view.findViewById<TextView>(R.id.price)
                            //加载商品图片
                            GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, good.images, imageView)
                            price.text = good.goods_price
                            sku.text = good.sku_name
                            description.text = good.goods_name

                            findViewById<LinearLayout>(R.id.recycler).addView(view)
                        }
                    }

                    // A server-side failure only switches the page to its error state, and unlike
                    // the action requests below it shows no toast.
                    override fun onServiceError(response: BaseResponse<AfterSaleDetails>) {
                        dismissLoading(null)
                        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                    }

                    // Network failures go to ExceptionHandle and also switch the page to its error
                    // state.
                    override fun onNetError(e: Throwable) {
                        dismissLoading(null)
                        ExceptionHandle.handleException(e)
                        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                    }
                })
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        when (v.id) {
            R.id.btn1 -> {
                // Uses the same codes as initData. 1 opens the revoke confirmation, and -1 and 4
                // open the resubmit one. Every other status ignores the tap, which matches those
                // states hiding the button.
                when (orderInfo.status) {
                    1 ->
                        showOrderCancelDialog(orderInfo.order_id)
                    -1 ->
                        submitOrderAgainDialog(orderInfo.order_id)
                    4 ->
                        submitOrderAgainDialog(orderInfo.order_id)
                }
            }

        }
    }

    /**
     * 撤销申请
     */
    private fun showOrderCancelDialog(orderId: Int) {
        // The left button only dismisses. The right button starts the revoke request and closes
        // the dialog at once, without waiting for the reply.
        val dialog = OrderDialog(this, "您将撤销本次申请，如果问题未解决，您还可以再次发起。确定继续吗？",
                "取消", resources.getColor(R.color.color_first_text), "确定", resources.getColor(R.color.colorPrimary))
        dialog.setOnClickRight(OrderDialog.OnClickRight {
            cancelOrder(orderId)
            dialog.dismiss()
        })
        dialog.setOnClickLeft(OrderDialog.OnClickLeft { dialog.dismiss() })
        dialog.show()
    }

    /**
     * 是否重新提交
     */
    private fun submitOrderAgainDialog(orderId: Int) {
        // Same two-button flow as the revoke dialog, but confirming calls afterSaleRepealAnew.
        val dialog = OrderDialog(this, "是否重新提交此售后申请？", "取消", resources.getColor(R.color.color_first_text), "确定", resources.getColor(R.color.colorPrimary))
        dialog.setOnClickRight(OrderDialog.OnClickRight {
            afterSaleRepealAnew(orderId)
            dialog.dismiss()
        })
        dialog.setOnClickLeft(OrderDialog.OnClickLeft { dialog.dismiss() })
        dialog.show()
    }

    /**
     * 取消售后申请
     */
    private fun cancelOrder(orderId: Int) {
        // Posts order_id to afterSaleRepeal. Success closes the screen instead of reloading it. A
        // server error toasts response.msg and keeps the screen open. A network error is passed to
        // ExceptionHandle.
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["order_id"] = orderId
        ApiServerResponse.getInstence().afterSaleRepeal(map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        dismissLoading(null)
                        finish()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        showToast(response.msg)
                        dismissLoading(null)
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading(null)
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    /**
     * 重新提交售后申请
     */
    private fun afterSaleRepealAnew(orderId: Int) {
        // Same flow and error handling as cancelOrder; only the endpoint differs.
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["order_id"] = orderId
        ApiServerResponse.getInstence().afterSaleRepealAnew(map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        dismissLoading(null)
                        finish()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        showToast(response.msg)
                        dismissLoading(null)
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading(null)
                        ExceptionHandle.handleException(e)
                    }
                })
    }


    /**
     * Each call here fetches the details again and redraws the page.
     */
    override fun start() {
        initData()
    }
}
