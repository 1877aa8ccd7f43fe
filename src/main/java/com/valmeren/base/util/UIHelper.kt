/*
 * Groups app-wide UI helpers into one singleton: a single tracked loading dialog, an update check
 * that hands off to DownloadManager, dialog builders, text formatters and a permission-guarded
 * phone call flow. createCenteredDialog is the base for createCommonDialog, and showLoginDialog
 * and callPhone's permission prompt build on that. Both checkUpdate and ShowUpdateDownloadCallback
 * end in updateDownCount when a download starts. showLoading and dismissLoading share the
 * loadingDialog field, and their OnUiThread variants defer the same calls through PosterHandler.
 * Several helpers take their host from ActivityUtils.getTopActivity rather than a passed context.
 */
package com.valmeren.base.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import app.extensions.show
import app.extensions.showSuccessToast
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valmeren.base.R
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UpdateVersionBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RequestBodyBuilder
import com.valmeren.base.net.RxRequest
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import update.DownloadCallbackAdapter
import update.DownloadManager
import widget.TipDialog
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat

@SuppressLint("SetTextI18n")
object UIHelper {
    /**
     * Only one loading dialog is tracked at a time. The reference is cleared by dismissLoading.
     */
    private var loadingDialog: AlertDialog? = null

    fun dismissLoading() {
        if (loadingDialog != null) {
            // Nulling the field afterwards forces the next showLoading to build a new dialog
            // instead of reusing the dismissed one.
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Vibrates for 100 ms through the application context, which must already be set on
     * AppContext. The app also needs the platform VIBRATE permission.
     */
    fun vibrate2() {
        (AppContext.appCompanion.application!!
            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
    }


    /**
     * Asks the server whether a newer build exists and, if so, starts a DownloadManager update.
     * activity must be an RxAppCompatActivity, because the request is bound to its lifecycle by a
     * cast. context is dereferenced only once an update is needed. showToast both reaches
     * HttpObserver and controls the already-up-to-date toast.
     */
    fun checkUpdate(
        context: Context?,
        activity: Activity,
        showToast: Boolean = false
    ) {
        // The request identifies the device by its unique id, uses terminal type 1 and sends the
        // installed version code, so the server can decide whether inUpdate applies.
        RxRequest.instance.bindLifecycle(
            ApiManager.createService(BaseApi::class.java)
                .verifyNewVersion(
                    RequestBodyBuilder.create()
                        .addStringProperty("mac", AppContext.appCompanion.uniqueDeviceId)
                        .addNumberProperty("terminalType", 1)
                        .addNumberProperty("versionCode", AppUtils.getAppVersionCode())
                        .toRequestBody()
                ),
            activity as RxAppCompatActivity
        )
            .subscribe(object : HttpObserver<UpdateVersionBean>(showToast) {
                override fun onSuccess(response: BaseResponse<UpdateVersionBean>?) {
                    // An unsuccessful response ends the check silently; nothing is downloaded and
                    // no up-to-date toast appears.
                    if (!response?.success!!) {
                        return
                    }
                    val updateInfo = response.resultObj
                    // 是否更新
                    if (!updateInfo?.inUpdate!!) {
                        // The up-to-date toast only appears for checks started with showToast =
                        // true, so background checks stay quiet.
                        if (showToast) {
                            ToastUtils.showShort("您当前已经是最新版本")
                        }
                        return
                    }
                    // 更新
                    val updateManager = DownloadManager.Builder(activity).apply {
                        enableLog(true)
                        jumpInstallPage(true)
                        dialogButtonColor(context!!.resources.getColor(R.color.main_green))
                        showNotification(true)
                        showBgdToast(true)
                        // 是否强制更新
                        forcedUpgrade(updateInfo.version?.updateType == 1)
                        apkUrl("${updateInfo.version?.resourcesUrl}")
                        apkName("allloveserver.apk")
                        smallIcon(R.mipmap.ic_logo_wxb)
                        showNewerToast(false)
                        // The code, name and description are asserted non-null, so the server must
                        // send all three whenever inUpdate is true.
                        apkVersionCode(updateInfo.version?.versionCode!!)
                        apkVersionName(updateInfo.version?.version!!)
                        apkDescription(updateInfo.version?.describes!!)
                        onDownloadListener(object : DownloadCallbackAdapter() {
                            override fun start() {
                                super.start()
                                // Records the download against the server-reported version name
                                // the moment the download begins, as ShowUpdateDownloadCallback
                                // also does.
                                updateDownCount(response.resultObj?.version?.version)
                            }

                            override fun onProgress(max: Int, progress: Int) {
                                super.onProgress(max, progress)
                            }
                        })
                    }.build()
                    updateManager.download()
                }
            })
    }


    /**
     * Wraps an HTML fragment in a complete page for a web view. CSS makes images and videos full
     * width and forces the paragraph size. A script scales the root font size with the window
     * width. body and textColor are inserted as given, with no escaping.
     */
    fun buildRichTextHtml(
        body: String,
        textColor: String = "#000000",
        textSize: Int = 18,
    ): String {
        var html = "<!DOCTYPE html>" +
                "<html lang='en'>" +
                "<head>" +
                "<meta charset='UTF-8'>" +
                "<title>内容详情</title>" +
                "<style> " +
                "* {box-sizing: border-box;margin: 0;padding: 0;font-family: PingFang SC;} " +
                " html, body {width: 100%;height: 100%;color:${textColor};} " +
                " p {font-size: ${textSize}px!important;} " +
                " img, video {width: 100% !important;height: auto;object-fit: contain;}" +
                "</style>" +
                "</head>" +
                "<body>"

        html += body

        html += "<script> " +
                "function setFontSize() {" +
                "let winWidth = window.innerWidth;" +
                "winWidth = winWidth > 750 ? 750 : winWidth;" +
                "document.documentElement.style.fontSize = (winWidth / 750) * 100 + 'px';" +
                "}" +
                "window.onload = function () {" +
                "let evt = 'onorientationchange' in window ? 'orientationchange' : 'resize';" +
                "let timer = null;" +
                "window.addEventListener(evt, function () {" +
                "clearTimeout(timer);" +
                "timer = setTimeout(setFontSize, 300);" +
                "}, false);" +
                "window.addEventListener('pageshow', function (e) {" +
                "if (e.persisted) {" +
                "clearTimeout(timer);" +
                "timer = setTimeout(setFontSize, 300);" +
                "}" +
                "}, false);" +
                "setFontSize();" +
                "}" +
                "</script>"

        html += "</body></html>"

        return html
    }


    /**
     * Turns a duration in milliseconds into zero-padded mm:ss. Zero or negative gives "00:00", and
     * 125000 gives 125 s, which is "02:05". Minutes are not wrapped into hours, so 3725000 gives
     * "62:05".
     */
    fun formatDuration(time: Int): String {
        val buffer = StringBuffer()
        if (time <= 0) {
            buffer.append("00:00")
        } else {
            // Integer division drops the leftover milliseconds, so 1999 ms shows as "00:01".
            val total = time / 1000
            val minutes = total / 60
            val seconds = total % 60
            if (minutes < 10) {
                buffer.append("0$minutes")
            } else {
                buffer.append("$minutes")
            }
            buffer.append(":")
            if (seconds < 10) {
                buffer.append("0$seconds")
            } else {
                buffer.append("$seconds")
            }
        }
        return buffer.toString()
    }

    /**
     * 时间格式化：yyyy-MM-dd HH:mm:ss —> MM.dd HH:mm
     */
    @SuppressLint("SimpleDateFormat")
    fun formatPublishTime(time: String?): String? {
        // If the input does not fit the source pattern, or is null, the exception is caught and
        // the original string is returned unchanged (null for null).
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            SimpleDateFormat("MM.dd HH:mm").format(format.parse(time))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            time
        }
    }

    /**
     * The app name becomes the clip's label. text may be null, in which case the clip has no text.
     */
    fun copyToClipboard(context: Context, text: String?, showToast: Boolean = true) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(context.resources.getString(R.string.app_name), text)
        clipboard.setPrimaryClip(clip)
        if (showToast) {
            showSuccessToast("已复制到剪贴板")
        }
    }

    /**
     * 强制保留一位小数
     */
    fun formatDecimalOneDigit(d: Double?): String {
        // A null value yields "0.0" rather than an exception.
        if (d == null) {
            return "0.0"
        }
        // The 0 before the point keeps a leading zero, so 0.57 gives "0.5". DOWN truncates toward
        // zero, so 2.99 gives "2.9" and -1.25 gives "-1.2". The separator follows the default
        // locale.
        val format = DecimalFormat("#######0.0")
        format.roundingMode = RoundingMode.DOWN
        return format.format(d)
    }

    /**
     * 强制保留两位小数
     */
    fun formatDecimalTwoDigits(d: Double?): String {
        if (d == null) {
            return "0.00"
        }
        // Truncates like the one-digit version, so 1.239 gives "1.23". A null value gives "0.00".
        val format = DecimalFormat("#######0.00")
        format.roundingMode = RoundingMode.DOWN
        return format.format(d)
    }

    /**
     * Builds a dialog that cannot be cancelled and is already shown, spanning the full window
     * width with no padding or background, so the inflated layout draws its own frame.
     */
    fun createCenteredDialog(
        context: Context,
        resLayout: Int,
        gravity: Int = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
    ): AlertDialog {
        val dialog = AlertDialog.Builder(context).create()
        dialog.setView(dialog.layoutInflater.inflate(resLayout, null))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The window tweaks below come after show(), once the dialog's window and decor view
        // exist, so that width, gravity and padding apply to the live window.
        dialog.show()
        dialog.window?.setGravity(gravity)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        // Removing the default background and decor padding lets the layout touch both screen
        // edges once the width is MATCH_PARENT.
        dialog.window?.setBackgroundDrawable(null)
        // 让这个dialog宽度占满父布局
        val lp = dialog.window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp
        return dialog
    }

    // 创建提示对话框
    fun createCommonDialog(
        context: Context,
    ): AlertDialog {
        // The dialog returned by createCenteredDialog is already visible, so callers get a showing
        // dialog.
        val dialog = createCenteredDialog(
            context, R.layout.layout_dialog_common
        )

        // This undoes the non-cancellable default of createCenteredDialog, so common dialogs close
        // on back or on an outside tap.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        // The layout's ivX view acts as a close button; if the layout has no ivX, the lookup gives
        // null and nothing is wired.
        val ivX = dialog.window?.decorView?.findViewById<ImageView>(R.id.ivX)
        ivX?.setOnClickListener { v -> dialog.dismiss() }
        return dialog
    }


    /**
     * Inflates the shared empty layout into the current top activity and sets it as the adapter's
     * empty view. A top activity must exist. marginTop is in pixels.
     */
    fun setEmptyView(
        adapter: BaseQuickAdapter<*, *>,
        hint: String = "暂时没有数据",
        res: Int = R.mipmap.img_empty,
        marginTop: Int? = 0
    ) {
        val act = ActivityUtils.getTopActivity()!!
        val emptyView = act.layoutInflater.inflate(R.layout.layout_empty, null)
        val tv = emptyView.findViewById<TextView>(R.id.tv1)
        val iv = emptyView.findViewById<ImageView>(R.id.iv)
        tv.text = hint
        iv.setImageResource(res)
        // Only a positive marginTop replaces the image's layout params, giving a full-width,
        // wrap-height box with that top margin. Zero keeps the layout's own params.
        if (marginTop!! > 0) {
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.topMargin = marginTop
            iv.layoutParams = lp
        }
        adapter.setEmptyView(emptyView)
    }

    // 显示loading
    fun showLoading() {
        // A dialog closed with the back key stays referenced but is no longer showing, so it fails
        // this check and a new one is built in its place.
        if (loadingDialog == null || !loadingDialog!!.isShowing()) {
            loadingDialog = AlertDialog.Builder(ActivityUtils.getTopActivity(), R.style.LoadingCustomDialog).create()
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.show()
            val v = LayoutInflater.from(ActivityUtils.getTopActivity()).inflate(R.layout.ntf_dialog_loading, null)
            // The spinner layout is set on the window after show(), replacing the AlertDialog's
            // own content with the custom loading view.
            loadingDialog?.window?.setContentView(v)
        }
    }

    /**
     * Use this from background threads; when PosterHandler.getInstance() is null, no loading
     * dialog appears.
     */
    fun showLoadingOnUiThread() {
        PosterHandler.getInstance()?.post {
            showLoading()
        }
    }

    fun dismissLoadingOnUiThread() {
        // Dismissal is posted the same way as showing, so calls from one thread run in the order
        // they were posted.
        PosterHandler.getInstance()?.post {
            dismissLoading()
        }
    }

    private fun navigateToLogin(dialog: AlertDialog, v: View) {
        dialog.dismiss()
        RouteUtil.navigate("/login/login")
    }

    /**
     * Reuses the common dialog to prompt for login; its confirm button dismisses the dialog and
     * routes to /login/login.
     */
    fun showLoginDialog(
        context: Context,
    ) {
        val dialog = createCommonDialog(
            context
        )
        // createCommonDialog has already shown the dialog, so this call only keeps it visible.
        dialog.show()

        val btnOk = dialog.window?.decorView?.findViewById<AppCompatButton>(R.id.btnOk)
        val tvContent = dialog.window?.decorView?.findViewById<TextView>(R.id.tvContent)
        tvContent?.text = "\n请先去登录\n"

        btnOk?.text = "立即登录"
        btnOk?.setOnClickListener { v ->
            navigateToLogin(
                dialog,
                v
            )
        }
    }

    /**
     * 更新下载记录
     */
    fun updateDownCount(version: String?) {
        // Null or empty versions are skipped, so no download record is sent without a version.
        if (version == null || version.isEmpty()) {
            return
        }
        val params = HashMap<String, Any>()
        params["version"] = version
        params["phoneMac"] = AppContext.appCompanion.uniqueDeviceId
        params["type"] = 1
        // Fire-and-forget: the empty observer methods with showToast false ignore both the result
        // and any error, so a failed record never reaches the user.
        RxRequest.instance.handleResult(
            ApiManager.createService(
                BaseApi::class.java
            ).addDownloadRecord(params)
        )!!.subscribe(object : HttpObserver<Any>(false) {
            override fun showError(code: String, message: String?) {
            }

            override fun onSuccess(response: BaseResponse<Any>?) {
            }
        })
    }

    /**
     * Only 11-character strings are masked, by keeping the first three and last four characters,
     * so "12345678901" becomes "123****8901". Any other length is returned unchanged.
     */
    fun maskPhone(phone: String): String {
        if (phone.length != 11) {
            return phone
        }
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }

    /**
     * Places a phone call with ACTION_CALL after a confirmation dialog. Without CALL_PHONE, it
     * first explains the need in a common dialog and then requests the permission.
     */
    fun callPhone(activity: Activity, tel: String) {
        if (XXPermissions.isGranted(activity, Manifest.permission.CALL_PHONE)) {
            TipDialog.Builder(activity).asConfirmDialog().setMessage("拨打电话：${tel}")
                .setOnButtonClickListener(object : TipDialog.Builder.OnButtonClickListener {
                    override fun onConfirm(dialog: TipDialog?) {
                        dialog?.dismiss()
                        // 拨打电话给对方
                        val intent = Intent(Intent.ACTION_CALL)
                        intent.data = Uri.parse("tel:${tel}")
                        activity.startActivity(intent)
                    }

                    override fun onCancel(dialog: TipDialog?) {
                        dialog?.dismiss()
                    }
                }).show()
        } else {
            // The explanation dialog goes through createCommonDialog, so it is already showing
            // when its views are filled in.
            val dialog = createCommonDialog(activity)
            dialog.window?.decorView?.run {
                // These lookups assume the common layout has tvTitle, tvContent, btnCancel and
                // btnOk; unlike the ivX lookup, a missing view here throws.
                findViewById<TextView>(R.id.tvTitle).text = "获取权限"
                findViewById<TextView>(R.id.tvContent).text = "我们将获取拨号权限来拨打电话"

                val btnCancel = findViewById<AppCompatButton>(R.id.btnCancel)
                btnCancel.show()
                btnCancel.text = "拒绝"
                btnCancel.setOnClickListener { v -> dialog.dismiss() }

                val btnOk = findViewById<AppCompatButton>(R.id.btnOk)
                btnOk.show()
                btnOk.text = "确定"
                btnOk.setOnClickListener { v ->
                    dialog.dismiss()
                    // The permission is only requested after the user taps OK, so choosing
                    // "reject" leaves the permission state unchanged.
                    XXPermissions.with(activity)
                        .permission(Manifest.permission.CALL_PHONE)
                        .request(object : OnPermissionCallback {
                            // After a grant, the call still needs the same confirmation as in the
                            // already-granted path.
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                TipDialog.Builder(activity).asConfirmDialog().setMessage("拨打电话：${tel}")
                                    .setOnButtonClickListener(object : TipDialog.Builder.OnButtonClickListener {
                                        override fun onConfirm(dialog: TipDialog?) {
                                            dialog?.dismiss()
                                            // 拨打电话给对方
                                            val intent = Intent(Intent.ACTION_CALL)
                                            intent.data = Uri.parse("tel:${tel}")
                                            activity.startActivity(intent)
                                        }

                                        override fun onCancel(dialog: TipDialog?) {
                                            dialog?.dismiss()
                                        }
                                    }).show()
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                // A denial that may still be asked again shows nothing. A
                                // permanent denial offers the app's settings page for CALL_PHONE.
                                if (never) {
                                    TipDialog.Builder(activity).asConfirmDialog()
                                        .setMessage("获取权限失败，请前往设置打开拨打电话权限！")
                                        .setOnButtonClickListener(object : TipDialog.Builder.OnButtonClickListener {
                                            override fun onConfirm(dialog: TipDialog?) {
                                                dialog?.dismiss()
                                                XXPermissions.startPermissionActivity(
                                                    activity,
                                                    Manifest.permission.CALL_PHONE
                                                )
                                            }

                                            override fun onCancel(dialog: TipDialog?) {
                                                dialog?.dismiss()
                                            }
                                        }).show()
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Declared as a fun interface so that callers can pass a lambda that receives the chosen file
     * path.
     */
    fun interface SelectImgCallback {
        fun onImageSelected(filePath: String)
    }

    /**
     * 判断密码是否符合规则（字母+数字组成8-14位）
     */
    fun isValidPassword(password: String?): Boolean {
        // The two lookaheads reject strings made only of digits or only of letters. The class
        // allows only ASCII letters and digits, 8 to 14 of them. So "abc12345" matches, while
        // "abcdefgh" and "abc_1234" do not.
        val regex = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,14}$"
        return RegexUtils.isMatch(regex, password)
    }
}
