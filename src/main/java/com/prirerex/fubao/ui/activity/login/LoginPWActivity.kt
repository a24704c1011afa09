/*
 * Signs a user in by phone number and password, or by a WeChat or QQ identity, then stores the
 * session token and opens the next screen. Button taps all arrive at onClick; the login button
 * validates the fields and posts them, while the WeChat and QQ buttons first record a numeric type
 * and then start an asynchronous authorization. The WeChat result comes back as a bus event, is
 * exchanged for an openid and passed to thirdLogin; the QQ result arrives through the Umeng
 * listener, which also calls thirdLogin. Because thirdLogin reads the type field long after the
 * tap, type must be set before each authorization starts.
 */
package com.prirerex.fubao.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.bean.LoginEntity
import com.prirerex.fubao.bean.WXLoginBean
import com.prirerex.fubao.event.WXLoginEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.MainActivity
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.hwangjr.rxbus.annotation.Subscribe
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.utils.Log
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class LoginPWActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initView; isWXAppInstalledAndSupported registers the app on this instance before
     * each install check, so initWechatLogin must not run before initView.
     */
    private var iwxapi: IWXAPI? = null
    // third-party login type sent to the server
    private var type: Int = 0
    private var isLogOut = false
    override fun layoutId(): Int = R.layout.activity_login_pw

    override fun initView() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        findViewById<TextView>(R.id.login).setOnClickListener(this)
        findViewById<TextView>(R.id.forget).setOnClickListener(this)
        findViewById<TextView>(R.id.mobile_login).setOnClickListener(this)
        findViewById<TextView>(R.id.register).setOnClickListener(this)
        findViewById<TextView>(R.id.url_1).setOnClickListener(this)
        findViewById<TextView>(R.id.url_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.we_chat_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.ali_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.qq_login).setOnClickListener(this)

    }

    override fun initData() {
    }

    override fun start() {
    }

    /**
     * Checks phone before password and stops at the first blank field, so at most one toast
     * appears; isTrimEmpty also treats whitespace-only input as blank.
     */
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
            showToast("请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.pw).text.toString())) {
            showToast("请输入登录密码")
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        // A new bundle is made on every tap; only the forget and url branches put extras in it.
        val bundle = Bundle()

        when (v.id) {
            R.id.forget -> {
                bundle.putString("title", "忘记密码")
                startActivity(Intent(baseContext, FindPWActivity::class.java).putExtras(bundle))
            }
            R.id.mobile_login -> {
                startActivity(Intent(baseContext, LoginActivity::class.java))
            }
            R.id.we_chat_login -> {
                // Set before initWechatLogin because the WeChat reply is asynchronous and
                // thirdLogin reads this value only when the reply arrives.
                type = 2
                initWechatLogin()
            }
            R.id.qq_login -> {
                type = 5
                initQQLogin()
            }
            R.id.ali_login -> {
                type = 1
            }
            R.id.register -> {
                startActivity(Intent(baseContext, RegisterActivity::class.java))
            }
            R.id.url_1 -> {
                // url_1 and url_2 open the same H5UrlActivity and differ only in the type extra, 2
                // and 1 respectively.
                bundle.putInt("type", 2)
                startActivity(Intent(baseContext, H5UrlActivity::class.java).putExtras(bundle))
            }
            R.id.url_2 -> {
                bundle.putInt("type", 1)
                startActivity(Intent(baseContext, H5UrlActivity::class.java).putExtras(bundle))
            }
            R.id.login -> {
                // login runs only after checkInfo returns true, so both fields are non-blank when
                // they are posted.
                if (checkInfo()) login()
            }
        }
    }


    private fun login() {
        showLoading()
        val params = HashMap<String, Any>()
        // The raw field text is sent without trimming; checkInfo only used a trimmed copy to test
        // for blankness.
        params["account"] = findViewById<EditText>(R.id.phone).text.toString()
        params["password"] = findViewById<EditText>(R.id.pw).text.toString()
        // Every callback dismisses the loading indicator that showLoading opened just above, on
        // success and on both kinds of failure.
        ApiServerResponse.getInstence().login(params, object : RetrofitObserver<BaseResponse<LoginEntity>>(this) {
            override fun onSuccess(response: BaseResponse<LoginEntity>) {
                dismissLoading()
                // Token and mobile are saved before MainActivity starts, and finish then removes
                // this screen so Back does not return to the login form.
                UserSession.getInstance().setToken(baseContext, response.data.userinfo?.token!!)
                UserSession.getInstance().setUserCode(baseContext!!, response.data.userinfo!!.mobile)
                startActivity(Intent(baseContext, MainActivity::class.java))
                finish()
            }

            override fun onServiceError(response: BaseResponse<LoginEntity>) {
                showToast(response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 初始化微信登录
     */
    private fun initWechatLogin() {
        if (isWXAppInstalledAndSupported()) {
            val req: SendAuth.Req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "none"
            // sendReq only hands the request to WeChat; the authorization result reaches this
            // activity later through the WXLoginEvent subscriber.
            iwxapi!!.sendReq(req)
        } else {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Registration happens on every check, so each WeChat login attempt re-registers before
     * testing whether the app is installed.
     */
    private fun isWXAppInstalledAndSupported(): Boolean {
        iwxapi!!.registerApp("YOUR_WX_APP_ID")
        return iwxapi!!.isWXAppInstalled
    }


    /**
     *
     * 微信登录状态回调处理
     */
    @Subscribe()
    fun WXLoginEvent(event: WXLoginEvent) {
        showLoading()
        ApiServerResponse.getInstence().getWxToken(
                "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", event.unid, "authorization_code",
                object : RetrofitObserver<WXLoginBean>(this) {
                    override fun onSuccess(data: WXLoginBean) {
                        dismissLoading()
                        thirdLogin(data.openid, type.toString())
                    }

                    override fun onServiceError(data: WXLoginBean) {
                        dismissLoading()
                        showToast( "获取微信token失败！")
                    }

                    // Handled exactly like onSuccess, so either success path continues to
                    // thirdLogin with the openid.
                    override fun onOtherSuccess(data: WXLoginBean) {
                        dismissLoading()
                        thirdLogin(data.openid, type.toString())
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    private fun initQQLogin() {
        authorization(SHARE_MEDIA.QQ)
    }

    /**
     * Results come only through the listener, and only if onActivityResult forwards the activity
     * result to UMShareAPI.
     */
    private fun authorization(share_media: SHARE_MEDIA) {
        UMShareAPI.get(this).getPlatformInfo(this, share_media, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {
                Log.d("Login", "onStart 授权开始")
            }

            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                Log.d("Login", "onComplete 授权完成")

                // Of the values read, only openid is passed on; name, gender and iconurl are just
                // logged.
                val uid = map["uid"]
                val openid = map["openid"]
                val unionid = map["unionid"]
                val access_token = map["access_token"]
                val refresh_token = map["refresh_token"]
                val expires_in = map["expires_in"]
                val name = map["name"]
                val gender = map["gender"]
                val iconurl = map["iconurl"]

                Log.d("Login", "openid=" + openid + ",iconurl=" + iconurl + ",name=" + name + ",gender=" + gender)
                thirdLogin(openid!!, type.toString())
            }

            // Failure and cancel only log, so the user stays on this screen with no message; no
            // loading indicator was shown yet, so none needs dismissing.
            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                Log.d("Login", "onError 授权失败")

            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                Log.d("Login", "onCancel 授权取消")

            }
        })
    }

    /**
     * The uid parameter carries the platform openid, and loginType is the string form of type, for
     * example "2" for WeChat or "5" for QQ.
     */
    private fun thirdLogin(uid: String, loginType: String) {
        showLoading()
        val params = HashMap<String, Any>()
        params["uid"] = uid
        params["type"] = loginType
        ApiServerResponse.getInstence().loginThree(params, object : RetrofitObserver<BaseResponse<LoginEntity>>(this) {
            override fun onSuccess(data: BaseResponse<LoginEntity>) {
                dismissLoading()
                // The token is stored in both branches; an empty mobile, for example "", sends the
                // user to BindingPhoneActivity, while any other value goes to MainActivity. Unlike
                // password login, no user code is saved here.
                if (data.data.userinfo!!.mobile == "") {
                    UserSession.getInstance().setToken(baseContext, data.data.userinfo!!.token)
                    startActivity(Intent(baseContext, BindingPhoneActivity::class.java))
                } else {
                    UserSession.getInstance().setToken(baseContext, data.data.userinfo!!.token)
                    startActivity(Intent(baseContext, MainActivity::class.java))
                }
                // Runs in both branches, so this login screen is closed whichever activity was
                // started.
                finish()
            }

            override fun onServiceError(data: BaseResponse<LoginEntity>) {
                dismissLoading()
                showToast(data.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to Umeng, which is how the QQ authorization listener in
        // authorization receives its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

    }

}
