/*
 * Sealed set of app update states: idle, downloading with progress out of max, APK file ready,
 * error, or completed.
 */
package app.update2

import java.io.File

sealed class UpdateState {
    object Idle : UpdateState()
    class ApkReady(val apk: File) : UpdateState()
    data class Downloading(val max: Int, val progress: Int) : UpdateState()
    data class Error(val e: Throwable) : UpdateState()
    object Completed : UpdateState()
}
