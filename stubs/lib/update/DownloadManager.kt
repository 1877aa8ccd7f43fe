// Stand-in for the AppUpdate library's DownloadManager (only the members the app calls). The app
// names that library's download listener update.DownloadCallback, so the stand-in sits beside it.
// download() shows an update dialog when the offered version code is newer than the installed one;
// its update button downloads the APK over HTTP into the app's cache, reporting to the listener.
package update

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class DownloadManager private constructor(private val b: Builder) {

    var dialog: AlertDialog? = null
        private set

    class Builder(val activity: Activity) {
        var apkUrl = ""; private set
        var apkName = "update.apk"; private set
        var apkVersionCode = Int.MIN_VALUE; private set
        var apkVersionName = ""; private set
        var apkDescription = ""; private set
        var forcedUpgrade = false; private set
        var showNewerToast = false; private set
        var listener: DownloadCallback? = null; private set

        fun apkUrl(url: String) = apply { apkUrl = url }
        fun apkName(name: String) = apply { apkName = name }
        fun apkVersionCode(code: Int) = apply { apkVersionCode = code }
        fun apkVersionName(name: String) = apply { apkVersionName = name }
        fun apkDescription(text: String) = apply { apkDescription = text }
        fun forcedUpgrade(forced: Boolean) = apply { forcedUpgrade = forced }
        fun showNewerToast(show: Boolean) = apply { showNewerToast = show }
        fun onDownloadListener(l: DownloadCallback) = apply { listener = l }
        // Looks of the library's dialog and notification: no effect here.
        fun enableLog(on: Boolean) = this
        /**
         * When this is on, the library itself opens the system installer once the APK is
         * downloaded. In this stub nothing installs it, and the file only reaches the listener
         * through onDownloaded.
         */
        fun jumpInstallPage(on: Boolean) = this
        fun showNotification(on: Boolean) = this
        fun showBgdToast(on: Boolean) = this
        fun dialogButtonColor(color: Int) = this
        fun smallIcon(res: Int) = this

        fun build() = DownloadManager(this)
    }

    fun download() {
        if (b.apkVersionCode <= AppUtils.getAppVersionCode()) {
            if (b.showNewerToast) ToastUtils.showShort("当前已是最新版本")
            return
        }
        val builder = AlertDialog.Builder(b.activity)
            .setTitle("发现新版本 ${b.apkVersionName}")
            .setMessage(b.apkDescription)
            .setCancelable(!b.forcedUpgrade)
            .setPositiveButton("立即升级") { _, _ -> fetch() }
        if (!b.forcedUpgrade) builder.setNegativeButton("以后再说") { _, _ -> b.listener?.cancel() }
        dialog = builder.show()
    }

    private fun fetch() {
        val main = Handler(Looper.getMainLooper())
        val listener = b.listener
        listener?.start()
        Thread {
            try {
                val apk = File(b.activity.externalCacheDir ?: b.activity.cacheDir, b.apkName)
                val conn = URL(b.apkUrl).openConnection() as HttpURLConnection
                val max = conn.contentLength
                conn.inputStream.use { input ->
                    apk.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        var done = 0
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            val now = done
                            main.post { listener?.onProgress(max, now) }
                        }
                    }
                }
                main.post { listener?.onDownloaded(apk) }
            } catch (e: Exception) {
                main.post { listener?.error(e) }
            }
        }.start()
    }
}
