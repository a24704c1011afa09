/*
 * Displays an after-sale request for one order and, when goods must be sent back, lets the user
 * submit the courier details for the return. initView reads the order id from the intent extras
 * and attaches the confirm listener. initData sends that id, fills in the reason, amount,
 * description and images, and decides which sections to reveal, so orderId must be set before
 * initData runs or the request carries 0. Tapping confirm runs isChecked, and only when both
 * courier fields hold text does editLogistic post them and close the screen on success.
 */
package com.prirerex.fubao.ui.activity.my

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.fubao.showToast
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.AfterSaleDetails
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.widget.WarpLinearLayout

class AfterSaleEditActivity : BaseActivity(), View.OnClickListener{
    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_after_sale_edit
    }

    /**
     * Order id taken from the "id" extra; it stays 0 when the activity is started without extras.
     */
    private var orderId = 0
    /**
     * Holds an empty AfterSaleDetails until initData replaces it with the server's data.
     */
    private var orderInfo = AfterSaleDetails()
    /**
     * Every outcome (success, service error, network error) dismisses the loader, so it cannot be
     * left on screen.
     */
    override fun initData() {
        showLoading()
        val map = HashMap<String, Any>()
        map["order_id"] = orderId
        ApiServerResponse.getInstence().afterSaleInfo(map, object : RetrofitObserver<BaseResponse<AfterSaleDetails>>(this){
            override fun onSuccess(data: BaseResponse<AfterSaleDetails>) {
                dismissLoading()
                orderInfo = data.data
                findViewById<TextView>(R.id.tv_refund_reason).text = orderInfo.reason
                findViewById<TextView>(R.id.tv_money).text = "¥${orderInfo.price}"
                findViewById<TextView>(R.id.des).text = orderInfo.reason_desc
                // The image list is passed on as nullable; a null list only clears the image row.
                loadSystemImg(orderInfo.images as ArrayList<String>?)
                // The goods-status row appears only for types 1; other types show just the reason,
                // amount, description and images.
                if(orderInfo.types == 1){
                    findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                    // is_cargo 1 and 2 each set their own status label, and only 2 can open the
                    // return-shipping section; any other value leaves the label as it is.
                    when(orderInfo.is_cargo){
                        1 -> {
                            findViewById<TextView>(R.id.tv_status).text = "未收到货"
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_status).text = "已收到货"
                            // Status 2 with is_cargo 2 shows the receiver's name, phone and city
                            // plus address for sending the goods back.
                            if(orderInfo.status == 2){
                                findViewById<LinearLayout>(R.id.ll_refund_goods).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.receiver).text = orderInfo.username
                                findViewById<TextView>(R.id.receiver_phone).text = orderInfo.mobile
                                findViewById<TextView>(R.id.receiver_address).text = orderInfo.city + orderInfo.address
                                // If a tracking number is already saved, the stored courier and
                                // number are shown read-only with hints cleared; otherwise the
                                // fields stay editable and confirm is revealed. Example: types 1,
                                // is_cargo 2, status 2 and an empty logistic_num give an editable
                                // section with a visible confirm button.
                                if(!StringUtils.isEmpty(orderInfo.logistic_num)){
                                    findViewById<EditText>(R.id.logistics_company).hint = ""
                                    findViewById<EditText>(R.id.logistics_num).hint = ""
                                    findViewById<EditText>(R.id.logistics_company).setText(orderInfo.logistic)
                                    findViewById<EditText>(R.id.logistics_num).setText(orderInfo.logistic_num)
                                    findViewById<EditText>(R.id.logistics_company).isEnabled = false
                                    findViewById<EditText>(R.id.logistics_num).isEnabled = false
                                }else {
                                    findViewById<TextView>(R.id.confirm).visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }

            // A service error only closes the loader; no message is shown and the views keep their
            // layout contents.
            override fun onServiceError(data: BaseResponse<AfterSaleDetails>) {
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
    }

    /**
     * Posts order_id with the contents of the two courier fields. Success finishes the activity,
     * while a service error toasts the server's msg and leaves the user on the screen to retry.
     */
    private fun editLogistic() {
        showLoading()
        val map = HashMap<String, Any>()
        map["order_id"] = orderId
        map["logistic"] = findViewById<EditText>(R.id.logistics_company).text
        map["logistic_num"] = findViewById<EditText>(R.id.logistics_num).text
        ApiServerResponse.getInstence().afterSaleLogistic(map, object : RetrofitObserver<BaseResponse<Any?>>(this){
            override fun onSuccess(data: BaseResponse<Any?>) {
                dismissLoading()
                finish()
            }

            override fun onServiceError(data: BaseResponse<Any?>) {
                showToast(this@AfterSaleEditActivity, data.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
    }
    /**
     * Rebuilds the image row: old children are removed first so that a repeated load does not
     * duplicate thumbnails, then one item is inflated per URL with its delete icon hidden, which
     * makes the row view-only.
     */
    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        if (findViewById<WarpLinearLayout>(R.id.img_flexbox).childCount > 0) {
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }
        if (pathResult != null) {
            for (i in pathResult.indices) {
                val pictureQRCodesItem = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val mFileCode = pictureQRCodesItem.findViewById<ImageView>(R.id.img)
                val del = pictureQRCodesItem.findViewById<ImageView>(R.id.del)
                // Glide loads each URL into that item's ImageView.
                Glide.with(this).load(pathResult[i]).into(mFileCode)
                del.visibility = View.GONE
                findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(pictureQRCodesItem)
            }
        }
        val pictureQRCodesAdd = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
    }
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // getInt returns 0 when "id" is absent.
            orderId = bundle.getInt("id")
        }
        mTopBar!!.setTitle("售后服务")
        mTopBar!!.addLeftBackImageButton().setOnClickListener { finish() }
        // The listener is attached up front; whether confirm can be seen is decided later in
        // initData.
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
    }

    /**
     * Only the confirm id is handled, and every other click falls through to the empty branch.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.confirm -> {
                if(isChecked()){
                    editLogistic()
                }
            }
            else -> {}
        }
    }

    /**
     * Checks the company first and then the number, toasting a prompt for the first empty one and
     * returning false; it returns true only when both hold text.
     */
    private fun isChecked(): Boolean {
        if(StringUtils.isEmpty(findViewById<EditText>(R.id.logistics_company).text)){
            showToast(this@AfterSaleEditActivity, "请输入快递公司名称")
            return false
        }
        if(StringUtils.isEmpty(findViewById<EditText>(R.id.logistics_num).text)){
            showToast(this@AfterSaleEditActivity, "请输入快递单号")
            return false
        }
        return true
    }

}
