/*
 * Account settings screen whose rows open separate screens: password change, phone, email,
 * real-name verification, and the privacy and agreement pages. Verification status comes from
 * UserSession's stored ID card value: any non-empty value marks the account as verified. That
 * value drives both the "已认证" label and a guard that stops RealNameActivity opening again. The
 * label is checked in initView and again in onResume, so it updates after returning from
 * verification.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.RepairPhone1Activity
import com.prirerex.fubao.ui.activity.login.FindPWActivity

import kotlinx.android.synthetic.main.activity_account.*

class AccountActivity : BaseActivity(), View.OnClickListener {
    private var phone = ""
    private var bindInvCode = ""

    override fun layoutId(): Int {
        return R.layout.activity_account
    }

    override fun initData() {


    }

    override fun initView() {
        mTopBar.setTitle(getString(R.string.set_account))
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        // A non-empty stored ID card value counts as verified.
        if (!UserSession.getInstance().getIdCard(this).equals("")){
            tv_is_authentication.text = "已认证"
        }
        repair_pw_lay.setOnClickListener(this)
        repair_phone_lay.setOnClickListener(this)
        repair_email_lay.setOnClickListener(this)
        real_name_authentication_lay.setOnClickListener(this)
        privacy_lay.setOnClickListener(this)
        agreement_lay.setOnClickListener(this)

    }

    override fun start() {
    }

    override fun onClick(v: View?) {

        // A fresh bundle is built on each click. Only the password, privacy and agreement rows put
        // extras in it.
        val bundle = Bundle()
        when (v!!.id) {
            R.id.repair_pw_lay -> {
                // FindPWActivity is reused for changing the password and receives its title in the
                // "title" extra.
                bundle.putString("title", "修改密码")
                startActivity(Intent(baseContext, FindPWActivity::class.java).putExtras(bundle))
            }

            R.id.repair_phone_lay -> {
                startActivity(Intent(baseContext, RepairPhone1Activity::class.java))
            }
            R.id.repair_email_lay -> {
                startActivity(Intent(baseContext, RepairEmailActivity::class.java))
            }
            R.id.real_name_authentication_lay -> {
                if (!UserSession.getInstance().getIdCard(this).equals("")){
                    showToast(this,"您已实名认证")
                    // Returning here stops an already verified user from reaching
                    // RealNameActivity.
                    return
                }
                startActivity(Intent(baseContext, RealNameActivity::class.java))
            }
            R.id.privacy_lay -> {
                // H5UrlActivity selects its page by "type": 2 for privacy, 1 for the agreement.
                bundle.putInt("type", 2)
                startActivity(Intent(baseContext, H5UrlActivity::class.java).putExtras(bundle))
            }
            R.id.agreement_lay -> {
                bundle.putInt("type", 1)
                startActivity(Intent(baseContext, H5UrlActivity::class.java).putExtras(bundle))
            }

        }
    }

    // Re-checks after returning from RealNameActivity. The label is only ever set to verified
    // here, never cleared.
    override fun onResume() {
        super.onResume()
        if (!UserSession.getInstance().getIdCard(this).equals("")){
            tv_is_authentication.text = "已认证"
        }
    }

}
