/*
 * Application that, on every process start, sets up logging, screen adaptation and the utility
 * library, and starts the third-party SDKs only if privacy was agreed earlier; on a first start,
 * onPrivacyAgreed starts them later. The companion keeps process-wide state: the context, the
 * WeChat API, the device id, the OAID and the payment type. initSdks runs WeChat, DataStore, the
 * router, X5 and the payment environment in that order, then the device id. The router may already
 * have been set up through initAppContext for pages opened before agreement.
 */
package com.valmeren.base.base

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.EnvUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.valmeren.base.util.DataManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk
import app.config.EnvConfig
import me.jessyan.autosize.AutoSizeConfig
import store.DataStore

/**
 * 包含了sdk初始化的内容
 */
class AppContext : BaseAppContext() {
    override fun onCreate() {
        super.onCreate()
        // Must be set before initSdks, because initWeChat, initAppSdk and initX5 all read context,
        // and initAppSdk dereferences it with !!.
        context = this
        Utils.init(BaseAppContext.appInstance)
        // Turns off LogUtils output, so the LogUtils calls in OaidCallback print nothing.
        LogUtils.getConfig().setLogSwitch(false)
        AutoSizeConfig.getInstance().setExcludeFontScale(true)

        // Nothing from initSdks runs before agreement; onPrivacyAgreed runs it later in the same
        // process.
        if (DataManager.isPrivacyAgreed()) {
            initSdks()
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var context: Context? = null
            private set
        var wxApi: IWXAPI? = null
        /**
         * Empty until initDeviceInfo runs; then OaidCallback replaces it with a non-null OAID when
         * one arrives.
         */
        var uniqueDeviceId: String = ""
        var oaid: String? = ""
        /** What a payment started from a web page is for (PAYMENT_TYPE_...): it names the success event. */
        var paymentType: String? = ""

        val application get() = BaseAppContext.appInstance

        /**
         * Set only by initStatistics; lets initAppContext skip a second setup.
         */
        private var routerReady = false

        val appCompanion get() = this

        fun initStatistics() {
            // The tables must be stored before ARouter.init reads its cache.
            registerRouteTables()
            ARouter.openLog()
            ARouter.init(BaseAppContext.appInstance)
            routerReady = true
        }

        /** Sets up the router when a page opens before privacy is agreed (the terms pages). */
        fun initAppContext() {
            if (!routerReady) initStatistics()
        }

        /** The SDKs of the first start, once the privacy terms are agreed. */
        fun onPrivacyAgreed() {
            initSdks()
        }

        /**
         * ARouter finds its route tables by scanning the installed dex files for the first start
         * of each version. The tables of this build are named here and stored where ARouter keeps
         * the result of that scan, so that it loads them on any runtime.
         */
        private fun registerRouteTables() {
            // Needs BaseAppContext.onCreate to have run, or the !! throws.
            val app = BaseAppContext.appInstance!!
            // Each module name yields a Root and a Providers class name, so 8 names give 16
            // candidates; only classes that load are kept.
            val tables = listOf("arouterapi", "app", "auth", "base", "login", "mine", "receiveOrder", "message")
                .flatMap { listOf("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$it", "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$$it") }
                .filter { runCatching { Class.forName(it) }.isSuccess }
            // Storing the current version name and code marks the stored table list as current for
            // this build, so ARouter loads it without scanning.
            val info = app.packageManager.getPackageInfo(app.packageName, 0)
            // commit writes synchronously, so the values are stored before ARouter.init reads
            // them.
            app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", tables.toSet())
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit()
        }

        fun initReserved() {
        }

        /**
         * 唯一标识
         */
        fun initDeviceInfo() {
            DeviceIdentifier.register(application)
            val deviceId = DeviceUtils.getUniqueDeviceId()
            uniqueDeviceId = deviceId
            if (DeviceID.supportedOAID(application)) {
                // Asynchronous: the result arrives later in OaidCallback, so uniqueDeviceId may
                // still hold the DeviceUtils value for a while.
                DeviceID.getOAID(context, OaidCallback())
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
            // Any environment other than RELEASE points the Alipay SDK at its sandbox.
            if (EnvConfig.currentEnv != EnvConfig.AppEnv.RELEASE.value) {
                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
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
            // The !! cannot fail here, since wxApi was assigned on the line before.
            wxApi!!.registerApp(appId)
        }


        fun initAppSdk() {
            // Throws if context has not been set by onCreate.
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

        class OaidCallback : IGetter {
            override fun onOAIDGetComplete(result: String?) {
                LogUtils.i("oaid:$result")
                // A null result keeps the id from DeviceUtils.
                if (result != null) {
                    AppContext.uniqueDeviceId = result
                }
            }

            override fun onOAIDGetError(error: Exception?) {
                LogUtils.e(error?.message)
            }
        }
    }
}
