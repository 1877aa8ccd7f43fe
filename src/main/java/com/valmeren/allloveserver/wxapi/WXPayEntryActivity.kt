/*
 * Receives WeChat pay results: onCreate and onNewIntent pass the intent to
 * AppContext.wxApi.handleIntent, which calls onResp. A pay response becomes a toast, a PAY_SUCCESS
 * EventBus message on success, and a finish. On API 26, isTranslucentWindow checks the theme by
 * reflection, unlockOrientation clears the recorded orientation before super.onCreate, and
 * setRequestedOrientation ignores requests while that check holds.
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
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.EventBusMessage
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Field
import java.lang.reflect.Method

class WXPayEntryActivity : Activity(), IWXAPIEventHandler
{
    // Clears the recorded orientation to SCREEN_ORIENTATION_UNSPECIFIED through the private mActivityInfo field.
    // It returns false if reflection fails.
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
            // Reads the internal Window styleable array by reflection and resolves it against this
            // activity's theme; any failure returns false, so orientation calls proceed normally.
            val windowStyleable: IntArray = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val windowAttrs: TypedArray = obtainStyledAttributes(windowStyleable)
            val isTranslucentOrFloating: Method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloating.isAccessible = true
            // The finally block recycles the attribute array whether or not the static
            // isTranslucentOrFloating call succeeds.
            val value: Boolean = try { isTranslucentOrFloating.invoke(null, windowAttrs) as Boolean } finally { windowAttrs.recycle() }
            isTranslucentOrFloating.isAccessible = false
            value
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }
    override fun onCreate(savedInstanceState: Bundle?)
    {
        // 修复在API 26上透明 Activity 无法设置屏幕方向的限制
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
            // Runs before super.onCreate so the base onCreate already sees the unspecified
            // orientation; a false result is ignored.
            unlockOrientation()
        }

        super.onCreate(savedInstanceState)

        // If wxApi is null no callback arrives, and the activity is not finished.
        AppContext.wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)
        setIntent(intent)
        // After setIntent, this.intent is the new intent, so the latest WeChat result is the one
        // handled.
        AppContext.wxApi?.handleIntent(this.intent, this)
    }

    // Requests are ignored and do not finish the activity.
    override fun onReq(baseReq: BaseReq)
    {
    }

    override fun onResp(baseResp: BaseResp)
    {
        // Only pay responses are acted on, and finish() runs only inside this branch. Other
        // types leave the activity open.
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when(baseResp.errCode) {

                // Only ERR_OK posts an event, and it sets the message type without setting
                // messageValue.
                BaseResp.ErrCode.ERR_OK -> {
                    ToastUtils.showShort("支付成功")
                    EventBus.getDefault().post(EventBusMessage().apply {
                        messageType = EventBusMessage.MessageType.PAY_SUCCESS.value
                    })
                }
                BaseResp.ErrCode.ERR_USER_CANCEL ->{
                    ToastUtils.showShort("用户取消")
                }
                else -> {
                    ToastUtils.showShort("支付失败")
                }
            }
            finish()
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
            // Requests are dropped while the API 26 translucent check holds; the reflection runs
            // again on each call.
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }
}
