/*
 * Listener for an APK download's start, progress, completion, cancellation and error.
 */
package update

import java.io.File

/**
 * 下载回调
 */
interface DownloadCallback {

    fun start()

    fun onProgress(max: Int, progress: Int)

    fun onDownloaded(apk: File)

    fun cancel()

    fun error(e: Throwable)
}
