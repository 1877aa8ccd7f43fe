/*
 * Receives callbacks from the WeChat open SDK. onCreate and onNewIntent pass the incoming intent
 * to the shared wxApi held by AppContext.appCompanion, and that call delivers the result to onResp
 * on this activity. onResp branches on the response type. A successful type-1 result becomes a
 * WE_CHAT_AUTH_SUCCESS event carrying the auth code, and a successful type-2 result becomes a
 * WECHAT_SHARED_SUCCESS event. A type-19 result only has its ext message logged, and then the
 * activity finishes. The reflection helpers and the setRequestedOrientation override act only on
 * API 26 when the window theme is translucent or floating.
 */
package com.solvevex.allloveserver.wxapi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.t_2
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.EventBusMessage
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import eventbus.EventBusHelper

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        t_2.l("WXEntryActivity onPayFinish, errCode = ${resp!!.errCode}")
        t_2.l("WXEntryActivity onPayFinish, type = ${resp.type}")

        // Each branch keys on resp.type; any type other than 1, 2 and 19 goes straight to finish()
        // with nothing else done.
        if (resp.type == 2) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    ToastUtils.x("分享成功")
                    // Other screens learn of the share success only through this EventBus message,
                    // which carries no value.
                    EventBusHelper.getInstance().post(EventBusMessage().apply {
                        messageType = EventBusMessage.MessageType.WECHAT_SHARED_SUCCESS.value
                    })
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.x("取消分享")
                else -> ToastUtils.x("分享失败")
            }
        } else if (resp.type == 1) {
            t_2.l("resp.errCode:" + resp.errCode)
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast assumes the SDK delivers a SendAuth.Resp for type 1; any other
                    // subclass would throw ClassCastException here.
                    val authResp = resp as SendAuth.Resp
                    val eventBusMessage = EventBusMessage().apply {
                        messageType = EventBusMessage.MessageType.WE_CHAT_AUTH_SUCCESS.value
                        // authResp.code travels as messageValue; a cancel or other error code
                        // posts no event and only passes text to ToastUtils.x.
                        messageValue = authResp.code
                    }
                    EventBusHelper.getInstance().post(eventBusMessage)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.x("取消登录")
                else -> ToastUtils.x("登录失败")
            }
        } else if (resp.type == 19) {
            val launchMiniProgramResp = resp as WXLaunchMiniProgram.Resp

            t_2.i("resp.errCode:" + launchMiniProgramResp.errCode)
            // extMsg is only passed to t_2.i; this branch posts no event, whatever the errCode.
            val extraData = launchMiniProgramResp.extMsg

            t_2.i("extraData:$extraData")
        }
        // Finishing after every handled response keeps this entry activity from staying over the
        // screen that started the SDK call.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check needs SDK_INT to equal API 26 exactly; clearing runs before super.onCreate so
        // the base class starts with an unspecified orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            clearFixedOrientation()
        }
        super.onCreate(savedInstanceState)
        // With a null wxApi the intent is skipped and onResp is not called.
        AppContext.appCompanion.wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing intent first means later getIntent calls return the new intent rather than the
        // launch intent.
        this.intent = intent
        AppContext.appCompanion.wxApi!!.handleIntent(intent, this)
    }

    // Resets the activity's screen orientation to unspecified through reflection
    @SuppressLint("WrongConstant")
    fun clearFixedOrientation(): Boolean {
        // Stays false unless every reflective step succeeds; the callers in this class ignore the
        // returned value.
        var clearFixedOrientationSuccess = false

        try {
            val clazz = Activity::class.java
            val mActivityInfo = clazz.getDeclaredField("mActivityInfo")
            mActivityInfo.isAccessible = true
            // Field.get returns the activity's own ActivityInfo object, so the assignment below
            // changes it in place.
            val activityInfo = mActivityInfo[this] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            mActivityInfo.isAccessible = false
            clearFixedOrientationSuccess = true
        } catch (e: Exception) {
            // Any reflection failure, such as a missing field, is printed and reported as false.
            e.printStackTrace()
        }
        return clearFixedOrientationSuccess
    }


    // Checks through reflection whether the window style is translucent or floating
    fun isTranslucent(): Boolean {
        var isTranslucent = false
        try {
            // Loads the platform's internal styleable class to read the int array of window
            // attribute ids.
            val clazz = Class.forName("com.android.internal.R\$styleable")
            val fieldWindow = clazz.getField("Window")
            var intArrayObject = fieldWindow.get(null) as IntArray
            // Resolves those window attributes against this activity's theme.
            val a = obtainStyledAttributes(intArrayObject)
            val isTranslucentOrFloating =
                    ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloating.isAccessible = true
            // isTranslucentOrFloating is static, hence the null receiver; it decides from the
            // resolved TypedArray.
            isTranslucent = isTranslucentOrFloating.invoke(null, a) as Boolean
            a.recycle()
            isTranslucentOrFloating.isAccessible = false
        } catch (e: Exception) {
            // Lookup or invocation failures fall back to false, so the theme is then treated as
            // opaque.
            e.printStackTrace()
        }

        return isTranslucent
    }


    /**
     * isTranslucent reflects on every call, so each request on API 26 repeats the lookup.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            // On API 26 with a translucent or floating theme the request is dropped silently and
            // never reaches Activity.
            return
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}
