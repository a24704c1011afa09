/*
 * Collects a merchant application form and up to six images per box, then submits it in two
 * requests. Each box keeps its paths in its own list; loadImgBox() redraws a box from that list,
 * and onActivityResult() appends picker results to the list chosen by witchImgBox. The submit
 * button runs checkInfo(), then updateImgs() uploads all images together. On success userApply()
 * splits the returned URLs by the photo count and posts the form.
 */
package com.prirerex.fubao.ui.activity.my.apply

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.RegexUtils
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
import com.prirerex.fubao.showToast
import com.prirerex.fubao.widget.WarpLinearLayout
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_residence_apply.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/**
 * 申请入驻: name, contact, phone, address, introduction and three image boxes (photos, business
 * licence, food licence). All images go up in one common/uploadArr call, then user/userApply.
 */
class ResidenceApplyActivity : BaseActivity(), View.OnClickListener {

    /** The box whose picker is open: 1 photos, 2 business licence, 3 food licence (set by the permission consumers). */
    var witchImgBox = 0
    /**
     * Chosen file paths for box 1; its size also decides where userApply() splits the uploaded
     * URLs.
     */
    private val pathResult = ArrayList<String>()
    private val pathResultYingYeZhiZhao = ArrayList<String>()
    private val pathResultShiPinXvKe = ArrayList<String>()

    override fun layoutId(): Int = R.layout.activity_residence_apply

    override fun initView() {
        mTopBar.setTitle("申请入驻")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        commit.setOnClickListener(this)
        // Draws all three boxes empty, so each starts with only its add tile.
        for (box in 1..3) loadImgBox(box)
    }

    override fun start() {
    }

    /** Rebuilds one box: a tile per chosen path (with its delete button), then the add tile below 6. */
    private fun loadImgBox(box: Int) {
        val flexBox: WarpLinearLayout = when (box) { 1 -> img_flexbox; 2 -> img_flexbox_yyzz; else -> img_flexbox_spxk }
        val paths = when (box) { 1 -> pathResult; 2 -> pathResultYingYeZhiZhao; else -> pathResultShiPinXvKe }
        // The box is rebuilt from scratch, so tile positions match list indexes after every add or
        // delete.
        flexBox.removeAllViews()
        for (i in paths.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, flexBox, false)
            Glide.with(this).load(paths[i]).into(view.findViewById<ImageView>(R.id.img))
            view.findViewById<View>(R.id.del).setOnClickListener {
                // i is the index at drawing time; every delete redraws the box, so the remaining
                // tiles get their new indexes.
                paths.removeAt(i)
                loadImgBox(box)
            }
            flexBox.addView(view)
        }
        // Shows the add tile only below 6 paths; e.g. 4 chosen gives 4 image tiles plus the add
        // tile, and 6 gives none.
        if (paths.size < 6) {
            val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, flexBox, false)
            view.findViewById<View>(R.id.choose_img).setOnClickListener(when (box) {
                1 -> LoadSystemImgClickListener(this, paths)
                2 -> LoadImgYingYeZhiZhaoClickListener(this, paths)
                else -> LoadImgShiPinXvKeClickListener(this, paths)
            })
            flexBox.addView(view)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results under RESULT_CODE_1 that the user confirmed are taken.
        if (requestCode == Constants.RESULT_CODE_1 && resultCode == Activity.RESULT_OK) {
            val list = Matisse.obtainPathResult(data) ?: return
            // A witchImgBox outside 1..3 drops the result without redrawing anything.
            when (witchImgBox) { 1 -> pathResult; 2 -> pathResultYingYeZhiZhao; 3 -> pathResultShiPinXvKe; else -> return }.addAll(list)
            loadImgBox(witchImgBox)
        }
    }

    override fun onClick(v: View?) {
        if (checkInfo()) updateImgs()
    }

    private fun checkInfo(): Boolean {
        // Checks run in this order and only the first failure's tip is shown; the photo and food
        // licence boxes and the introduction may stay empty.
        val tip = when {
            StringUtils.isTrimEmpty(et_company_name.text.toString()) -> "请输入名称"
            StringUtils.isTrimEmpty(et_username.text.toString()) -> getString(R.string.co_per_edit)
            // The phone must pass RegexUtils' simple mobile-number check, not just be non-empty.
            !RegexUtils.isMobileSimple(et_mobile.text.toString()) -> "请输入正确的联系电话"
            StringUtils.isTrimEmpty(et_address.text.toString()) -> getString(R.string.address_des_edit)
            pathResultYingYeZhiZhao.isEmpty() -> "请上传营业执照"
            else -> return true
        }
        showToast(this, tip)
        return false
    }

    /** Uploads the three boxes' images in one request, in box order. */
    private fun updateImgs() {
        // Filled in the order photos, business licence, food licence; userApply() relies on that
        // order when it splits the returned URLs.
        val requestMap = HashMap<String, RequestBody>()
        (pathResult + pathResultYingYeZhiZhao + pathResultShiPinXvKe).forEachIndexed { i, path ->
            val file = File(path)
            // the index keeps two files of the same name apart (one map entry per key)
            requestMap["files[]\"; filename=\"" + i + "_" + file.name] = RequestBody.create(MediaType.parse("image/jpeg"), file)
        }
        // The dialog opened here is closed by whichever callback ends the chain: an upload error,
        // or any outcome of userApply().
        showLoading()
        ApiServerResponse.getInstence().uploadArr(requestMap, object : RetrofitObserver<BaseResponse<UploadImageBean>>(this) {
            override fun onSuccess(response: BaseResponse<UploadImageBean>) {
                // The loading dialog stays open here; userApply()'s callbacks close it.
                userApply(response.data.all_url)
            }

            override fun onServiceError(response: BaseResponse<UploadImageBean>) {
                dismissLoading(null)
                showToast(this@ResidenceApplyActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                showToast(this@ResidenceApplyActivity, ExceptionHandle.handleException(e))
            }
        })
    }

    /** urls come back in upload order: the photos, then the business and food licences (both certificates). */
    private fun userApply(urls: List<String>) {
        val map = HashMap<String, Any>()
        map["company_name"] = et_company_name.text.toString()
        map["username"] = et_username.text.toString()
        map["mobile"] = et_mobile.text.toString()
        map["address"] = et_address.text.toString()
        map["desc"] = et_desc.text.toString()
        // With 2 photos and 3 licence images, the first 2 URLs join into image ("u0,u1") and the
        // other 3 into certificate_image ("u2,u3,u4").
        map["image"] = urls.take(pathResult.size).joinToString(",")
        // drop() keeps both licence boxes together, so the server gets no split between business
        // and food licences.
        map["certificate_image"] = urls.drop(pathResult.size).joinToString(",")
        ApiServerResponse.getInstence().userApply(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                dismissLoading(null)
                showToast(this@ResidenceApplyActivity, response.msg)
                // Only a successful apply closes the screen; errors leave the form filled so it
                // can be sent again.
                finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading(null)
                showToast(this@ResidenceApplyActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                showToast(this@ResidenceApplyActivity, ExceptionHandle.handleException(e))
            }
        })
    }
}
