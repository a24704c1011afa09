/*
 * Passes the launching intent to the WeChat SDK with this activity as the event handler, then
 * finishes straight away, so the activity shows nothing of its own.
 */
package com.prirerex.fubao.wxapi

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.hwangjr.rxbus.RxBus
import com.prirerex.fubao.event.WXLoginEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat hands its sign-in result back here: a successful one posts WXLoginEvent with its code.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent routes the intent to this activity's onReq or onResp.
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    /**
     * Posts only a successful SendAuth reply. Errors, cancels and other response types produce no
     * event.
     */
    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus.get().post(WXLoginEvent(resp.code))
        }
    }
}
