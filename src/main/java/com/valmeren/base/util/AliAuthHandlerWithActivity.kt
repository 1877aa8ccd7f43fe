/*
 * Follows the same pay and auth flow as AliAuthHandler with two differences. The failure toast
 * takes its Context from the activity field, and success also logs alipayOpenId. Success builds a
 * REQUEST_ALI_AUTH EventBusMessage that carries the auth code and posts it through BaseAuthUtils.
 * The caller assigns activity before an auth result can arrive.
 */
package com.valmeren.base.util

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import com.valmeren.base.bean.AuthResult
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.bean.PayResult

class AliAuthHandlerWithActivity : Handler() {

    /**
     * The caller sets this field. It is read only as the Toast context in the auth failure branch.
     */
    var activity: Activity? = null

    override fun handleMessage(msg: Message) {
        // 支付宝支付结果
        if (msg.what == BaseAuthUtils.payMessageWhat) {
            @Suppress("UNCHECKED_CAST")
            val payResult = PayResult(msg.obj as Map<String, String>)
            payResult.result
            when {
                TextUtils.equals(payResult.resultStatus, "9000") -> {
                }
                else -> {
                }
            }

        } else if (msg.what == BaseAuthUtils.authMessageWhat) {
            val status = "9000"
            @Suppress("UNCHECKED_CAST")
            val authResult = AuthResult(msg.obj as Map<String, String>, true)
            val resultStatus = authResult.resultStatus
            // 判断resultStatus 为“9000”且result_code
            // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
            when {
                // Both resultStatus and resultCode must match. If either is absent,
                // TextUtils.equals returns false and the failure branch runs.
                TextUtils.equals(resultStatus, status) && TextUtils.equals(authResult.resultCode, "200") -> {
                    val message = EventBusMessage()
                    message.messageType = EventBusMessage.MessageType.REQUEST_ALI_AUTH.value
                    message.messageValue = authResult.authCode
                    // Subscribers get the auth code in messageValue and tell this event apart from
                    // others by REQUEST_ALI_AUTH.
                    BaseAuthUtils.instance.postEvent(message)

                    LogUtil.debug(authResult.toString())
                    LogUtil.debug(authResult.alipayOpenId)
                }
                else -> {
                    // 其他状态值则为授权失败
                    LogUtil.debug("Fail: $authResult")
                    // Toast.makeText takes its Context from activity.
                    Toast.makeText(activity, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
