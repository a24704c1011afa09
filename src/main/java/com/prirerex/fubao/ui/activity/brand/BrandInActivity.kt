/*
 * Collects a brand-joining application from a form (brand name, country, contact person, phone,
 * email, company and code) and posts it to the server. The country is picked in AllCountryActivity
 * and comes back through onActivityResult, which stores its id in coId and shows its name in
 * country_name. The submit button runs checkInfo first and calls brandJoinin only if every field
 * passes; a successful post shows the server message and closes the screen. Separately, levelList
 * fetches a list of levels into levelList and showSweetSheet turns their names into a SweetSheet
 * menu.
 */
package com.prirerex.fubao.ui.activity.brand

import android.content.Intent
import android.view.View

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

class BrandInActivity : BaseActivity(), View.OnClickListener {

    // Stays 0 until a country is returned and is sent as the "country" parameter; checkInfo only
    // checks the displayed country text, not this id.
    private var coId = 0
    private var coName: String? = null
    private var headImg = ""
    private val pathResult = ArrayList<String>()
    private var level_id = 0
    // Replaced wholesale by the server list in levelList(); showSweetSheet reads the names from it
    // in list order.
    private var levelList = ArrayList<LevelListEntity.DataBean>()

    // A new sheet is built on every showSweetSheet call, replacing any earlier one.
    private var mSweetSheet: SweetSheet? = null

    private var hasHosp = false

    override fun start() {
        initData()
    }

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            // Defaults to false when the "hasHos" extra is missing.
            hasHosp = extras.getBoolean("hasHos", false)
        }

        mTopBar.setTitle(getString(R.string.jiamengruzhu))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        country_lay.setOnClickListener(this)

        btn.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun layoutId() = R.layout.activity_brand_in

    override fun onClick(v: View) {
        when (v.id) {
            // Submission happens only when every required field is filled in.
            R.id.btn -> if (checkInfo()) {
                brandJoinin()
            }
            R.id.country_lay -> {
                val intentCountry = Intent(baseContext, AllCountryActivity::class.java)
                // The same request code is matched in onActivityResult to pick up the chosen
                // country.
                startActivityForResult(intentCountry, Constants.RESULT_CODE_1)
            }
        }
    }

    // Checks the fields in a fixed order and stops at the first blank one (empty or whitespace
    // only), so the user sees one message at a time; for example, a brand name of "  " shows the
    // brand-name prompt and returns false without looking at the other fields.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(brand_name.text.toString())) {
            showToast(this, getString(R.string.qingshurupinpaiming))
            return false
        }

        if (StringUtils.isTrimEmpty(country_name.text.toString())) {
            showToast(this, getString(R.string.qingxuanzeguojia))
            return false
        }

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

    // Sends an empty parameter map; a null or empty list in the response leaves levelList and the
    // sheet as they were.
    private fun levelList() {
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().levelList(map,
                object : RetrofitObserver<BaseResponse<LevelListEntity>>(this@BrandInActivity) {
                    override fun onSuccess(response: BaseResponse<LevelListEntity>) {
                        if (response.data.list != null && !response.data.list!!.isEmpty()) {
                            levelList.clear()
                            // The cast requires the server list to be an ArrayList.
                            levelList = response.data.list as ArrayList<LevelListEntity.DataBean>

                            showSweetSheet()
                        }
                    }

                    override fun onServiceError(response: BaseResponse<LevelListEntity>) {
                        showToast(this@BrandInActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                }
        )
    }

    // Sends the raw field text, untrimmed, even though checkInfo tested the trimmed text; coId is
    // whatever the last country selection set.
    private fun brandJoinin() {
        val map = HashMap<String, Any>()
        map["brand_name"] = brand_name.text.toString()
        map["country"] = coId
        map["name"] = co_per.text.toString()
        map["mobile"] = co_phone.text.toString()
        map["email"] = co_mail.text.toString()
        map["company"] = co_name.text.toString()
        map["code"] = co_code.text.toString()

        ApiServerResponse.getInstence().brandJoinin(
                map,
                object : RetrofitObserver<BaseResponse<String>>(this@BrandInActivity) {
                    override fun onSuccess(response: BaseResponse<String>) {
                        showToast(this@BrandInActivity, response.msg)
                        // The screen closes only on success; after a service error it stays open
                        // so the user can correct the form.
                        finish()
                    }

                    override fun onServiceError(response: BaseResponse<String>) {
                        showToast(this@BrandInActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                }
        )

    }

    // Builds one MenuEntity per level in the same order, so menu position i matches levelList[i].
    private fun showSweetSheet() {
        val list = ArrayList<MenuEntity>()
        for (i in 0 until levelList.size) {
            val mm = MenuEntity()
            mm.title = levelList[i].name
            list.add(mm)
        }
        mSweetSheet = SweetSheet(rl)
        mSweetSheet!!.setMenuList(list)
        mSweetSheet!!.setDelegate(RecyclerViewDelegate(true))
        mSweetSheet!!.setBackgroundEffect(BlurEffect(8f))
        // The listener ignores the clicked item and position and returns true.
        mSweetSheet!!.setOnMenuItemClickListener(SweetSheet.OnMenuItemClickListener { _, _ ->
            true
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any returned intent with this request code updates
        // the country; a missing "co_id" gives 0 and a missing "co_name" gives null, which the
        // TextView shows as empty.
        if (requestCode == Constants.RESULT_CODE_1 && data != null) {
            // selected country from AllCountryActivity
            coId = data.getIntExtra("co_id", 0)
            coName = data.getStringExtra("co_name")

            country_name.text = coName
        }

    }

}
