/*
 * Settings screen that binds every row to one click handler, which branches on the clicked view's
 * id. Four rows open other screens. One row clears the disk cache and refreshes the size label,
 * one opens a cancellation dialog, and logout resets stored preferences and the activity stack
 * before showing login. start only forwards to initData, which does nothing, so all setup happens
 * in initView.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.CacheDiskUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.AppManager
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.SharedPreferencesUtils
import com.prirerex.fubao.showToast
import com.prirerex.fubao.windowSet
import com.prirerex.fubao.ui.activity.login.LoginActivity
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.ui.dialog.CancellationDialog

class SettingActivity : BaseActivity(), View.OnClickListener {

    private var phone = ""
    private var bindInvCode = ""

    override fun initView() {
        val bundle = intent.extras
        mTopBar.setTitle(getString(R.string.mine_setting))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.user_lay).setOnClickListener(this)//头像
        findViewById<LinearLayout>(R.id.account_lay).setOnClickListener(this)//账户
        findViewById<LinearLayout>(R.id.address_lay).setOnClickListener(this)//收货地址
        findViewById<LinearLayout>(R.id.cache_lay).setOnClickListener(this)//清除缓存
        findViewById<LinearLayout>(R.id.about_lay).setOnClickListener(this)//关于我们
        findViewById<LinearLayout>(R.id.cancellation_lay).setOnClickListener(this)//注销
        findViewById<TextView>(R.id.logout).setOnClickListener(this)//退出

        // The label shows cacheSize (bytes) in whole megabytes with an "M" appended. It is read
        // once here and again after clearing.
        findViewById<TextView>(R.id.cache_size).text = "${CacheDiskUtils.getInstance().cacheSize / 1024 / 1024}M"
    }

    override fun initData() {

    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int = R.layout.activity_my_setting

    /**
     * Each id registered in initView needs a branch here; a click on a view whose id has no branch
     * does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.user_lay -> {//头像
                startActivity(Intent(baseContext, UserInfoActivity::class.java))
            }
            R.id.account_lay -> {//账户
                startActivity(Intent(baseContext, AccountActivity::class.java))
            }
            R.id.address_lay -> {//收货地址
                startActivity(Intent(baseContext, AddressListActivity::class.java))
            }
            R.id.cache_lay -> {
                CacheDiskUtils.getInstance().clear()
                showToast(this, getString(R.string.qingchuchenggong))
                // Integer division truncates: 1,572,864 bytes shows as 1M, and anything under
                // 1,048,576 bytes shows as 0M, so after clearing the label reads 0M only when less
                // than one full megabyte remains.
                findViewById<TextView>(R.id.cache_size).text = "${CacheDiskUtils.getInstance().cacheSize / 1024 / 1024}M"
            }
            R.id.about_lay -> {//关于我们
                startActivity(Intent(this, AboutUsActivity::class.java))
            }
            R.id.cancellation_lay -> {
                val dialog = CancellationDialog(this)
                dialog.show()

                // windowSet is handed the dialog only after show(), so it works on a dialog that
                // is already displayed.
                windowSet(this, dialog)
            }
            R.id.logout -> {//退出

                // The order is fixed: stored preferences are cleared, then
                // AppManager.finishAllActivity runs, and the login screen is started last, after
                // both.
                SharedPreferencesUtils.clear(baseContext)
                AppManager.finishAllActivity()

                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }
}
