/*
 * Shows the details of one purchase request, loaded by the integer "id" extra. initView reads the
 * id, sets the title and back button, and registers the click on pdf_tv. start calls initData,
 * which fetches the record, keeps it in info and fills the text fields and image grid. Clicking
 * pdf_tv reads info: it shows a toast when there is no file_urls, and otherwise opens
 * PurchasePdfActivity with file_urls. Until the response arrives, info is a default
 * PurchaseInfoEntity.
 */
package com.prirerex.fubao.ui.activity.home.purchase

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.PurchaseInfoEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.utils.AppUtils
import kotlinx.android.synthetic.main.activity_procurement_details.*

/**
 * @Desc 采购需求详情
 */
class PurchaseDetailsActivity : BaseActivity(), View.OnClickListener {
    override fun initView() {
        val bundle = intent.extras
        if (null != bundle) {
            // getInt without a default returns 0 for a missing key, so the request would then be
            // sent with id 0.
            id = bundle.getInt("id")
        }
        mTopBar.setTitle(getString(R.string.xiangqing))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        pdf_tv.setOnClickListener(this)
    }


    // Replaced in onSuccess; onClick reads the attachment field from here.
    private var info: PurchaseInfoEntity = PurchaseInfoEntity()
    private var id = 0

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.pdf_tv -> {
                // A null and an empty file_urls both count as having no attachment.
                if (null == info.file_urls || "" == info.file_urls) {
                    showToast(this ,getString(R.string.zanwufujian))
                } else {
                    var bundle = Bundle()
                    bundle.putString("file_urls", info.file_urls)
                    startActivity(Intent(baseContext, PurchasePdfActivity::class.java).putExtras(bundle))
                }
            }
        }
    }

    override fun initData() {
        var map: HashMap<String, Any> = HashMap()
        map.put("id", id)
        ApiServerResponse.getInstence().getPurchaseInfo(map, object : RetrofitObserver<BaseResponse<PurchaseInfoEntity>>(this@PurchaseDetailsActivity) {
            override fun onSuccess(entity: BaseResponse<PurchaseInfoEntity>) {
                info = entity.data
                co_name.text = info.company
                pro_name.text = info.goods_name
                // end_time is passed as a string timestamp and shown in yyyy-MM-dd form.
                time_tv.text = AppUtils.timeStamp2Date(info.end_time.toString(), "yyyy-MM-dd")
                num.text = info.goods_num.toString()
                mail_et.text = info.email
                des.text = info.description
                country_tv.text = info.country_name
                // Province and city are joined with no separator.
                city_tv.text = info.province_name + info.city_name
                port.text = info.port
                address.text = info.address
                nine_grid.setUrlList(info.imgs)
            }

            // Only the server's message is shown; network errors go to ExceptionHandle, and this
            // screen switches no status view.
            override fun onServiceError(entity: BaseResponse<PurchaseInfoEntity>) {
                showToast(this@PurchaseDetailsActivity, entity.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }


    override fun layoutId(): Int {
        return R.layout.activity_procurement_details
    }


}
