/*
 * Runs a login screen with SMS-code login, links to password login, registration, password
 * recovery and two agreement pages, plus WeChat and QQ third-party login. SMS login sends the
 * phone number and code to mobileLogin, saves the returned token and mobile in UserSession, then
 * opens MainActivity. WeChat login sends an SDK auth request, and the auth code later arrives as a
 * WXLoginEvent over RxBus. That code is exchanged for an openid and passed to thirdLogin. QQ login
 * goes through UMShareAPI, which needs onActivityResult forwarded, and also ends in thirdLogin.
 * The type field, set in the click handler before either flow starts, is the channel that
 * thirdLogin reports to the server.
 */
package com.prirerex.fubao.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.RegexUtils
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
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(),View.OnClickListener {
    // Cooldown for the send-code button: 60 s in total with a 1 s tick. The label counts down the
    // remaining seconds while the button stays disabled, and onFinish re-enables it. The timer is
    // started only after the server accepts a code request and is cancelled in onDestroy.
    private val mTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            get_code.text = "${millisUntilFinished / 1000}s后获取"
            get_code.isEnabled = false
        }

        override fun onFinish() {
            get_code.text = "重新发送"
            get_code.isEnabled = true
        }
    }
    override fun layoutId(): Int = R.layout.activity_login

    // Created in initView. initWechatLogin and isWXAppInstalledAndSupported both use it, so they
    // must not run before initView.
    private lateinit var iwxapi: IWXAPI

    // Channel code that thirdLogin sends to the server: 2 for WeChat and 5 for QQ, set on click
    // before each flow starts. It keeps its last value, so a WXLoginEvent handled later reports
    // whichever channel was tapped last.
    var type: Int = 0
    override fun start() {
    }

    override fun initData() {
    }



    override fun initView() {
        // extras is null when the activity is launched without a bundle, and the flag then keeps
        // its default of false.
        if (intent.extras != null) {
            isLogOut = intent.extras!!.getBoolean("isLogOut", false)
        }
        mLayoutStatusView = multipleStatusView
        mBaseLayout.visibility = View.GONE
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this@LoginActivity, "YOUR_WX_APP_ID", false)
        login.setOnClickListener(this)
        pw_login.setOnClickListener(this)
        forget.setOnClickListener(this)
        register.setOnClickListener(this)
        url_1.setOnClickListener(this)
        url_2.setOnClickListener(this)
        get_code.setOnClickListener(this)
        we_chat_login.setOnClickListener(this)
        ali_login.setOnClickListener(this)
        qq_login.setOnClickListener(this)
    }

    // Checks only that the phone and code fields are not blank after trimming, and shows a toast
    // for the first empty one. The phone format is not checked here, unlike the send-code path,
    // which uses isMobileSimple.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            showToast(this, getString(R.string.dengluyanzheng))
            return false
        }
        if (StringUtils.isTrimEmpty(pw.text.toString())) {
            showToast(this, getString(R.string.qingshuruyanzhengma))
            return false
        }

        return true
    }

    private var isLogOut: Boolean = false
    override fun onClick(v: View) {
        // A fresh Bundle is made on each click, and only the forget and agreement branches put
        // values in it.
        val bundle: Bundle = Bundle()
        when (v.id) {
            R.id.login ->
                if (checkInfo()) {
                    login()
                }
            R.id.get_code ->
                if (RegexUtils.isMobileSimple(phone.text.toString())) {
                    getNote()
                } else {
                    showToast(this, "请输入正确的手机号")
                }
            R.id.pw_login ->
                startActivity(Intent(baseContext, LoginPWActivity::class.java))
            R.id.forget ->{
                bundle.putString("title", "忘记密码")
                startActivity(Intent(baseContext, FindPWActivity::class.java).putExtras(bundle))

            }
            R.id.register ->
                startActivity(Intent(baseContext, RegisterActivity::class.java))
            // url_1 and url_2 open the same H5UrlActivity, told apart only by the type extra, 2 or
            // 1.
            R.id.url_1 -> {
                bundle.putInt("type", 2)
                startActivity(Intent(baseContext, H5UrlActivity::class.java).putExtras(bundle))
            }
            R.id.url_2 -> {
                bundle.putInt("type", 1)
                startActivity(Intent(baseContext, H5UrlActivity::class.java).putExtras(bundle))
            }
            // type must be set before the auth starts, because the result handlers read it after
            // the round trip.
            R.id.we_chat_login -> {
                type = 2
                initWechatLogin()
            }
            R.id.qq_login -> {
                type = 5
                initQQLogin()
            }

        }
    }

    // Sends the phone as mobile and the code field's text as captcha. On success the token and
    // mobile are saved before MainActivity starts and this screen finishes, so the session is set
    // when the next screen opens. The !! on userinfo and token throws if the response lacks them.
    private fun login() {
        showLoading()
        val map: MutableMap<String, Any> = mutableMapOf()
        map["mobile"] = phone.text.toString()
        map["captcha"] = pw.text.toString()
        ApiServerResponse.getInstence().mobileLogin(map, object : RetrofitObserver<BaseResponse<LoginEntity>>(this) {
            override fun onSuccess(response: BaseResponse<LoginEntity>) {
                dismissLoading(null)
                UserSession.getInstance().setToken(baseContext, response.data.userinfo!!.token!!)
                UserSession.getInstance().setUserCode(baseContext, response.data.userinfo!!.mobile)
                startActivity(Intent(baseContext, MainActivity::class.java))
                finish()
            }

            override fun onServiceError(response: BaseResponse<LoginEntity>) {
                showToast(this@LoginActivity, response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

        })
    }

    // Requests an SMS code for the mobilelogin event. The cooldown timer starts only on success,
    // so a failed request leaves the button enabled for a retry.
    private fun getNote() {
        showLoading()
        val map: MutableMap<String, Any> = mutableMapOf()
        map["mobile"] = phone.text.toString()
        map["event"] = "mobilelogin"
        ApiServerResponse.getInstence().send(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                mTimer.start()
                showToast(this@LoginActivity, response.msg)

                dismiss()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@LoginActivity, response.msg)
                dismiss()
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /***********************
     * 初始化微信登录
     */
    private fun initWechatLogin() {
        // 判断手机是否安装微信客户端
        if (isWXAppInstalledAndSupported()) {
            // Scope snsapi_userinfo asks for access to user info. The result is not returned to
            // this method; the WXLoginEvent handler receives the code later.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "none"
            iwxapi.sendReq(req)
        } else {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    /****************************
     * 检查微信AppInstalledAndSupported可用性
     */
    private fun isWXAppInstalledAndSupported(): Boolean {
        // Registers the app with the SDK on every call as a side effect, then reports only whether
        // WeChat is installed, not whether it supports the request.
        iwxapi.registerApp("YOUR_WX_APP_ID")
        return iwxapi.isWXAppInstalled
    }

    // 用微信授权码换取openid，再进行第三方登录
    @Subscribe
    fun WXLoginEvent(event: WXLoginEvent) {
        // Receives the auth code as event.unid and exchanges it for an openid using the
        // authorization_code grant. onSuccess and onOtherSuccess are handled the same way, so
        // either success path of RetrofitObserver leads to thirdLogin.
        showLoading()

        ApiServerResponse.getInstence()!!.getWxToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET",event.unid, "authorization_code", object : RetrofitObserver<WXLoginBean>(this) {
         override fun onSuccess(response: WXLoginBean) {
             dismissLoading(null)
            thirdLogin(response.openid,type.toString())
         }

            override fun onOtherSuccess(response: WXLoginBean) {
                dismissLoading(null)
                thirdLogin(response.openid,type.toString())
            }

            override fun onServiceError(response: WXLoginBean) {
                dismissLoading(null)
                showToast(this@LoginActivity,"获取微信token失败！")
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

        })

    }

    private fun initQQLogin() {
        authorization(SHARE_MEDIA.QQ)
    }

    private fun authorization(share_media: SHARE_MEDIA) {
        // getPlatformInfo authorises the user and fetches the profile in one call, and onComplete
        // receives the profile as a string map.
        UMShareAPI.get(this@LoginActivity).getPlatformInfo(this@LoginActivity, share_media, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {
                Log.d("Login", "onStart 授权开始")
            }

            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                Log.d("Login", "onComplete 授权完成")
                // Only openid is passed on; the other values are only read or logged. openid!!
                // throws if the platform leaves it out.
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
                thirdLogin(openid!!,type.toString())
            }

            // Errors and cancellations are only logged, so the user sees no message and the
            // loading state is not touched.
            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                Log.d("Login", "onError 授权失败")
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                Log.d("Login", "onCancel 授权取消")
            }
        })
    }
    // Sends the openid as uid together with the channel type. An empty mobile in the reply means
    // the account has no phone bound yet, so the token is stored and BindingPhoneActivity opens
    // instead of MainActivity. Either way this screen finishes. Unlike login, the mobile is not
    // saved here.
    private fun thirdLogin(openid: String,type:String) {
        showLoading()
        val map = mutableMapOf<String, Any>()
        map.put("uid", openid)
        map.put("type", type)
        ApiServerResponse.getInstence().loginThree(map, object : RetrofitObserver<BaseResponse<LoginEntity>>(this) {
            override fun onSuccess(response: BaseResponse<LoginEntity>) {
                dismissLoading(null)
                if (response.data.userinfo!!.mobile==""){
                    UserSession.getInstance().setToken(baseContext, response.data.userinfo!!.token)
                    startActivity(Intent(baseContext, BindingPhoneActivity::class.java))
                }else{
                    UserSession.getInstance().setToken(baseContext, response.data.userinfo!!.token)
                    startActivity(Intent(baseContext, MainActivity::class.java))
                }
                finish()

            }

            override fun onServiceError(response: BaseResponse<LoginEntity>) {
                dismissLoading(null)
                showToast(this@LoginActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }

        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result lets UMShareAPI finish the QQ authorisation and call the listener
        // set up in authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Cancelling stops ticks that would otherwise update get_code after the activity is
        // destroyed.
        mTimer.cancel()
        super.onDestroy()
    }

}
