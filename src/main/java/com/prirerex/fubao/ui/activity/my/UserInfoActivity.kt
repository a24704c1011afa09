/*
 * Profile screen that loads the user's avatar and nickname from the server and lets the user
 * change either. A nickname change happens in UserNickNameActivity, and the isResume flag makes
 * onResume reload the profile once when that screen is left. An avatar change runs as a chain:
 * storage and camera permissions, then the picker opened by PictureSelectUtils answering under
 * RESULT_CODE_1. A circular crop follows, answering under UCrop.REQUEST_CROP, then a multipart
 * upload. Last, editUserInfo saves the returned URL and getUserInfo refreshes the view. The
 * loading indicator shown by updateHeadImg stays up through the upload and is dismissed by
 * editUserInfo's callbacks.
 */
package com.prirerex.fubao.ui.activity.my

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.classic.common.MultipleStatusView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.bean.ImageEntity
import com.prirerex.fubao.bean.UserEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.utils.picture.PictureCropUtils
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse

import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the Uris from the last RESULT_CODE_1 result; it is lateinit, so reading it before a
     * pick has returned throws.
     */
    private lateinit var pathResult: List<Uri>
    /**
     * Starts as a fresh UserEntity and is replaced on each successful fetch, so a nickname tap
     * before the first load passes whatever nickname a fresh entity holds.
     */
    private var userInfo = UserEntity()
    /**
     * Set by the nickname row and cleared in onResume, so returning from the nickname screen
     * triggers exactly one reload.
     */
    private var isResume = false

    override fun layoutId(): Int = R.layout.activity_my_info

    override fun initView() {
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
        mTopBar.setTitle(getString(R.string.set_per_info))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.user_img_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.nick_name_lay).setOnClickListener(this)

    }

    override fun start() {

    }

    override fun initData() {
        getUserInfo()
    }

    /**
     * Sends an empty parameter map. On success the fetched entity replaces userInfo before the
     * avatar (with a placeholder drawable) and the nickname are filled from it. Every branch
     * dismisses the loading indicator.
     */
    private fun getUserInfo() {
        showLoading()
        val map = hashMapOf<String, Any>()
        ApiServerResponse.getInstence().getUserInfo(map, object : RetrofitObserver<BaseResponse<UserEntity>>(this@UserInfoActivity) {
            override fun onSuccess(response: BaseResponse<UserEntity>) {
                dismissLoading(null)
                userInfo = response.data
                GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, userInfo.avatar, findViewById<QMUIRadiusImageView>(R.id.user_img))

                findViewById<TextView>(R.id.nick_name).text = userInfo.nickname
            }

            override fun onServiceError(response: BaseResponse<UserEntity>) {
                showToast(this@UserInfoActivity, response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * Saves only the avatar field and never calls showLoading itself: it runs from the upload
     * callback while updateHeadImg's indicator is still showing. On success it reloads the profile
     * so the new avatar appears.
     */
    private fun editUserInfo(portrait: String) {

        val map = hashMapOf<String, Any>()
        map["avatar"] = portrait//头像
        ApiServerResponse.getInstence().editUserInfo(map, object : RetrofitObserver<BaseResponse<CommonEntity>>(this@UserInfoActivity) {
            override fun onSuccess(response: BaseResponse<CommonEntity>) {
                showToast(this@UserInfoActivity, "修改头像成功")
                dismissLoading(null)
                getUserInfo()
            }

            override fun onServiceError(response: BaseResponse<CommonEntity>) {
                showToast(this@UserInfoActivity, response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.nick_name_lay -> {
                isResume = true
                val bundle = Bundle()
                bundle.putString("name", userInfo.nickname)
                startActivity(Intent(this, UserNickNameActivity::class.java).putExtras(bundle))
            }
            // RxPermissions emits one Boolean that is true only when all three permissions are
            // granted; any denial makes the tap do nothing.
            R.id.user_img_lay -> {
                val disposable = RxPermissions(this).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).subscribe(object : Consumer<Boolean> {
                override fun accept(permission: Boolean?) {
                    if (permission == true) {
                        PictureSelectUtils.SelectSystemPhoto(this@UserInfoActivity, Constants.RESULT_CODE_1, 1)
                    }
                }
                })
                addSubscribe(disposable)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before reloading, so later resumes from other causes do not fetch
        // again.
        if (isResume) {
            isResume = false
            initData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first picked Uri is cropped. The null check uses the path results, while the
        // crop takes the Uri list.
        if (requestCode == Constants.RESULT_CODE_1) {//拍照或相册
            try {

                if (Matisse.obtainPathResult(data) != null) {
                    pathResult = Matisse.obtainResult(data)

                    PictureCropUtils.cropCirclePicture(this, pathResult[0])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {//头像裁剪
            try {
                if (data != null) {
                    // The cropped image's path is used as a local file path; a missing output
                    // throws at !!, and the catch below prints the exception.
                    val resultUri = UCrop.getOutput(data)
                    val fileRealAddr = resultUri!!.path
                    updateHeadImg(fileRealAddr)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun updateHeadImg(paths: String) {
        showLoading()

        // The file goes out as a single multipart part named "files[]" with an image/jpeg media
        // type and the file's own name as its filename.
        val file = File(paths)
        val mediaType = MediaType.parse("image/jpeg")
        val requestBody = RequestBody.create(mediaType, file)
        val img: MultipartBody.Part = MultipartBody.Part.createFormData("files[]", file.name, requestBody)

        ApiServerResponse.getInstence().uploadImg(img, object : RetrofitObserver<BaseResponse<ImageEntity>>(this) {
            override fun onSuccess(response: BaseResponse<ImageEntity>) {
                // The indicator is not dismissed here, because editUserInfo continues the chain
                // and its callbacks dismiss it; a null url throws at !!.
                editUserInfo(response.data.url!!)
            }

            override fun onServiceError(response: BaseResponse<ImageEntity>) {
                showToast(this@UserInfoActivity, response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }
}
