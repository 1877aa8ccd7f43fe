/*
 * Singleton that sends WeChat authorization requests through AppContext.wxApi and relays
 * EventBusMessage objects on the default EventBus. It also holds constants shared by the Alipay
 * handlers, such as the pay and auth what codes, and the WeChat scope and state.
 */
package com.valmeren.base.util

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.EventBusMessage
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus

/**
 * @description 授权工具类
 *
 */
@SuppressLint("StaticFieldLeak")
class BaseAuthUtils private constructor() {

    /**
     * 发送微信授权请求
     */
    fun sendWeChatAuth(appId: String? = null) {
        val appContext = AppContext

        // The install check runs first, so a missing client returns before any re-initialisation.
        // wxApi must not be null here.
        if (!appContext.wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef")
            return
        }

        // A null or empty appId skips initWeChat and uses wxApi as it stands.
        if (!appId.isNullOrEmpty()) {
            appContext.initWeChat(appId)
        }

        val req = SendAuth.Req()
        req.scope = wxScope
        // WeChat returns state in its auth response, so the receiver can match the response to
        // this request.
        req.state = wxState
        appContext.wxApi!!.sendReq(req)
    }

    fun postEvent(message: EventBusMessage) {
        EventBus.getDefault().post(message)
    }

    companion object {

        val instance = BaseAuthUtils()

        const val alipayAppId = "YOUR_ALIPAY_APP_ID"
        const val alipayPid = "YOUR_ALIPAY_PID"

        const val numberAuthRequest = "number_auth_request"

        const val emptyValue = ""

        /**
         * AliAuthHandler and AliAuthHandlerWithActivity compare incoming what values against these
         * two codes, so senders must use them.
         */
        val payMessageWhat = 1
        val authMessageWhat = 2


        const val wxScope = "snsapi_userinfo"

        const val wxState = "wxb_request"

    }
}
