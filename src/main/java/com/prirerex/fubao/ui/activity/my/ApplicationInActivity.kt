/*
 * Shows a shop-entry application form: checks each text field and the chosen photo list, and keeps
 * a grid of picked photos with an add tile. loadSystemImg rebuilds the whole grid from the list it
 * is given each time it runs, and each delete button removes its photo and redraws. The add tile
 * asks for storage and camera permission, then opens the system photo picker for however many of
 * the six slots are still free. The submit button only gets to updateImgs after checkInfo passes.
 */
package com.prirerex.fubao.ui.activity.my

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.showToast
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_application_in.*

/**
 * 店铺入驻
 */
class ApplicationInActivity : BaseActivity(), View.OnClickListener {

    private var parentId: Int = 0
    private var headImg: String? = ""
    private var parentName: String? = ""
    private var provinceId = ""
    private var cityId = ""
    private var countyId = ""
    private var pathResult = ArrayList<String>()

    override fun initData() {

    }

    override fun initView() {
        mTopBar.setTitle(getString(R.string.mine_apply))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The right-hand text button opens the history list of past applications.
        mTopBar.addRightTextButton(getString(R.string.co_his_apply), com.qmuiteam.qmui.R.id.right).setOnClickListener {
            startActivity(Intent(baseContext, ApplyHisActivity::class.java))
        }

        // Hands the status view to BaseActivity so the base class can switch its loading, content
        // and error states.
        mLayoutStatusView = multipleStatusView

        // With null the grid has no photos, so only the add tile is drawn.
        loadSystemImg(null)
        this.btn.setOnClickListener(this)

    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_application_in
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> {
                // checkInfo stops at the first empty field and shows one toast for it, so the user
                // only ever sees one message at a time.
                if (checkInfo()) {
                    updateImgs(pathResult)
                }
            }
        }
    }

    /**
     * 文本类型参数检测
     */
    private fun checkInfo(): Boolean {

        /*公司名称*/
        if (StringUtils.isTrimEmpty(co_name.text.toString())) {
            showToast(getString(R.string.co_name_edit))
            return false
        }

        /*联系人*/
        if (StringUtils.isTrimEmpty(co_per.text.toString())) {
            // Like every other field, this uses isTrimEmpty, so spaces alone do not count as
            // filled in.
            showToast(getString(R.string.co_per_edit))
            return false
        }

        /*联系方式*/
        if (StringUtils.isTrimEmpty(co_phone.text.toString())) {
            showToast(getString(R.string.co_phone_edit))
            return false
        }

        /*区域*/
        if (StringUtils.isTrimEmpty(co_county.text.toString())) {
            showToast(getString(R.string.co_county_edit))
            return false
        }

        /*港口*/
        if (StringUtils.isTrimEmpty(co_port.text.toString())) {
            showToast(getString(R.string.co_port_edit))
            return false
        }

        /*地址*/
        if (StringUtils.isTrimEmpty(co_address.text.toString())) {
            showToast(getString(R.string.co_address_edit))
            return false
        }

        /*图片*/
        if (pathResult.size == 0) {
            showToast(getString(R.string.common_upload_img))
            return false
        }

        return true
    }

    @SuppressLint("InflateParams")
    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        // The grid is cleared first because each call redraws every tile, and the deleted photos
        // would otherwise stay on screen.
        if (img_flexbox.childCount > 0) {
            img_flexbox.removeAllViews()
        }
        // k and size both hold the photo count, and null counts as 0. k decides whether the add
        // tile is shown, and size drives the loop.
        val k = pathResult?.size ?: 0
        val size = pathResult?.size ?: 0

        for (i in 0 until size) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
            val chooseImg: ImageView = inflate.findViewById(R.id.img)
            val deleteImg: ImageView = inflate.findViewById(R.id.del)
            Glide.with(this).load(pathResult!![i]).into(chooseImg)

            deleteImg.setOnClickListener {
                // Each listener keeps its own i. The redraw then gives the remaining photos new
                // indices, so after deleting index 1 of 3 the two left become 0 and 1.
                pathResult.removeAt(i)
                loadSystemImg(pathResult)
            }

            img_flexbox.addView(inflate)
        }

        val add = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        /*最多6张图片, 满了不再显示添加按钮*/
        if (6 != k) {
            val addImg: RelativeLayout = add.findViewById(R.id.choose_img)
            img_flexbox.addView(add)

            addImg.setOnClickListener(View.OnClickListener {

                // The permission request is handed to BaseActivity's addSubscribe rather than kept
                // here.
                addSubscribe(
                    RxPermissions(this)
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        )
                        .subscribe {
                            // If any of the three permissions is refused, nothing happens and the
                            // picker is not opened.
                            if (!it) return@subscribe
                            var MAX_SELECT_NUM = 6
                            if (pathResult != null) {

                                // The picker limit is the number of free slots, for example 6 − 4
                                // already chosen = 2 more.
                                MAX_SELECT_NUM -= pathResult.size

                            }
                            // The picker is started with Constants.RESULT_CODE_1 as its request
                            // code.
                            PictureSelectUtils.SelectSystemPhoto(this@ApplicationInActivity, Constants.RESULT_CODE_1, MAX_SELECT_NUM)
                        }

                )
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun updateImgs(paths: List<String>) {

    }

}
