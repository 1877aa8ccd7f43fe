/*
 * Handles WeChat open SDK payment responses. onCreate and onNewIntent pass the intent to the
 * shared wxApi in AppContext.appCompanion, which then calls onResp here. Only a type-5 response is
 * acted on. For that type, ERR_OK passes the success text to ToastUtils.x and posts a PAY_SUCCESS
 * EventBus message, a user cancel or any other code passes its own text instead, and in every case
 * the activity then finishes. The orientation helpers and the override act only on API 26 with a
 * translucent or floating theme.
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
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.EventBusMessage
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import eventbus.EventBusHelper

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The check needs API 26 exactly; the orientation is cleared before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            clearFixedOrientation()
        }
        super.onCreate(savedInstanceState)
        // A null wxApi skips handling, so onResp is not called.
        AppContext.appCompanion.wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent first so the handled intent and getIntent agree.
        this.intent = intent
        AppContext.appCompanion.wxApi?.handleIntent(this.intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    override fun onResp(baseResp: BaseResp) {
        // Only type 5 is handled; for any other type nothing in this method runs, finish included.
        if (baseResp.type == 5) {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    ToastUtils.x("支付成功")
                    val messageEvent = EventBusMessage().apply {
                        messageType = EventBusMessage.MessageType.PAY_SUCCESS.value
                    }
                    // Subscribers see only the message type; no order data travels with it.
                    EventBusHelper.getInstance().post(messageEvent)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.x("用户取消")
                else -> ToastUtils.x("支付失败")
            }
            finish()
        }
    }

    // Resets the activity's screen orientation to unspecified through reflection
    @SuppressLint("WrongConstant")
    fun clearFixedOrientation(): Boolean {
        // Stays false unless the field lookup, read and write all succeed; the result is unused in
        // this class.
        var clearFixedOrientationSuccess = false

        try {
            val clazz = Activity::class.java
            val mActivityInfo = clazz.getDeclaredField("mActivityInfo")
            mActivityInfo.isAccessible = true
            // The ActivityInfo is read from the Activity superclass field and modified in place.
            val activityInfo = mActivityInfo[this] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            mActivityInfo.isAccessible = false
            clearFixedOrientationSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return clearFixedOrientationSuccess
    }


    // Checks through reflection whether the window style is translucent or floating
    fun isTranslucent(): Boolean {
        var isTranslucent = false
        try {
            // Reads the internal Window styleable id array so it can be resolved against this
            // activity's theme.
            val clazz = Class.forName("com.android.internal.R\$styleable")
            val fieldWindow = clazz.getField("Window")
            var intArrayObject = fieldWindow.get(null) as IntArray
            val a = obtainStyledAttributes(intArrayObject)
            val isTranslucentOrFloating =
                    ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloating.isAccessible = true
            // The static hidden method is invoked with a null receiver; any reflection failure
            // leaves the result false.
            isTranslucent = isTranslucentOrFloating.invoke(null, a) as Boolean
            a.recycle()
            isTranslucentOrFloating.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isTranslucent
    }


    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Drops orientation requests on API 26 for translucent or floating themes; otherwise
        // defers to Activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            return
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}
