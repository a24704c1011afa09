/*
 * Lets the user pick one image from the device, previews it, and on submit uploads it and sends
 * the returned URL to the server before opening MainActivity. Tapping the image asks for storage
 * and camera permissions and opens the picker. onActivityResult stores the first picked path in
 * img. Commit passes img through checkInfo, then updateHeadImg uploads the file as multipart and
 * chains into postAgreement. One loading indicator spans both requests: either error callback
 * closes it, and so does the final success.
 */
package com.prirerex.fubao.ui.activity.login

import android.Manifest
import android.content.Intent
import android.view.View

import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.ImageEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import java.io.File

import kotlinx.android.synthetic.main.activity_review.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReviewActivity : BaseActivity(), View.OnClickListener {
    /**
     * Local path of the picked image. It is null until onActivityResult stores a pick, and
     * checkInfo blocks commit while it stays null.
     */
    private var img: String? = null

    override fun layoutId(): Int {
        return  R.layout.activity_review
    }

    override fun initData() {

    }

    override fun initView() {
        // Gives the layout's multipleStatusView to the base class's mLayoutStatusView field.
        mLayoutStatusView = multipleStatusView
        image.setOnClickListener(this)
        commit.setOnClickListener(this)
    }

    override fun start() {
    }

    /**
     * Returns true only once an image path is stored. Otherwise it shows a toast and returns
     * false, so nothing is uploaded.
     */
    private fun checkInfo(): Boolean {
        if (img == null) {
            showToast(this, getString(R.string.qingshangchuantupian))
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.commit -> {
                if (checkInfo())
                    // checkInfo has just returned true, so img is non-null here.
                    updateHeadImg(img!!)
            }

            R.id.image -> {
                val rxPermissions = RxPermissions(this)
                // RxPermissions emits true only when all three permissions are granted. On any
                // denial nothing happens and no message is shown.
                val disposable = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe { b ->
                            if (b)
                                // Constants.RESULT_CODE_1 is the request code that
                                // onActivityResult checks before reading the picked path.
                                PictureSelectUtils.SelectSystemPhoto(this,Constants.RESULT_CODE_1, 1)
                        }
                addSubscribe(disposable)

            }
        }
    }

    private fun updateHeadImg(paths: String) {
        // Loading is not dismissed on upload success. postAgreement dismisses it when the second
        // request finishes.
        showLoading()
        val file = File(paths)
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // The file goes in a form part named "image" under its own file name, and is always
        // labelled image/jpeg whatever its real format.
        val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
        ApiServerResponse.getInstence().uploadImg(body, object : RetrofitObserver<BaseResponse<ImageEntity>>(this) {
            override fun onSuccess(response: BaseResponse<ImageEntity>) {
                val url = response.data.url
                // The uploaded image's URL is passed straight on as the agreement value of the
                // second request.
                postAgreement(url!!)

            }
            override fun onServiceError(response: BaseResponse<ImageEntity>) {
                showToast(this@ReviewActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })

    }
    /**
     * Posts the uploaded URL under the key "agreement". Success is the only path out of this
     * screen to MainActivity.
     */
    private fun postAgreement(agreement: String) {
        val map = HashMap<String, Any>()
        map["agreement"] = agreement
        ApiServerResponse.getInstence().postAgreement(map, object : RetrofitObserver<BaseResponse<String>>(this) {
            override fun onSuccess(response: BaseResponse<String>) {
                dismissLoading()
                val intent = Intent(baseContext, MainActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen, so Back from MainActivity does not return here.
                finish()

            }
            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@ReviewActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })

    }

    /**
     * Handles only results for RESULT_CODE_1. Any exception while reading the result, such as an
     * empty path list, is caught and printed, and img keeps its previous value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode === Constants.RESULT_CODE_1) {
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    // Only the first returned path is kept.
                    img = Matisse.obtainPathResult(data)[0]!!
                    // Shows the picked file in the image view, with ic_placeholder_1_1 as the
                    // placeholder.
                    GlideUtils.showImageView(this, R.mipmap.ic_placeholder_1_1, img!!, image)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
