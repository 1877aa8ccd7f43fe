package com.valmeren.base.base

import android.annotation.SuppressLint
import android.content.Context
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.h0_2
import com.blankj.utilcode.util.t_2
import com.valmeren.base.util.DataManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk
import app.config.EnvConfig
import me.jessyan.autosize.AutoSizeConfig
import s5.b_2
import s5.c
import store.DataStore

/**
 * 包含了sdk初始化的内容
 */
class AppContext : BaseAppContext() {
    override fun onCreate() {
        super.onCreate()
        context = this
        h0_2.b(BaseAppContext.appInstance)
        t_2.q().x(false)
        AutoSizeConfig.getInstance().setExcludeFontScale(true)

        if (DataManager.isPrivacyAgreed) {
            initSdks()
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var context: Context? = null
            private set
        var wxApi: IWXAPI? = null
        var uniqueDeviceId: String = ""
        var oaid: String? = ""

        val application get() = BaseAppContext.appInstance

        fun initStatistics() {
            j0.a_2.g()
            j0.a_2.d(BaseAppContext.appInstance)
        }

        fun initReserved() {
        }

        /**
         * 唯一标识
         */
        fun initDeviceInfo() {
            b_2.a(application)
            val deviceId = DeviceUtils.getUniqueDeviceId()
            uniqueDeviceId = deviceId
            if (s5.a_2.o(application)) {
                s5.a_2.e(context, OaidCallback())
            }
        }

        /**
         * 初始化sdk
         */
        fun initSdks() {
            initWeChat()
            initAppSdk()
            initStatistics()
            initX5()
            initReserved()
            if (EnvConfig.currentEnv != EnvConfig.AppEnv.RELEASE.value) {
                n0.a_2.d(n0.a_2.a_3.SANDBOX)
            }
            //初始化设备信息
            initDeviceInfo()
        }

        fun initWeChat(appId: String = EnvConfig.AppConstants.appId) {
            wxApi = WXAPIFactory.createWXAPI(
                context,
                appId,
                true
            )
            wxApi!!.registerApp(appId)
        }


        fun initAppSdk() {
            DataStore.getInstance().init(context!!)
        }

        /**
         * 初始话x5内核
         */
        fun initX5() {
            //x5内核初始化接口
            val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
                override fun onViewInitFinished(arg0: Boolean) {
                }

                override fun onCoreInitFinished() {
                }
            }
            QbSdk.initX5Environment(context, cb)
            val map: MutableMap<String, Any> = HashMap()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)
        }

        class OaidCallback : c {
            override fun onOAIDGetComplete(result: String?) {
                t_2.i("oaid:$result")
                if (result != null) {
                    AppContext.uniqueDeviceId = result
                }
            }

            override fun onOAIDGetError(error: Exception?) {
                t_2.l(error?.message)
            }
        }
    }
}
