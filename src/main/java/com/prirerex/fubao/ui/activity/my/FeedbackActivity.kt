/*
 * Collects a feedback text and one to six images, then submits them in two requests. loadSystemImg
 * rebuilds the thumbnail strip from a path list. Each image gets a delete button, and an add tile
 * opens the picker once permissions are granted. onActivityResult appends the picked paths to
 * pathResult and redraws the strip. On commit, checkInfo requires non-blank text and at least one
 * image, and updateImgs uploads every file as a request body. Its success passes the returned url
 * to userFeedback, which posts the text with that url and closes the screen.
 */
package com.prirerex.fubao.ui.activity.my

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.UploadImageBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.prirerex.fubao.widget.WarpLinearLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_feedback.*

import okhttp3.MediaType
import okhttp3.RequestBody

class FeedbackActivity() : BaseActivity(), View.OnClickListener {


    /**
     * Paths of all chosen images: picker results are appended here, delete buttons remove from it,
     * and this list is what gets uploaded on commit.
     */
    private var pathResult = ArrayList<String>()

    override fun start() {
        initData()
    }

    override fun initView() {

        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
        mTopBar.setTitle(getString(R.string.yijianfankui))
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.commit).setOnClickListener(this)
        // Starting with null draws only the add tile and lets the picker offer all six slots.
        loadSystemImg(null)
    }

    override fun initData() {

    }

    override fun layoutId(): Int = R.layout.activity_feedback

    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.commit -> {
                if (checkInfo()) {
                    //开始上传申请
                    updateImgs(pathResult)
                }
            }
        }
    }

    private fun checkInfo(): Boolean {
        // isTrimEmpty treats whitespace-only text as empty, so such feedback is rejected with a
        // toast.
        if (StringUtils.isTrimEmpty(content.text.toString())) {
            showToast(this, getString(R.string.qingshurutousumiaoshu))
            return false
        }

        if (pathResult.size == 0) {
            showToast(this, getString(R.string.qingshangchuantupian))
            return false
        }
        return true
    }

    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        //布局有子View先清空。
        if (findViewById<WarpLinearLayout>(R.id.img_flexbox).childCount > 0) {
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }
        var size = 0
        if (pathResult != null) {
            size = pathResult.size
            for (i in 0 until pathResult.size) {
                var view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                var imageview_img = view.findViewById<ImageView>(R.id.img)
                var del_choose_Image = view.findViewById<ImageView>(R.id.del)
                Glide.with(this@FeedbackActivity).load(pathResult[i]).into(imageview_img)
                // Each delete listener captures its index i. Because a delete triggers a full
                // rebuild, the indexes are bound again each time: deleting index 1 of [a, b, c]
                // leaves [a, c], drawn with delete indexes 0 and 1.
                del_choose_Image.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        pathResult.removeAt(i)
                        loadSystemImg(pathResult)
                    }
                })
                findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
            }
        }
        var view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        //当选择照片为6张，则取消显示添加照片的ImageView
        if (!(6 == size)) {
            var choose_img = view.findViewById<RelativeLayout>(R.id.choose_img)
            findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
            choose_img.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val disposable = RxPermissions(this@FeedbackActivity)
                            .request(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                            )
                            .subscribe(
                                object : Consumer<Boolean> {
                                    override fun accept(aBoolean: Boolean?) {
                                        // The picker opens only when the emitted value is true;
                                        // otherwise nothing happens.
                                        if (aBoolean != true) return
                                        // Remaining slots passed to the picker: with 4 images
                                        // chosen canSelect is 2; a null list counts as none
                                        // chosen, giving 6.
                                        var canSelect = if (pathResult != null) (6 - pathResult.size) else 6
                                        PictureSelectUtils.SelectSystemPhoto(
                                            this@FeedbackActivity,
                                            Constants.RESULT_CODE_1, canSelect
                                        )
                                    }
                                })
                    addSubscribe(disposable)
                }
            })
        }
    }


    private fun updateImgs(paths: List<String>) {

        var RequestMap = HashMap<String, RequestBody>()  //文件上传的请求体组包

        for (i in 0 until paths.size) {
            var file = File(paths[i])

            // The key joins the part name with a filename. The index prefix keeps keys distinct in
            // the map, so two files both named a.jpg become 0_a.jpg and 1_a.jpg instead of one
            // replacing the other.
            var requestFile = "files[]\"; filename=\"" + i + "_" + file.name
            // Every file is declared as image/jpeg, whatever its actual format.
            var files_body: RequestBody = RequestBody.create(
                MediaType.parse("image/jpeg"),
                file
            );
            RequestMap.set(requestFile, files_body)
        }

        // Loading covers only the upload; onSuccess dismisses it just before the feedback request
        // starts.
        showLoading()
        ApiServerResponse.getInstence()
            .uploadArr(RequestMap, object : RetrofitObserver<BaseResponse<UploadImageBean>>(this) {
                override fun onSuccess(response: BaseResponse<UploadImageBean>) {
                    dismissLoading(null)
                    // The url returned by the upload becomes the image field of the feedback post.
                    userFeedback(response.data.url)

                }

                override fun onServiceError(response: BaseResponse<UploadImageBean>) {
                    showToast(this@FeedbackActivity, response.msg)
                    dismissLoading(null)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    private fun userFeedback(img: String) {
        val map = HashMap<String, Any>()
        map.put("content", content.text.toString())
        map.put("image", img)
        ApiServerResponse.getInstence()
            .feedback(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    dismissLoading(null)
                    showToast(this@FeedbackActivity, response.msg)
                    // The screen closes only after the feedback request succeeds; on errors the
                    // text and images stay in place for another try.
                    finish()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    dismissLoading(null)
                    showToast(this@FeedbackActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == Constants.RESULT_CODE_1) {//系统相册

            try {
                // Exceptions while reading the picker result are caught and printed, and the
                // current images stay unchanged.
                if (Matisse.obtainPathResult(data) != null) {
                    val list = Matisse.obtainPathResult(data)
                    // Picked paths are appended rather than replacing earlier ones, and the strip
                    // is redrawn from the whole list.
                    pathResult.addAll(list)
                    loadSystemImg(pathResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Constants.RESULT_CODE_1
    }


}
