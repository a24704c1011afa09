/*
 * Runs a brand agency application form. The brand id and name come in through intent extras, and
 * the country comes back from a separate picker activity. The agency level is picked from a bottom
 * sheet built from a list the server returns, and the form is checked and then posted. initView
 * reads the extras and wires the listeners, and start then loads the level list. Level clicks do
 * nothing until that load succeeds. brandId, coId and levelId are filled in by these steps and
 * then read together by brandAgent.
 */
package com.prirerex.fubao.ui.activity.brand

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.LevelListEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.login.AllCountryActivity
import com.mingle.entity.MenuEntity
import com.mingle.sweetpick.BlurEffect
import com.mingle.sweetpick.RecyclerViewDelegate
import com.mingle.sweetpick.SweetSheet
import kotlinx.android.synthetic.main.activity_brand_in.*

/**
 * 品牌入驻
 */
class BrandOneInActivity : BaseActivity(), View.OnClickListener {

    // Read from the "id" extra and sent as brand_id; it stays 0 when the activity is opened
    // without extras.
    private var brandId = 0
    private var brandName: String? = null

    // Set only in onActivityResult from "co_id", defaulting to 0, while coName is only shown in
    // country_name.
    private var coId = 0
    private var coName: String? = null

    // Set only when a sheet item is tapped; checkInfo looks at the level_name text rather than
    // this id.
    private var levelId = 0
    /*** 代理等级 */
    private var levelList = ArrayList<LevelListEntity.DataBean>()

    // Stays null until the level list loads with at least one entry, which is why onClick wraps
    // its use in a null check.
    private var sweetSheet: SweetSheet? = null

    override fun layoutId(): Int {
        return R.layout.activity_brand_in
    }

    override fun initView() {
        level_lay.visibility = View.VISIBLE

        // With no extras, brand_name keeps its layout text and is not disabled.
        val bundle: Bundle? = intent?.extras
        bundle?.let {
            brandId = it.getInt("id")
            brandName = it.getString("name")

            brand_name.setText(brandName)
            // The name is shown but locked, and the request sends brandId rather than this text.
            brand_name.isEnabled = false
        }

        mTopBar.setTitle(getString(R.string.xunzhaohezuo))
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        mLayoutStatusView = multipleStatusView

        country_lay.setOnClickListener(this)
        level_lay.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 国家
            R.id.country_lay -> {
                val intent = Intent(baseContext, AllCountryActivity::class.java)
                // The same request code is matched in onActivityResult to take the chosen country.
                startActivityForResult(intent, Constants.RESULT_CODE_1)
            }
            // 代理等级
            R.id.level_lay -> {
                //每次点击就Toggle
                //Toggle:如果为显示状态,则消失.如果为隐藏状态,则显示.
                // 等级列表尚未加载时不做处理
                sweetSheet?.let {
                    if (it.isShow) {
                        it.dismiss()
                    }
                    it.toggle()
                }
            }
            // 提交
            R.id.btn -> {
                // Nothing is sent unless every required field passes, so an incomplete form costs
                // no request.
                if (checkInfo()) {
                    brandAgent()
                }
            }
        }
    }

    private fun checkInfo(): Boolean {
        // Checks run in screen order and stop at the first blank field, so the user sees one toast
        // at a time. Text made only of spaces counts as blank.
        if (StringUtils.isTrimEmpty(country_name.text.toString())) {
            showToast(this, getString(R.string.qingxuanzeguojia))
            return false
        }
        // Like the other fields, a contact name of only spaces is rejected.
        if (StringUtils.isTrimEmpty(co_per.text.toString())) {
            showToast(this, getString(R.string.co_per_edit))
            return false
        }
        if (StringUtils.isTrimEmpty(co_phone.text.toString())) {
            showToast(this, getString(R.string.co_phone_edit))
            return false
        }
        if (StringUtils.isTrimEmpty(co_mail.text.toString())) {
            showToast(this, getString(R.string.qingshuruyouxiang))
            return false
        }
        // level_name is only filled by a sheet tap, so this check also means a level was chosen.
        if (StringUtils.isTrimEmpty(level_name.text.toString())) {
            showToast(this, getString(R.string.qingxuanzedailijibie))
            return false
        }
        if (StringUtils.isTrimEmpty(co_name.text.toString())) {
            showToast(this, getString(R.string.qingshurugongsimingcheng))
            return false
        }
        if (StringUtils.isTrimEmpty(co_code.text.toString())) {
            showToast(this, getString(R.string.qingshuruxinyongdaima))
            return false
        }
        return true
    }

    override fun initData() {
        levelList()
    }

    /**
     * 我的---等级列表
     */
    private fun levelList() {
        val params = HashMap<String, Any>()
        ApiServerResponse.getInstence().levelList(
            params,
            object : RetrofitObserver<BaseResponse<LevelListEntity>>(this) {
                override fun onSuccess(t: BaseResponse<LevelListEntity>) {
                    // A null or empty list changes nothing, so sweetSheet stays null and the level
                    // row keeps ignoring clicks.
                    if (null != t.data.list && t.data.list!!.isNotEmpty()) {
                        levelList.clear()
                        // The server list replaces the field, and its order sets the menu order
                        // built in showSweetSheet.
                        levelList = t.data.list!!

                        showSweetSheet()
                    }
                }

                override fun onServiceError(t: BaseResponse<LevelListEntity>) {
                    showToast(this@BrandOneInActivity, t.msg)
                }

                override fun onNetError(t: Throwable) {
                    ExceptionHandle.handleException(t)
                }
            })
    }

    /**
     * 品牌方---品牌代理
     */
    private fun brandAgent() {
        val params = HashMap<String, Any>()
        // Country and level go out as numeric ids, not the names shown on screen.
        params["brand_id"] = brandId    // 品牌id
        params["country"] = coId        // 国家
        params["name"] = co_per.text.toString()
        params["mobile"] = co_phone.text.toString()
        params["level"] = levelId       // 等级
        params["email"] = co_mail.text.toString()
        params["company"] = co_name.text.toString()
        params["code"] = co_code.text.toString()

        ApiServerResponse.getInstence().brandAgent(
            params,
            object : RetrofitObserver<BaseResponse<String>>(this) {
                // On success the server message is shown and the form closes; on error it stays
                // open with the input kept.
                override fun onSuccess(t: BaseResponse<String>) {
                    showToast(this@BrandOneInActivity, t.msg)
                    finish()
                }

                override fun onServiceError(t: BaseResponse<String>) {
                    showToast(this@BrandOneInActivity, t.msg)
                }

                override fun onNetError(t: Throwable) {
                    ExceptionHandle.handleException(t)
                }
            })
    }

    private fun showSweetSheet() {
        // One menu entry is built per level in the same order, so a menu position is also a
        // levelList index.
        val list = ArrayList<MenuEntity>()
        for (i in 0 until levelList.size) {
            val menuEntity = MenuEntity()
            menuEntity.title = levelList[i].name
            list.add(menuEntity)
        }

        //setup navigation sheet
        val rl: RelativeLayout = findViewById(R.id.rl)
        // Each successful load builds a new sheet over the rl layout.
        sweetSheet = SweetSheet(rl)
        sweetSheet?.let {
            //set menu list
            it.setMenuList(list)
            it.setDelegate(RecyclerViewDelegate(true))
            //set background effect
            it.setBackgroundEffect(BlurEffect(8f))
            //set menu listener
            it.setOnMenuItemClickListener(object : SweetSheet.OnMenuItemClickListener {
                override fun onItemClick(position: Int, menuEntity1: MenuEntity): Boolean {
                    // For example, tapping the third entry (position 2) stores levelList[2].id and
                    // shows levelList[2].name.
                    levelId = levelList[position].id
                    level_name.text = levelList[position].name
                    return true
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and the presence of data are checked; resultCode is not examined.
        if (requestCode == Constants.RESULT_CODE_1 && null != data) {
            // A result without "co_id" leaves coId at 0.
            coId = data.getIntExtra("co_id", 0)
            coName = data.getStringExtra("co_name")

            country_name.text = coName
        }
    }

}
