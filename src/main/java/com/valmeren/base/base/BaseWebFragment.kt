/*
 * Hosts an X5 WebView page and exposes this fragment to it as the JavaScript object "JSHandle", so
 * the page can call native features: scanning, contacts, location, image picking, payment, routing
 * and title-bar control. Most bridge methods either start an Android flow whose outcome comes back
 * through onActivityResult, a permission callback, a location listener or an EventBus event. The
 * outcome is then passed back by loading a "javascript:" URL that names a page function such as
 * resultCodeScan or setWineryUserInfo. WebView lookups go through findViewCached, whose cache is
 * emptied in onDestroyView. The host must call setOnWebInteractiveListener before initData runs,
 * or onWebInit and the title-bar and close callbacks are not delivered.
 */
package com.valmeren.base.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valmeren.base.R
import com.valmeren.base.bean.AddressBean
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.bean.UserBean
import com.valmeren.base.bean.WechatOrderInfo
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.player.FullPlayerActivity
import com.valmeren.base.util.Base64Util
import com.valmeren.base.util.BasePayUtils
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.EventUtil
import com.valmeren.base.util.FileSizeUtil
import com.valmeren.base.util.LogUtil
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.yzq.zxinglibrary.android.CaptureActivity
import app.extensions.hide
import app.extensions.show
import app.extensions.showToast
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebInteractiveListener
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import com.amap.api.location.AMapLocationClient
import com.donkingliang.imageselector.utils.ImageSelector
import java.io.File

/**
 * 基础webview
 *
 */
@Route(path = "/base/webFragment")
class BaseWebFragment : BaseFragment() {

    /**
     * Maps view ids to views found under this fragment's root; only non-null lookups are stored,
     * and clearViews empties it when the view is destroyed so a recreated view is looked up again.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The three request codes (1, 0 and 3) are distinct, so onActivityResult can tell the
     * contact-picker, image-picker and scanner results apart.
     */
    private val contactRequestCode = 1
    private var filePickRequestCode = 0
    private val scanRequestCode = 3

    /**
     * Set by the host; the page reads it through checkLoadInHome.
     */
    var loadInHome = false

    private var currentUrl: String = ""
    /**
     * Filled by getWechatPayAuthHost; while it is empty, shouldOverrideUrlLoading sends its
     * built-in fallback Referer instead.
     */
    private var wechatAuthHost: String = ""  //微信支付Referer使用的域名

    private var webInteractiveListener: WebInteractiveListener? = null
    
    /**
     * 处理图片压缩并回传给H5
     */
    private fun compressAndSendImage(filePath: String) {
        // Luban writes the compressed copy into the app's external cache directory; inputs below
        // the ignoreBy threshold of 200 (Luban counts in KB) are passed through uncompressed.
        Luban.with(requireActivity()).load(filePath)
            .ignoreBy(200)
            .setTargetDir(PathUtils.getExternalAppCachePath())
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    LogUtil.debug("zip start")
                }

                // The compressed file is Base64-encoded and sent to the page's resultImgByBase64
                // as a data URI. The URI is always labelled image/png, whatever the source format.
                override fun onSuccess(index: Int, file: File) {
                    LogUtil.debug("文件路径处理：" + file.absolutePath)
                    val fileSize = FileSizeUtil.getFileSize(file.absolutePath)
                    LogUtil.debug("压缩后文件大小：$fileSize")

                    val fileBase64 = Base64Util.encodeFileToBase64(file)
                    val base64 = "data:image/png;base64,$fileBase64"
                    LogUtil.debugLong("debug", "fileBase64:  $base64")

                    PosterHandler.instance!!.post {
                        (findViewCached<WebView>(R.id.webView))?.loadUrl("javascript:resultImgByBase64('$base64')")
                    }
                }

                // A compression failure only shows a toast, so the page receives no
                // resultImgByBase64 call for that pick.
                override fun onError(index: Int, e: Throwable) {
                    ToastUtils.showShort("文件不可用，请重新选择")
                    LogUtil.debug("zip error :" + e.message)
                }
            }).launch()
    }


    @JavascriptInterface
    fun back() {
        LogUtil.log("back")

        // Page history is used first; only when there is nothing to go back to does the call fall
        // through to closePage, which does nothing if no listener is set.
        PosterHandler.instance?.post {
            val webView = findViewCached<WebView>(R.id.webView)!!
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                closePage()
            }
        }
    }

    @JavascriptInterface
    fun backByNative() {
        LogUtil.log("backByNative")
        // Same behaviour as back; both names stay callable from the page.
        PosterHandler.instance?.post {
            val webView = findViewCached<WebView>(R.id.webView)!!
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                closePage()
            }
        }
    }

    @JavascriptInterface
    fun backToHome() {
        PosterHandler.instance!!.post {
        }
    }

    @JavascriptInterface
    fun closePage() {
        // Closing is left to the host through the listener, so with no listener registered the
        // call has no effect.
        webInteractiveListener?.onClosePage()
    }

    @JavascriptInterface
    fun checkLoadInHome(): Boolean {
        LogUtil.log("checkLoadInHome:$loadInHome")
        return loadInHome
    }

    @JavascriptInterface
    fun codeScan() {
        // The scanner opens only when every requested permission is granted; its result returns
        // through onActivityResult under scanRequestCode.
        XXPermissions.with(this)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        val intent = Intent(requireContext(), CaptureActivity::class.java)
                        startActivityForResult(intent, scanRequestCode)
                    }
                }

                // A plain denial is silent; the settings hint appears only when the permission is
                // permanently denied.
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        ToastUtils.showLong("该功能需要使用相机权限，请在应用设置>权限中开启权限")
                    }
                }

            })
    }

    @JavascriptInterface
    fun doCheckedAddress(addressJson: String) {
        LogUtil.log("doCheckedAddress:$addressJson")
        // An empty string returns without finishing the host activity, so the address picker stays
        // open.
        if(addressJson.isEmpty()){
            return
        }
        val gson = Gson()
        // The parsed AddressBean is handed to whichever activity started the host for a result, as
        // the "addressBean" extra with RESULT_OK, and then the host activity finishes.
        val addressBean = gson.fromJson(addressJson, AddressBean::class.java)
        val intent = Intent()
        intent.putExtra("addressBean", addressBean)
        requireActivity().setResult(Activity.RESULT_OK,intent)
        requireActivity().finish()
    }

    @JavascriptInterface
    fun getLocation() {
        LogUtil.debug("JavascriptInterface  getLocation")
        // Both coarse and fine location are required; the single fix is reported to the page's
        // getCityCode.
        XXPermissions.with(requireContext())
            .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        // The AMap privacy-consent calls are made before the client is
                        // constructed, as AMap requires before a location client is created.
                        AMapLocationClient.updatePrivacyAgree(ActivityUtils.getTopActivity(), true)
                        AMapLocationClient.updatePrivacyShow(ActivityUtils.getTopActivity(), true, true)
                        val locationSingle = AMapLocationClient(ActivityUtils.getTopActivity())
                        val clientOption = AMapLocationClientOption()
                        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                        clientOption.setOnceLocation(true)
                        clientOption.setOnceLocationLatest(true)
                        clientOption.setMockEnable(false)
                        clientOption.setNeedAddress(true)
                        locationSingle.setLocationOption(clientOption)
                        // The listener stops and destroys the client on its first callback,
                        // whether or not that callback succeeded, so each call yields at most one
                        // report.
                        locationSingle.setLocationListener {
                            LogUtils.d("开启定位")
                            locationSingle.stopLocation()
                            locationSingle.onDestroy()
                            // Only errorCode 0 (AMap's success code) reaches the page; failed
                            // fixes are dropped without telling the page.
                            if (it.errorCode == 0) {
                                LogUtils.d("定位结果：" + it.toStr())
                                PosterHandler.instance?.post {
                                    findViewCached<WebView>(R.id.webView)!!.loadUrl("javascript:getCityCode('" + it.cityCode + "')")
                                }
                            }
                        }
                        locationSingle.startLocation()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        ToastUtils.showShort("请开启定位权限后再试试")
                    }
                }
            })

    }

    @JavascriptInterface
    fun getUserData(): String {
        LogUtils.d("web获取token")
        // Returned synchronously as a JSON string with the keys userName, userId and userToken,
        // e.g. {"userName":"a","userId":"1","userToken":"t"}.
        val data = HashMap<String, String>()
        data["userName"] = DataManager.getUserName()
        data["userId"] = DataManager.getUserId()
        data["userToken"] = DataManager.getToken()
        return Gson().toJson(data)
    }


    @JavascriptInterface
    fun getWechatPayAuthHost(host: String) {
        // An empty host leaves the previous value in place.
        if (host.isNotEmpty()) {
            LogUtils.d("host:$host")
            wechatAuthHost = host.substring(0, host.length - 1)
            LogUtils.d("wechatPayAuthHost:$wechatAuthHost")
        }
    }

    @SuppressLint("Range")
    private fun readContactPhone(data: Intent) {
        try {
            val contactData = data.data
            val resolver = requireContext().contentResolver

            // The URI is the phone row picked in openAddressBook, so the "data1" column read below
            // is that row's number column.
            val c = resolver.query(contactData!!, null, null, null, null)
            try {
            if (c != null && c.moveToFirst()) {
                val contactName: String = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                var phoneNumber: String = c.getString(c.getColumnIndex("data1"))
                // The +86 prefix and all spaces are removed, so "+86 138 0000 0000" becomes
                // "13800000000" before it is passed to onSelectContact.
                phoneNumber = phoneNumber.replace("+86", "")
                phoneNumber = phoneNumber.replace(" ", "")
                c.close()
                LogUtils.d("读取通讯录的号码:$phoneNumber")
                PosterHandler.instance!!.post {
                    findViewCached<WebView>(R.id.webView)?.loadUrl("javascript:onSelectContact('$phoneNumber')")
                }
            } else {
                LogUtils.d("数据库游标不存在")
            }
            } finally {
                c?.close()
            }
        } catch (e: Exception) {
            // Any failure (no data URI, a missing column, a query error) is only logged, and the
            // page gets no callback.
            LogUtils.d("获取号码失败：" + e.message)
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch requires non-null data, so a cancelled picker or scanner that returns no
        // Intent is ignored.
        if (requestCode == filePickRequestCode && data != null) {
            val result = data.getStringArrayListExtra("select_result")
            if (result != null) {
                try {
                    val filePath = result[0]
                    // 无法解码为图片时抛出异常
                    BitmapFactory.decodeFile(filePath, BitmapFactory.Options()).width

                    LogUtil.debug("filePath:$filePath")
                    // A path with no dot makes lastIndexOf return -1; substring then throws, and
                    // the catch below shows the same "file unusable" toast.
                    val suffix = filePath.substring(filePath.lastIndexOf("."))
                    // The comparison ignores case, so both "a.gif" and "a.GIF" are rejected.
                    if (suffix.equals(".gif", ignoreCase = true)) {
                        ToastUtils.showShort("文件不可用，请重新选择")
                        return
                    }
                    compressAndSendImage(filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("文件不可用，请重新选择")
                }

            }
        } else if (requestCode == contactRequestCode && data != null) {
            readContactPhone(data)
        } else if (requestCode == scanRequestCode && data != null) {
            // codedContent is the scanner's result extra.
            val result = data.getStringExtra("codedContent")
            LogUtils.i("扫描结果为：$result")
            // The scan text is escaped for a single-quoted JS string first, e.g. it's becomes
            // it\'s. Backslashes are replaced before quotes so that the added escapes are not
            // doubled.
            PosterHandler.instance!!.post {
                findViewCached<WebView>(R.id.webView)?.loadUrl("javascript:resultCodeScan('${escapeJsString(result)}')")
            }

        }
    }

    /**
     * 转义放入JS单引号字符串中的内容
     */
    private fun escapeJsString(value: String?): String? =
        value?.replace("\\", "\\\\")?.replace("'", "\\'")?.replace("\n", "\\n")?.replace("\r", "\\r")

    override fun getLayoutId() = R.layout.fragment_web


    override fun initData() {
        initWebView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is taken from the cache and destroyed before the cache is cleared; in the
        // other order the lookup would run against the old cache too late.
        findViewCached<WebView>(R.id.webView)?.destroy()
        clearViews()
    }

    /**
     * 统一处理支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceive(eventBusMessage: EventBusMessage) {
        // Other message types are ignored; on this one the page's aliAppPaySuccess is called.
        if (eventBusMessage.messageType == EventBusMessage.MessageType.PAY_SUCCESS_HTML_APP_PAY.value) {
            LogUtil.log("paySuccess")
            PosterHandler.instance?.post {
                findViewCached<WebView>(R.id.webView)?.loadUrl("javascript:aliAppPaySuccess()")
            }
        }
    }

    /**
     * H5支付宝APP原生支付
     *
     * @param payStr
     */
    @JavascriptInterface
    fun aliAppPay(payStr: String) {
        LogUtil.log("h5 ali原生支付:$payStr")
        // aliAppPay and wxAppPay both set this payment-type string before handing off to the
        // payment SDK.
        AppContext.appCompanion.paymentType = "PAYMENT_TYPE_HTML_APP_PAY"

        PosterHandler.instance!!.post {
            BasePayUtils.instance.startAlipay(requireContext(), payStr)
        }
    }

    @JavascriptInterface
    fun getIsShowInView(): Boolean {
       return isVisibleState()
    }

    @JavascriptInterface
    fun changeHomeBottomBarVisible(isVisible: Boolean) {
        LogUtil.log("changeHomeBottomBarVisible:$isVisible")
        webInteractiveListener?.setHomeBottomBarVisible(isVisible)
    }

    @JavascriptInterface
    fun changeTitleBar(isShow: Boolean, type: Int) {
        LogUtil.log("changeTitleBar:$isShow")
        webInteractiveListener?.setTitleBarVisibleWithType(isShow, type)

    }

    @JavascriptInterface
    fun changeTitleBar(isShow: Boolean) {
        LogUtil.log("changeTitleBar:$isShow")
        webInteractiveListener?.setTitleBarVisible(isShow)
    }

    /**
     * 展示登录提示弹窗
     */
    @JavascriptInterface
    fun showLoginHint() {
        LogUtils.d("showLoginHint")
        UIHelper.showLoginDialog(requireContext())
    }

    /**
     * 跳转路由地址
     *
     * @param route 路由地址
     */
    @JavascriptInterface
    fun openActivityByLocalRoute(route: String, json: String?) {
        LogUtils.d("openActivityByRoute: $route")
        // The JSON, which may be null, travels under the "extra" key for the target screen to
        // read.
        val bundle = Bundle().apply {
            putString("extra",json)
        }
        RouteUtil.navigateWithBundle(route, bundle)
    }

    @JavascriptInterface
    fun openAddressBook() {
        LogUtil.log("打开通讯录")
        XXPermissions.with(requireContext()).permission(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
        ).request(object :
            OnPermissionCallback {

            // The contact picker opens only when both READ_PHONE_STATE and READ_CONTACTS are
            // granted; the pick comes back under contactRequestCode.
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                LogUtils.d("XXPermissions all:$all")
                if (all) {
                    val intent =
                        Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                    startActivityForResult(intent, contactRequestCode)
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                if (never) {
                    ToastUtils.showLong("该功能需要使用读取联系人权限，请在应用设置>权限中开启权限")
                    // The settings screen opens 2000 ms later, giving the long toast time to be
                    // read first.
                    PosterHandler.instance!!.postDelayed({
                        PermissionUtils.launchAppDetailsSettings()
                    }, 2000)
                }
            }
        })
    }

    /**
     * 播放示例视频
     *
     * @param url
     */
    @JavascriptInterface
    fun playExampleVideo(url: String) {
        PosterHandler.instance!!.post {
            val intent = Intent(requireContext(), FullPlayerActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    /**
     * 设置标题栏颜色
     */
    @JavascriptInterface
    fun setTitleBarColor(color:String){
        LogUtil.log("setTitleBarColor: $color")
        webInteractiveListener?.setTitleBarColor(color)
    }

    /**
     * 查询用户信息并回传给H5
     */
    @JavascriptInterface
    fun queryWineryUserInfo() {
        // Without a stored token the page receives an empty string and no request is made.
        if (DataManager.getToken().isEmpty()) {
            // The page's calls arrive on the bridge thread; the WebView takes calls on the UI thread only.
            PosterHandler.instance.post { findViewCached<WebView>(R.id.webView)?.loadUrl("javascript:setWineryUserInfo('')") }
            return
        }
        // The request is bound to this fragment's lifecycle through RxRequest.bindLifecycle.
        RxRequest.bindLifecycle(
            ApiManager.createService(BaseApi::class.java).getUserInfo(), this
        ).subscribe(object : HttpObserver<UserBean.UserDTO>(false) {
            // On error the page still gets a user object, built only from locally stored token, id
            // and name, without gradeName.
            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                val params = HashMap<String, String?>()
                params["token"] = DataManager.getToken()
                params["id"] = DataManager.getUserId()
                params["userName"] = DataManager.getUserName()
                PosterHandler.instance!!.post {
                    findViewCached<WebView>(R.id.webView)?.loadUrl("javascript:setWineryUserInfo('" + Gson().toJson(params) + "')")
                }
            }

            override fun onSuccess(response: BaseResponse<UserBean.UserDTO>?) {
                // A null response or resultObj sends nothing to the page. On success the name and
                // gradeName come from the server, while token and id come from local storage.
                response?.resultObj?.let { userInfo ->
                    val params = HashMap<String, String?>()
                    params["token"] = DataManager.getToken()
                    params["id"] = DataManager.getUserId()
                    params["userName"] = userInfo.username
                    params["gradeName"] = userInfo.gradeName
                    PosterHandler.instance!!.post {
                        findViewCached<WebView>(R.id.webView)?.loadUrl("javascript:setWineryUserInfo('" + Gson().toJson(params) + "')")
                    }
                }
            }
        })
    }


    /**
     * 设置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // The cache directory is created before setAppCachePath points at it.
        ensureCacheDir()
        val webView = findViewCached<WebView>(R.id.webView)
        webView?.settings?.let {
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.databaseEnabled = true
            it.loadsImagesAutomatically = true
            it.allowFileAccess = true
            it.setGeolocationEnabled(true)
            it.setAppCacheEnabled(true)
            it.setAppCachePath(DataManager.getWebViewCachePath(requireContext()))
            it.textZoom = 100
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.domStorageEnabled = true
        }

        // Only @JavascriptInterface methods of this fragment are reachable from the page, as
        // window.JSHandle.
        webView?.addJavascriptInterface(this, "JSHandle")
        // The suffix is appended to the existing user-agent string, not a replacement for it.
        webView?.settings?.userAgentString = "${webView?.settings?.userAgentString};errand_server"
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //自适应手机设备
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.setSupportZoom(true)
        webView?.settings?.blockNetworkImage = false
        webView?.settings?.setMixedContentMode(0)
        webView?.webViewClient = BaseWebViewClient()
        webView?.webChromeClient = DefaultWebChromeClient()
        // This is fired only if the listener was registered before initData.
        webInteractiveListener?.onWebInit()
        LogUtils.i("ua:${webView?.settings?.userAgentString}")
    }

    /**
     * 确保 WebView 缓存目录存在
     */
    private fun ensureCacheDir() {
        val path = DataManager.getWebViewCachePath(requireContext())
        val cacheDir = File(path)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
    }

    /**
     * 加载HTML片段
     */
    fun loadHtmlData(data: String) {
        // The fragment is wrapped in a full HTML document whose styles force images and videos to
        // full width and make the body transparent with no margin. With no base URL, relative
        // links in the data do not resolve to a site.
        val html = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><style>img,video {vertical-align: bottom; width: 100% !important;height: auto;object-fit: contain;} body,p{background-color: transparent !important;margin:0;padding:0;}</style></head><body>" +
                data + "</body></html>"
        findViewCached<WebView>(R.id.webView)?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    inner class DefaultWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    inner class BaseWebViewClient : WebViewClient() {
        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            // Showing the view here undoes the hide done in onReceivedError when a new load
            // starts. The status-bar font is set light here and dark on error.
            findViewCached<WebView>(R.id.webView)!!.show()

            ImmersionBar.with(this@BaseWebFragment)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        }

        override fun onReceivedError(
            webView: WebView,
            webResourceRequest: WebResourceRequest,
            webResourceError: WebResourceError,
        ) {
            super.onReceivedError(webView, webResourceRequest, webResourceError)
            LogUtil.debug("加载失败 :$webResourceError")
            // A failed resource load hides the whole WebView until the next onPageStarted.
            webView.hide()

            ImmersionBar.with(this@BaseWebFragment)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        }

        override fun onReceivedSslError(
            webView: WebView,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError,
        ) {
            // 证书错误时取消加载
            LogUtil.debug("sslError: $sslError")
            sslErrorHandler.cancel()

        }

        override fun shouldOverrideUrlLoading(webView: WebView?, url: String): Boolean {
            LogUtils.d("shouldOverrideUrlLoading url:$url")
            // Non-HTTP(S) URLs are never loaded by the WebView. WeChat-pay and Alipay schemes go
            // to an external app through ACTION_VIEW, and every other scheme is dropped.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
                    val intent = Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse(url)
                    }
                    // If no installed app handles the scheme, a toast says so instead of letting
                    // startActivity throw.
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivity(intent)
                    } else {
                        ToastUtils.showShort("未安装客户端app！")
                    }
                    return true
                }
                return true
            }

            // WeChat pay pages are reloaded with a Referer header, using the host supplied by the
            // page or the built-in fallback when none was given.
            if (url.startsWith("https://wx.tenpay.com")) {
                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] =
                    wechatAuthHost.ifEmpty { "https://shop.example" }
                webView?.loadUrl(url, extraHeaders)
                return true
            }
            // Returning false lets the WebView load ordinary HTTP(S) URLs itself.
            return false
        }
    }

    /**
     * 加载URL
     */
    fun loadPageUrl(url: String) {
        LogUtil.log("url:$url")
        // The URL is loaded only if the view exists; before onCreateView the call just records
        // currentUrl.
        currentUrl = url
        findViewCached<WebView>(R.id.webView)?.loadUrl(url)
    }

    /**
     * 设置交互监听器
     */
    fun setOnWebInteractiveListener(listener: WebInteractiveListener) {
        // Must be called before initData for onWebInit to reach this listener.
        webInteractiveListener = listener
    }

    /**
     * 提交认证申请
     */
    @JavascriptInterface
    fun toAuth() {
        PosterHandler.instance!!.post {
            RouteUtil.navigate("/auth/certification")
        }
    }

    /**
     * 分享给好友
     */
    @JavascriptInterface
    fun toShare() {
        PosterHandler.instance!!.post {
            RouteUtil.navigate("/mine/invite")
        }
    }

    /**
     * 吐司
     *
     * @param content
     */
    @JavascriptInterface
    fun toast(content: String?) {
        PosterHandler.instance!!.post {
            showToast(content)
        }
    }

    @JavascriptInterface
    fun userTokenError() {
        LogUtils.d("userTokenError")
        // The stored token is blanked and the login screen opens with tokenException set to true.
        DataManager.putString("user_token", "")
        ARouter.getInstance().build("/login/login")
            .withBoolean("tokenException", true).navigation()
    }

    @JavascriptInterface
    fun webRequestImage() {
        LogUtil.log("webRequestImage")
        PosterHandler.instance?.post {
            // At most one image can be picked; its path comes back in onActivityResult under
            // filePickRequestCode as the first entry of "select_result".
            ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .setViewImage(true)
                .setMaxSelectCount(1) // 图片选择张数
                .setCrop(false)
                .start(this, filePickRequestCode)
        }
    }

    /**
     * 微信APP支付
     *
     * @param orderJson 内容Json
     */
    @JavascriptInterface
    fun wxAppPay(orderJson: String) {
        LogUtil.log("h5 wx原生支付:$orderJson")
        AppContext.appCompanion.paymentType = "PAYMENT_TYPE_HTML_APP_PAY"
        PosterHandler.instance!!.post {
            // The JSON is parsed inside the posted block, so a malformed orderJson fails there,
            // not on the calling thread.
            val bean = Gson().fromJson(orderJson, WechatOrderInfo::class.java)
            BasePayUtils.instance.payWeChat(requireContext(), bean)
        }
    }

    /**
     * 密码验证，请求用户信息
     */
    private fun requestUserInfo() {
        // The response goes to UserInfoObserver, not to the page.
        RxRequest.bindLifecycle(
            ApiManager.createService(BaseApi::class.java).getUserInfo(), this
        ).subscribe(UserInfoObserver())

    }

    @JavascriptInterface
    fun showInputPassword() {
        requestUserInfo()
    }

    /**
     * 通知酒品详情数据
     */
    @JavascriptInterface
    fun notifyWineDetail(orderId: String, wineAmount: String, wineJson: String) {
        EventUtil.postEventWithData(
            18,
            arrayOf(orderId, wineAmount, wineJson)
        )
    }

    /**
     * Returns null before the view is created or after onDestroyView.
     */
    fun getWebView() = findViewCached<WebView>(R.id.webView)

    override fun clearViews() {
        // Called from onDestroyView after the WebView has been destroyed.
        viewCache.clear()
    }

    fun <T : View> findViewCached(id: Int): T? {
        var cached = viewCache[id]
        // A miss, including one made before the view exists, is retried on each call because null
        // results are never stored.
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        @Suppress("UNCHECKED_CAST")
        return cached as T?
    }

}
