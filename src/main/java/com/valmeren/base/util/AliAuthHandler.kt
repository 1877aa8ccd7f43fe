/*
 * Handler that reads Alipay SDK result maps posted with the what codes from BaseAuthUtils. A pay
 * message only wraps its map in PayResult. An auth message succeeds when resultStatus and
 * resultCode both match. On success it posts the auth code on EventBus through BaseAuthUtils as a
 * REQUEST_ALI_AUTH message, and otherwise it logs and shows a toast. Handler() with no looper
 * argument binds to the looper of the thread that builds it.
 */
package com.valmeren.base.util

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.bean.AuthResult
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.bean.PayResult

class AliAuthHandler : Handler() {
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
                // TextUtils.equals treats two nulls as equal and a single null as unequal, so a
                // missing status or code fails this check.
                TextUtils.equals(resultStatus, status) && TextUtils.equals(authResult.resultCode, "200") -> {
                    val message = EventBusMessage()
                    message.messageType = EventBusMessage.MessageType.REQUEST_ALI_AUTH.value
                    message.messageValue = authResult.authCode
                    BaseAuthUtils.instance.postEvent(message)

                    LogUtil.debug(authResult.toString())
                }
                else -> {
                    // 其他状态值则为授权失败
                    LogUtil.debug("Fail: $authResult")
                    // ToastUtils shows the toast without needing an Activity.
                    ToastUtils.showShort("\u6388\u6743\u5931\u8d25")
                }
            }
        }
    }
}
