/*
 * Implements every download callback as a no-op, so subclasses override only the events they need.
 */
package update

import java.io.File

abstract class DownloadCallbackAdapter : DownloadCallback {

    override fun start() {
    }

    override fun onProgress(max: Int, progress: Int) {
    }

    override fun onDownloaded(apk: File) {
    }

    override fun cancel() {
    }

    override fun error(e: Throwable) {
    }
}
