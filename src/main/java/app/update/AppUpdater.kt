package app.update

import app.stream.Stream
import app.update2.UpdateState

/**
 * 应用升级抽象类
 */
abstract class AppUpdater {

    abstract fun checkUpdate()
    /**
     * Progress and outcome are reported as a Stream of UpdateState values.
     */
    abstract fun downloadApk(apkUrl: String, apkName: String): Stream<UpdateState>
    abstract fun cancelDownload()
}
