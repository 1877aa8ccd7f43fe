package config

import com.blankj.utilcode.util.Utils

/** Folders of the chat's files: IM_PATH (ending in '/') holds downloaded chat files, IM_FILE_PATH the app's own. */
object FilePaths {
    private val root = (Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir).absolutePath

    val IM_PATH = "$root/im/"
    val IM_FILE_PATH = "$root/im/file/"
}
