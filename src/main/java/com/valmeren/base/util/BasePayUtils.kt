/*
 * Starts Alipay and WeChat payments and turns the Alipay outcome into toasts and an EventBus
 * event. startAlipay runs the blocking PayTask.pay on a new thread and parses its result string
 * into a map. It passes the map to the static resultHandler as a what-1 Message, which wraps it in
 * Result and switches on resultStatus. payWeChat only sends a PayReq built from WechatOrderInfo,
 * so its outcome does not pass through resultHandler. On Alipay success, the type of the posted
 * event depends on AppContext.paymentType.
 */
package com.valmeren.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.bean.WechatOrderInfo
import com.tencent.mm.opensdk.modelpay.PayReq
import org.greenrobot.eventbus.EventBus

class BasePayUtils private constructor() {

    fun startAlipay(context: Context, paystr: String) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a separate thread.
        val runnable = Runnable {

            // 构造PayTask 对象
            val alipay = PayTask(ActivityUtils.getTopActivity())
            // 调用支付接口，获取支付结果
            val result = alipay.pay(paystr, true)
            LogUtil.debug("result\uff1a$result")

            val params = HashMap<String, String>()
            // The result is split on ';' and each segment on '='. For example,
            // "resultStatus={9000}" stores key resultStatus with value "{9000}", braces included.
            // Segments without '=' are dropped, and only the text between the first and second '='
            // is kept.
            val results = result.split(";")
            for (str in results) {
                val pair = str.split("=")
                if (pair.size > 1)
                    params[pair[0]] = pair[1]
            }

            LogUtil.debug("\u8ba2\u5355\u53c2\u6570\uff1a$params")

            val msg = Message()
            msg.what = 1
            msg.obj = params
            // The worker thread hands the map over here. Processing then runs on the looper that
            // resultHandler was bound to.
            resultHandler.sendMessage(msg)
        }

        val payThread = Thread(runnable)
        payThread.start()
    }

    fun payWeChat(context: Context, orderInfo: WechatOrderInfo?) {
        val appContext = AppContext

        // wxApi must be non-null here. The install check runs before the null check on orderInfo.
        if (!appContext.wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef")
            return
        }

        if (orderInfo == null) {
            return
        }

        // When the order carries an appid, WeChat is re-initialised with it before the request is
        // built.
        orderInfo?.appid?.let { appContext.initWeChat(it) }

        try {
            val req = PayReq()
            req.appId = orderInfo?.appid
            req.partnerId = orderInfo?.partnerId
            req.prepayId = orderInfo?.prepayId
            // WeChat pay requests use this fixed package value.
            req.packageValue = "Sign=WXPay"
            req.nonceStr = orderInfo?.nonceStr
            req.timeStamp = orderInfo?.timestamp
            req.sign = orderInfo?.sign
            appContext.wxApi?.sendReq(req)

        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(e.message)
        }
    }

    companion object {

        /**
         * 获取实例 单例
         */
        val instance = BasePayUtils()


        /**
         * Evaluates to the simple name of BasePayUtils, the class of instance.
         */
        var tag = instance.javaClass.simpleName

        @SuppressLint("HandlerLeak")
        var resultHandler = Handler { msg ->
            when (msg.what) {
                1 -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = Result(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    LogUtil.debug("alipay resultstatus:$resultStatus")
                    LogUtil.debug("alipay result:" + payResult.result)
                    LogUtil.debug("alipay getMemo:" + payResult.memo)

                    // Codes are matched with braces because parsing keeps values exactly as
                    // PayTask returned them.
                    when (resultStatus) {
                        "{9000}" -> {
                            ToastUtils.showShort("\u652f\u4ed8\u6210\u529f")

                            val message = EventBusMessage()
                            // The event type depends on the payment type the web page set.
                            // Any other value posts type -1.
                            message.messageType = when (AppContext.paymentType) {
                                "PAYMENT_TYPE_CERTIFICATION" -> {
                                    EventBusMessage.MessageType.PAY_SUCCESS_CERTIFICATION.value
                                }
                                "PAYMENT_TYPE_HTML_APP_PAY" -> {
                                    EventBusMessage.MessageType.PAY_SUCCESS_HTML_APP_PAY.value
                                }
                                else -> {
                                    -1
                                }
                            }
                            // Posted from resultHandler's thread, with messageType -1 when
                            // paymentType is unrecognised.
                            EventBus.getDefault().post(message)
                        }
                        "{6001}" -> ToastUtils.showShort("\u7528\u6237\u53d6\u6d88")
                        "{6002}" -> ToastUtils.showShort("\u7f51\u7edc\u9519\u8bef")
                        "{8000}" -> ToastUtils.showShort("\u652f\u4ed8\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                        else -> ToastUtils.showShort("\u652f\u4ed8\u5931\u8d25")
                    }
                }
                else -> {
                }
            }

            true
        }
    }

    /**
     * 支付宝支付业务返回参数
     */
    class Result(rawResult: Map<String, String>) {
        var resultStatus: String? = null
        var memo: String? = null
        var result: String? = null

        init {
            // Unknown keys are ignored, and any of the three keys that is missing leaves its field
            // null.
            for (entry in rawResult.entries) {
                when (entry.key) {
                    "resultStatus" -> resultStatus = entry.value
                    "result" -> result = entry.value
                    "memo" -> memo = entry.value
                    else -> {
                    }
                }
            }
        }

        /**
         * Formats the three fields back into the brace-wrapped style of the raw result.
         */
        override fun toString(): String {
            return "resultStatus={ " + resultStatus + " };memo={" + memo +
                    "};result={" + result + "}"
        }
    }
}
