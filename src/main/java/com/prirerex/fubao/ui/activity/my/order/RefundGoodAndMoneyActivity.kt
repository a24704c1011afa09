/*
 * Shows an after-sale return-and-refund form for one order item, collects a reason, goods status,
 * optional description and up to six uploaded images, then submits them as a refund request.
 * initView reads the order data from the intent extras, shows the amount and draws an empty image
 * strip. Picking images goes through a permission request and the system picker. Picked files are
 * uploaded right away, and the server URLs returned are appended to imgList, which drives the
 * redrawn strip. The confirm button validates both chosen fields, then sends the form, with
 * imgList joined into one comma-separated string.
 */
package com.prirerex.fubao.ui.activity.my.order

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.UploadImageBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.dialog.BottomChooseListDialog
import com.prirerex.fubao.widget.WarpLinearLayout
import com.prirerex.fubao.showToast
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The activity is its own click listener, and onClick dispatches on the view id for the reason
 * row, the status row and the confirm button.
 */
class RefundGoodAndMoneyActivity : BaseActivity() ,View.OnClickListener{
    /**
     * Filled from the "order_id" extra and sent as order_id; goodId is read from the extras but
     * not used in any request here.
     */
    private var orderId: Int = 0
    private var goodId: Int = 0

    override fun initView() {
        var bundle = intent.extras
        // When the intent has no extras, orderId and goodId stay 0 and money keeps its initial
        // value, so the amount label shows only the currency sign.
        bundle?.run {
            orderId = getInt("order_id")
            goodId = getInt("good_id")
            money = getString("money", "")
        }
        mTopBar.setTitle("售后服务")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_money).text = "¥" + money

        findViewById<TextView>(R.id.tv_refund_reason).setOnClickListener(this)
        // Passing null draws only the add tile, since no images have been uploaded yet.
        loadSystemImg(null)

        findViewById<RelativeLayout>(R.id.rl_status).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_reason).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.rl_reason->{
                BottomChooseListDialog(this,"退款原因",getString(R.string.shoudaosahngpingbufu),
                    getString(R.string.fapiaowenti),  getString(R.string.shangpingcuofa),getString(R.string.weianyuedingshijianfahuo)).apply {
                    setOnClickHaveChoosed(object : BottomChooseListDialog.OnClickHaveChoosed {
                        override fun click(position: Int, choosedValue: String) {
                            this@RefundGoodAndMoneyActivity.findViewById<TextView>(R.id.tv_refund_reason).text = choosedValue
                        }
                    })
                }.show()
            }

            R.id.confirm->{
                // isChecked shows its own toast on failure, so nothing is sent unless both the
                // reason and the status text views have been filled from their dialogs.
                if (isChecked())
                    orderRefund()
            }

            R.id.rl_status->{
                BottomChooseListDialog(this, "货物状态", getString(R.string.yishoudaohuo),
                    getString(R.string.weishoudaohuo), null,null).apply {
                    setOnClickHaveChoosed(object : BottomChooseListDialog.OnClickHaveChoosed {
                        override fun click(position: Int, choosedValue: String) {
                            this@RefundGoodAndMoneyActivity.findViewById<TextView>(R.id.tv_status).text = choosedValue
                        }
                    })
                }.show()
            }

        }
    }

    /**
     * 申请退货
     */
    private fun orderRefund(){
        var map = HashMap<String,Any>()
        map["order_id"] = orderId
        map["reason"] = findViewById<TextView>(R.id.tv_refund_reason).text.toString()
        // Calls the private list overload below, not the resource lookup, so the uploaded image
        // URLs go out as one comma-joined string.
        map["images"] = getString(imgList)
        map["reason_desc"] = findViewById<EditText>(R.id.et_des).text
        map["types"] = 1
        // The status text is compared with the same string resource the status dialog offers, so
        // is_cargo is 1 only for "not received" and 2 otherwise, as AfterSaleEditActivity reads it.
        if (findViewById<TextView>(R.id.tv_status).text.toString() == getString(R.string.weishoudaohuo) ){
            map["is_cargo"] = 1
        }else
            map["is_cargo"] = 2

        // On success the server message is toasted and the activity closes; on a service error the
        // form stays open for another try.
        ApiServerResponse.getInstence().orderRefund(map,object : RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                this@RefundGoodAndMoneyActivity.showToast(response.msg)
                finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                this@RefundGoodAndMoneyActivity.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun layoutId(): Int  = R.layout.activity_refund_goods_and_money

    override fun start() {

    }

    private var money = ""

    /**
     * Holds server URLs returned by uploads, not local file paths, and is the list the image strip
     * and the submitted images value are built from.
     */
    private var imgList = ArrayList<String>()
    /**
     * Rebuilds the whole strip on each call: it clears the old views, adds one thumbnail with a
     * delete icon per path, then adds an add tile while the count is not six.
     */
    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        if (findViewById<WarpLinearLayout>(R.id.img_flexbox).childCount > 0){
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }
        var page_Count : Int = 0
        pathResult?.let {
            page_Count = it.size
            // Each delete icon captures its own index i, so tapping it removes exactly that entry
            // from the list and then redraws the strip with fresh indices.
            for (i in 0..it.size-1) {
                val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val imageView = view.findViewById<View>(R.id.img) as ImageView
                val imageView1 = view.findViewById<View>(R.id.del) as ImageView
                Glide.with(this).load(pathResult[i]).into(imageView)
                //添加点击事件
                imageView1.setOnClickListener {
                    //移除掉集合里面对应的数据
                    pathResult.removeAt(i)
                    // The list that was passed in becomes imgList, so later uploads append to the
                    // same list the strip shows.
                    imgList = pathResult
                    loadSystemImg(imgList)
                }
                findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
            }
        }

        // at most 6 images; hide the add button once full
        val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        if ((6) != page_Count) {
            val addview = view.findViewById<View>(R.id.choose_img) as RelativeLayout
            val imageView1 = addview
            findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
            imageView1.setOnClickListener {
                val subscribe = RxPermissions(this)
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    .subscribe {
                        if (!it) return@subscribe
                        // Limits the picker to the free slots; with four images already uploaded,
                        // 6 - 4 = 2 more can be chosen.
                        val canSelect = if (pathResult != null) 6 - pathResult.size else 6
                        PictureSelectUtils.SelectSystemPhoto(this, Constants.RESULT_CODE_1, canSelect)
                    }
                // The permission subscription is handed to the base activity, which holds it with
                // the activity's other subscriptions.
                this.addSubscribe(subscribe)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker is started with RESULT_CODE_1 as its request code, so this matches results
        // from the add tile only.
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                // When the result carries no paths, nothing is uploaded and the strip stays as it
                // was.
                if (Matisse.obtainPathResult(data) != null) {
                    val tempFiles = Matisse.obtainPathResult(data)
                    updateImgs(tempFiles)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 上传图片
     */
    private fun updateImgs(paths: List<String>) {
        //创建一个Map：注意：map里面的key就是整个@Part注解的内容
        val builder = HashMap<String,RequestBody>()
        for (i in paths.indices) {
            val imgFile = File(paths[i])
            // The map key puts a filename into the part header, and the index prefix keeps keys
            // distinct, so two files named a.jpg become 0_a.jpg and 1_a.jpg rather than
            // overwriting each other.
            builder["files[]\"; filename=\"" + i + "_" + imgFile.name] = RequestBody.create(
                MediaType.parse("image/jpeg")
                , imgFile
            )
        }
        // The loading dialog is closed on every callback path: success, service error and network
        // error.
        showLoading()
        ApiServerResponse.getInstence().uploadArr(builder, object : RetrofitObserver<BaseResponse<UploadImageBean>>(this){
            override fun onSuccess(response: BaseResponse<UploadImageBean>) {
                dismissLoading()
                // New URLs are added after any earlier ones, so the strip order follows the order
                // of the uploads.
                imgList.addAll(response.data.all_url)
                loadSystemImg(imgList)
            }

            override fun onServiceError(response: BaseResponse<UploadImageBean>) {
                this@RefundGoodAndMoneyActivity.showToast(response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * Checks only that the reason and status labels are not empty; the description and images are
     * optional.
     */
    private fun isChecked():Boolean{
        if (StringUtils.isEmpty(findViewById<TextView>(R.id.tv_refund_reason).text)) {
            this.showToast("请选择退款原因")
            return false
        }
        if (StringUtils.isEmpty(findViewById<TextView>(R.id.tv_status).text)) {
            this.showToast("请选择货物状态")
            return false
        }

        return true
    }

    /**
     * Builds ",a,b" by prefixing every entry with a comma, then drops the first character, giving
     * "a,b"; an empty list skips the strip step.
     */
    private fun getString(list:ArrayList<String>):String{
        var imgPath = ""
        for (s in list){
            imgPath+= "," +s
        }
        if (imgPath.length > 0){
            imgPath = imgPath.substring(1)
        }
        return imgPath
    }
}
