/*
 * Lets a user file a refund request for an order: the order id and amount come from the launching
 * intent, a reason is picked from a bottom dialog, up to six images can be attached, and confirm
 * submits everything. Images go from the add tile through a permission request and the system
 * photo picker to onActivityResult. From there updateImgs uploads the files, and the returned URLs
 * are appended to imgList and redrawn by loadSystemImg. imgList is the shared state between
 * display, deletion and submission, where it is sent as one comma-joined string. Submission is
 * blocked until a reason has been chosen.
 */
package com.prirerex.fubao.ui.activity.my.order

import android.Manifest.permission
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
import com.prirerex.fubao.showToast
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.UploadImageBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.dialog.BottomChooseListDialog
import com.prirerex.fubao.widget.WarpLinearLayout
import com.zhihu.matisse.Matisse
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class RefundOnlyActivity : BaseActivity(),View.OnClickListener{
    private var orderId=0

    private var goodId=0
    private var type=0
    private var money =""
    /**
     * Holds server URLs returned by the upload call, not local file paths; Glide loads thumbnails
     * from these URLs.
     */
    private var  imgList=ArrayList<String>()
    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_refund
    }

    override fun initView() {
        val bundle = getIntent().getExtras();
        if (bundle != null) {
            goodId=bundle.getInt("good_id")
            type=bundle.getInt("type")
            orderId=bundle.getInt("order_id")
            // Defaults to an empty string, so the label reads just "¥" when no amount was passed.
            money= bundle.getString("money", "")
        }
        mTopBar.setTitle("售后服务")
        mTopBar.addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@RefundOnlyActivity.finish()
            }
        })
        findViewById<TextView>(R.id.tv_money).text = "¥"+money

        findViewById<RelativeLayout>(R.id.rl_reason).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        // Passing null draws only the add tile, since nothing has been uploaded yet.
        loadSystemImg(null)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.rl_reason ->  {
                // The dialog title plus four reason strings; the chosen text lands in
                // tv_refund_reason, which isChecked and orderRefund both read back.
                val dialog = BottomChooseListDialog(this,"退款原因",getString(R.string.shoudaosahngpingbufu),getString(R.string.fapiaowenti),getString(R.string.shangpingcuofa),getString(R.string.weianyuedingshijianfahuo))

                dialog.setOnClickHaveChoosed(object : BottomChooseListDialog.OnClickHaveChoosed{
                    override fun click(position: Int, choosedValue: String) {
                        findViewById<TextView>(R.id.tv_refund_reason).text = choosedValue
                    }

                })
                dialog.show()
            }
            R.id.confirm ->{
                if(isChecked()){
                    orderRefund()
                }
            }
        }
    }

    /**
     * Sends the refund request with types fixed at 2 and images as the comma-joined URL list. On
     * success it shows the server message and closes the screen; on a service error it shows the
     * message and stays open so the user can retry.
     */
    private fun orderRefund() {
        val params=HashMap<String,Any>()
        params["order_id"]=orderId
        params["reason"]=findViewById<TextView>(R.id.tv_refund_reason).text.toString()
        params["images"]= getString(imgList)
        params["reason_desc"]=findViewById<EditText>(R.id.et_des).text
        params["types"]=2
        ApiServerResponse.getInstence().orderRefund(params,object:RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@RefundOnlyActivity,response.msg)
                finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RefundOnlyActivity,response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * Rebuilds the whole image strip from pathResult on every call, so each change to the list is
     * followed by a full redraw.
     */
    private fun loadSystemImg(pathResult: java.util.ArrayList<String>?) {
        var size: Int = 0
        // Existing children are cleared first; otherwise repeated calls would stack duplicate
        // thumbnails and add tiles.
        if(findViewById<WarpLinearLayout>(R.id.img_flexbox).childCount>0){
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }

        pathResult?.apply {
            size = pathResult.size
            for (i in 0 until size) {
                val addView = LayoutInflater.from(this@RefundOnlyActivity).inflate(R.layout.common_choose_img_item, null)

                val imageView = addView.findViewById<ImageView>(R.id.img)
                val clear = addView.findViewById<ImageView>(R.id.del)
                Glide.with(this@RefundOnlyActivity)
                        .load(pathResult[i])
                        .into(imageView)
                // Removes by the index captured when the strip was built, then redraws so indices
                // are rebound. For example, with three images, deleting index 1 leaves two, and
                // the redraw gives them indices 0 and 1.
                clear.setOnClickListener {
                    pathResult.removeAt(i)
                    imgList=pathResult
                    loadSystemImg(imgList)
                }
                findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(addView)
            }
        }
        val addView = LayoutInflater.from(this@RefundOnlyActivity).inflate(R.layout.common_choose_img_add, null)
        // The add button is only shown while fewer than 6 images are chosen
        if(6!=size){
            val addImgView = addView.findViewById(R.id.choose_img) as RelativeLayout
            findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(addView)
            addImgView.setOnClickListener {
                val subscribe = RxPermissions(this)
                        .request(
                                permission.READ_EXTERNAL_STORAGE,
                                permission.WRITE_EXTERNAL_STORAGE,
                                permission.CAMERA
                        )
                        .subscribe { aBoolean ->
                            if (!aBoolean) return@subscribe
                            // Remaining picker slots: with 4 images already shown, 6 - 4 = 2 more
                            // may be picked; with a null list all 6 are allowed.
                            var number = 0
                            number = if (pathResult != null) {
                                6 - pathResult.size

                            } else {
                                6
                            }

                            PictureSelectUtils.SelectSystemPhoto(this@RefundOnlyActivity, Constants.RESULT_CODE_1,number)

                        }
                // The permission subscription is passed to addSubscribe from BaseActivity.
                addSubscribe(subscribe)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picked paths are uploaded right away; any exception while reading the picker result is
        // printed and ignored.
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    val pathResult = Matisse.obtainPathResult(data)
                    updateImgs(pathResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if (requestCode == Constants.RESULT_CODE_1) {

        }
    }

    /**
     * Each file is sent as a JPEG multipart part. A loading indicator is shown before the request
     * and dismissed on every outcome.
     */
    private fun updateImgs(paths: List<String>) {
        var  params= HashMap<String,RequestBody>()
        for( i in 0 until paths.size) {
            val file = File(paths[i])
            // The map key carries the multipart part name together with the file name
            params.put("files[]\"; filename=\"" + i + "_" + file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
        }
        showLoading()
        ApiServerResponse.getInstence().uploadArr(params,object :RetrofitObserver<BaseResponse<UploadImageBean>>(this){
            override fun onSuccess(response: BaseResponse<UploadImageBean>) {
                dismissLoading(null)
                // URLs are appended rather than replacing the list, so images from earlier uploads
                // are kept.
                imgList.addAll(response.data.all_url)
                loadSystemImg(imgList)
            }

            override fun onServiceError(response: BaseResponse<UploadImageBean>) {
                showToast(this@RefundOnlyActivity,response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }
    /**
     * Only the reason is required; the images and the description may be left empty.
     */
    private fun isChecked(): Boolean {
        if (StringUtils.isEmpty(findViewById<TextView>(R.id.tv_refund_reason).text)) {
            showToast(this@RefundOnlyActivity,"请选择退款原因")
            return false
        }
        return true
    }

    /**
     * Prefixes every item with a comma, then drops the first character: ["a","b"] gives ",a,b" and
     * then "a,b". An empty list stays "".
     */
    private fun getString(ids: java.util.ArrayList<String>): String {
        var str: String = ""
        ids.forEach {
            str += "," + it
        }
        if (str.length > 0) {
           str =  str.substring(1)
        }
        return  str
    }
    override fun initData() {
    }

}
