/*
 * Shows one order's invoice request and lets the user revoke it. initView reads the order id from
 * the "order_id" int extra and wires the button. start calls initData, which fetches the details
 * for that id and maps the returned status to the status label, the hint and the button's
 * visibility. Tapping the button sends a revocation for the same order id and, on success, fetches
 * the details again so the screen follows the new status.
 */
package com.prirerex.fubao.ui.activity.my

import android.view.View
import android.widget.TextView

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.InvoiceInfoBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast

class MyInvoiceInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Order id used for both the details request and the revocation; it stays 0 when the intent
     * has no extras.
     */
    private var ids: Int = 0
    private var isDefault: Boolean = false;
    private var remake = "";
    private var address = "";
    private var account = "";

    override fun layoutId(): Int {
        return R.layout.activity_my_invoice_info;
    }

    override fun initView() {
        mTopBar.setTitle("发票详情");
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val bundle = intent.extras;
        if (null != bundle) {
            ids = bundle.getInt("order_id");
        }
        findViewById<TextView>(R.id.btn).setOnClickListener(this);
    }

    override fun start() {
        initData();
    }

    override fun initData() {
        getInfo();

    }


    /**
     * 获取发票详情
     */
    private fun getInfo() {
        val map = HashMap<String, Any>();
        map["order_id"] = ids;
        ApiServerResponse.getInstence().orderInvoiceInfo(map, object : RetrofitObserver<BaseResponse<InvoiceInfoBean>>(this) {
            override fun onSuccess(response: BaseResponse<InvoiceInfoBean>) {
                val data = response.data;
                // Status -1 or 0 shows the revoked label and hides the button. Status 2 shows the
                // issued label and hides the button. Status 1 only sets the applying label, so the
                // revoke button stays visible. Any other value changes none of these three views.
                // The detail texts below are set for every status.
                when (data.status) {
                    -1, 0 -> {
                        findViewById<TextView>(R.id.tv_status).text = "已撤销";
                        findViewById<TextView>(R.id.tv_hint).text = "";
                        findViewById<TextView>(R.id.btn).visibility = View.GONE;
                    }
                    1 -> findViewById<TextView>(R.id.tv_status).text = "申请中";
                    2 -> {
                        findViewById<TextView>(R.id.tv_status).text = "已开票";
                        findViewById<TextView>(R.id.tv_hint).text = "订单已开票";
                        findViewById<TextView>(R.id.btn).visibility = View.GONE;
                    }
                }
                findViewById<TextView>(R.id.head).text = data.invoice_title;
                findViewById<TextView>(R.id.num).text = data.invoice_txa;
                // The unit suffix is appended by string concatenation, so a price of "12.50" shows
                // as "12.50元".
                findViewById<TextView>(R.id.money).text = data.price + "元";
                findViewById<TextView>(R.id.time).text = data.createtime;
                findViewById<TextView>(R.id.email).text = data.email;
            }

            override fun onServiceError(response: BaseResponse<InvoiceInfoBean>) {
                showToast(this@MyInvoiceInfoActivity, response.msg);
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e);
            }
        })
    }


    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.btn -> {
                addInvoiceManagement();
            }
        }
    }


    /**
     * Sends the revocation request for ids while a loader is shown, and each callback dismisses
     * it. On success the details are requested again through initData, so the labels and button
     * follow whatever status the server then returns. On an error the screen is left as it was.
     */
    private fun addInvoiceManagement() {
        showLoading();
        val map = HashMap<String, Any>();
        map["order_id"] = ids;
        ApiServerResponse.getInstence().orderInvoiceRevocation(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@MyInvoiceInfoActivity, response.msg);
                dismiss();
                initData();
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismiss();
                showToast(this@MyInvoiceInfoActivity, response.msg);
            }

            override fun onNetError(e: Throwable) {
                dismiss();
                ExceptionHandle.handleException(e);
            }
        })
    }
}
