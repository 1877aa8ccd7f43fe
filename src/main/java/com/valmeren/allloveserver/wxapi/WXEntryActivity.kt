/*
 * Receives WeChat SDK results: each intent is passed to AppContext.wxApi.handleIntent, which calls
 * back onReq or onResp on this activity. onResp turns share, login and mini-program results into
 * toasts and EventBus messages, then finishes the activity. On API 26, when the theme is
 * translucent or floating, the recorded orientation is cleared by reflection before
 * super.onCreate, and later orientation requests are ignored. isTranslucentWindow decides both
 * cases and falls back to false on any reflection error.
 */
package com.valmeren.allloveserver.wxapi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.EventBusMessage
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Field
import java.lang.reflect.Method

//微信登录 和 分享 会调到此界面
class WXEntryActivity : Activity(),IWXAPIEventHandler {

    /**
     * Sets the activity's recorded orientation to SCREEN_ORIENTATION_UNSPECIFIED through the
     * private mActivityInfo field. It returns false if reflection fails, leaving the orientation
     * unchanged.
     */
    @SuppressLint("WrongConstant")
    fun unlockOrientation(): Boolean {
        return try {
            val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo: ActivityInfo = field.get(this) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // Fix for enhanced protection for Translucent Activities on API 26
    fun isTranslucentWindow(): Boolean {
        return try {
            // The internal Window styleable array lists the window attributes that
            // obtainStyledAttributes then reads from this activity's theme.
            val windowStyleable: IntArray = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val windowAttrs: TypedArray = obtainStyledAttributes(windowStyleable)
            val isTranslucentOrFloating: Method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloating.isAccessible = true
            // The static check takes the attribute set, and the finally block recycles the
            // TypedArray even when invoke throws.
            val value: Boolean = try { isTranslucentOrFloating.invoke(null, windowAttrs) as Boolean } finally { windowAttrs.recycle() }
            isTranslucentOrFloating.isAccessible = false
            value
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 修复在API 26上透明 Activity 无法设置屏幕方向的限制
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
            // Clearing the orientation before super.onCreate means the base onCreate sees
            // SCREEN_ORIENTATION_UNSPECIFIED for this translucent window; the return value is
            // ignored.
            unlockOrientation()
        }
        super.onCreate(savedInstanceState)
        // With a null wxApi nothing is handled, and since finish() is only called from onResp, the
        // activity stays open.
        AppContext.wxApi?.handleIntent(intent, this)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent rather than the starting one; the next
        // line throws NullPointerException when wxApi is null.
        setIntent(intent)
        AppContext.wxApi!!.handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are ignored, and because finish() is not called here the activity stays
     * open.
     */
    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp?) {
        // A null response throws NullPointerException here, before any branch runs.
        LogUtils.d("WXEntryActivity onPayFinish, errCode = " + baseResp!!.errCode)
        LogUtils.d("WXEntryActivity onPayFinish, type = " + baseResp.type)
        if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { //微信分享
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    ToastUtils.showShort("分享成功")
                    // Only a successful share posts an event; cancel and failure just show a
                    // toast.
                    EventBus.getDefault().post(EventBusMessage().apply {
                        messageType = EventBusMessage.MessageType.WECHAT_SHARED_SUCCESS.value
                    })
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastUtils.showShort("取消分享")
                }
                else -> {
                    ToastUtils.showShort("分享失败")
                }
            }
        } else if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) { //微信登录
            LogUtils.d("resp.errCode:" + baseResp.errCode)
            when(baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast is made only on ERR_OK, and the auth code from the response travels
                    // as messageValue of the posted event.
                    val response = baseResp as SendAuth.Resp
                    EventBus.getDefault().post(EventBusMessage().apply {
                        messageType = EventBusMessage.MessageType.WE_CHAT_AUTH_SUCCESS.value
                        messageValue = response.code
                    })
                }
                BaseResp.ErrCode.ERR_USER_CANCEL ->{
                    ToastUtils.showShort("取消登录")
                }
                else -> {
                    ToastUtils.showShort("登录失败")
                }
            }
        } else if (baseResp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // Mini-program launch responses are only logged; nothing is posted.
            val launchMiniProResp: WXLaunchMiniProgram.Resp = baseResp as WXLaunchMiniProgram.Resp
            val extraData = launchMiniProResp.extMsg
            LogUtils.i("resp.errCode:" + launchMiniProResp.errCode)
            LogUtils.i("extraData:$extraData")
        }
        // Every response finishes the activity, including types that none of the branches match.
        finish()
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // While a translucent window on API 26 is detected, requests are dropped; the reflection
        // check runs again on each call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }
}
