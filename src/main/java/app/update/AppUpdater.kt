package app.update

import kotlinx.coroutines.flow.Flow
import app.update2.UpdateState

/**
 * 应用升级抽象类
 */
abstract class AppUpdater {

    abstract fun checkUpdate()
    /**
     * Progress and outcome are reported as a Flow of UpdateState values.
     */
    abstract fun downloadApk(apkUrl: String, apkName: String): Flow<UpdateState>
    abstract fun cancelDownload()
}
