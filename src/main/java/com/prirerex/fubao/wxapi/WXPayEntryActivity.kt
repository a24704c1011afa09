/*
 * Uses the same handover as the sign-in entry: the intent goes to the SDK with this activity as
 * handler, and the activity finishes at once. Only pay responses become an event.
 */
package com.prirerex.fubao.wxapi

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.hwangjr.rxbus.RxBus
import com.prirerex.fubao.event.WXPayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat Pay hands its result back here, posted as WXPayEvent: 1 paid, 2 failed, 3 cancelled.
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Ignores responses of any other command type.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // OK maps to paid (1) and user cancel to cancelled (3). Every other error code maps to
            // failed (2).
            RxBus.get().post(WXPayEvent(when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> 1
                BaseResp.ErrCode.ERR_USER_CANCEL -> 3
                else -> 2
            }))
        }
    }
}
