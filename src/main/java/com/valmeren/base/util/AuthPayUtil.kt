/*
 * Holds singletons for an auth-and-pay helper and for nested Ali and WeChat helpers. Only Ali has
 * behaviour: a static Handler that turns SDK result maps into toasts and EventUtil events. Message
 * what 1 is a pay result whose resultStatus picks a toast, and success also posts event 6. Message
 * what 2 is an auth result: on success the auth code is posted as the data of event 5, and
 * otherwise a failure toast is shown.
 */
package com.valmeren.base.util

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.valmeren.base.bean.AuthResult
import com.valmeren.base.bean.PayResult

/**
 * @description 授权和支付工具
 *
 */
@SuppressLint("StaticFieldLeak")
class AuthPayUtil private constructor() {

    companion object {

        /**
         * Created when the companion initialises. The private constructor makes this the only
         * instance.
         */
        val instance = AuthPayUtil()

    }

    class Ali private constructor() {

        companion object {

            val instance = Ali()

            @SuppressLint("HandlerLeak")
            var handler = Handler { msg: Message ->
                when (msg.what) {
                    1 -> {
                        @Suppress("UNCHECKED_CAST")
                        val payResult = PayResult(msg.obj as Map<String, String>)
                        val resultStatus = payResult.resultStatus

                        // The when compares strings with equals. A status that matches no branch,
                        // including null, shows the generic failure toast.
                        when (resultStatus) {
                            "{9000}" -> {
                                ToastUtils.showShort("\u652f\u4ed8\u6210\u529f")
                                // Only this branch posts an event; the other status branches only
                                // show toasts.
                                EventUtil.getInstance().postEvent(6)
                            }
                            "{6001}" -> {
                                ToastUtils.showShort("\u7528\u6237\u53d6\u6d88")
                            }
                            "{6002}" -> {
                                ToastUtils.showShort("\u7f51\u7edc\u9519\u8bef")
                            }
                            "{8000}" -> {
                                ToastUtils.showShort("\u652f\u4ed8\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                            }
                            else -> {
                                ToastUtils.showShort("\u652f\u4ed8\u5931\u8d25")
                            }
                        }
                    }
                    2 -> {
                        val status = "9000"
                        @Suppress("UNCHECKED_CAST")
                        val authResult = AuthResult(msg.obj as Map<String, String>, true)
                        val resultStatus = authResult.resultStatus

                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                        if (TextUtils.equals(resultStatus, status) && TextUtils.equals(authResult.resultCode, "200")) {
                            val authCode = authResult.authCode

                            // Subscribers receive the auth code as the data of event 5.
                            EventUtil.getInstance().postEventWithData(5, authCode)

                            LogUtils.d(authResult.toString())
                            LogUtils.d(authResult.alipayOpenId)
                        } else {
                            // 其他状态值则为授权失败
                            ToastUtils.showShort("\u6388\u6743\u5931\u8d25")
                        }
                    }
                    else -> {
                    }
                }
                // Returning true marks the message handled, so Handler.handleMessage is never
                // called.
                true
            }
        }

    }

    /**
     * Holds only a singleton; it has no other members.
     */
    class WeChat private constructor() {

        companion object {

            val instance = WeChat()

        }
    }
}
