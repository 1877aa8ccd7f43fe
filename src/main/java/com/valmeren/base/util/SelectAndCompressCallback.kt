/*
 * Lets the user pick one image from the gallery or camera once permissions are granted, shrinks it
 * with Luban and reports a file path to a SelectImgCallback. Set activity, compressLimit and
 * callback before handing this object to a permission request. The flow is onGranted, then the
 * PictureSelector result, then a post through PosterHandler, then compressAndCallback, then a
 * Luban listener that invokes the callback. The callback gets the compressed file's path on
 * success and the unmodified picked path on a compression error. Cancelling the picker or a
 * partial grant never reaches the callback.
 */
package com.valmeren.base.util

import android.app.Activity
import config.PictureEngine
import app.extensions.showToast
import com.blankj.utilcode.util.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class SelectAndCompressCallback : OnPermissionCallback {
    /**
     * Must be assigned before onGranted runs, otherwise the lateinit access throws.
     */
    lateinit var activity: android.app.Activity
    /**
     * Luban size threshold, passed to ignoreBy, below which the picked image is returned without
     * being recompressed.
     */
    var compressLimit: Int = 0
    var callback: UIHelper.SelectImgCallback? = null

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // A partial grant stops here, so no picker opens and the callback never fires.
        if (!all) {
            return
        }
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureEngine.create())
            .setSelectionMode(SelectModeConfig.SINGLE)     // 单选
            .isDisplayCamera(true)                                    // 是否显示相机按钮
            .isWithSelectVideoImage(false)                            // 是否视频与图片同选择
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // If PosterHandler.getInstance() returns null the post is skipped and the
                    // callback never fires.
                    PosterHandler.getInstance()?.post {
                        compressAndCallback(activity, result, compressLimit, callback)
                    }
                }

                override fun onCancel() {
                }
            })
    }

    private fun compressAndCallback(
        activity: android.app.Activity,
        result: java.util.ArrayList<LocalMedia>,
        compressLimit: Int,
        callback: UIHelper.SelectImgCallback?,
    ) {
        Luban.with(activity)
            .load(result[0].realPath)
            .ignoreBy(compressLimit)
            .setCompressListener(object : OnCompressListener {
                // Success hands back the compressed file's absolute path, which differs from the
                // picked path.
                override fun onSuccess(index: Int, file: File) {
                    LogUtils.i("luban压缩成功")
                    callback?.onImageSelected(file.absolutePath)
                }

                // Falling back to the picked image's own path still gives the caller a usable
                // image when compression fails.
                override fun onError(index: Int, e: Throwable) {
                    LogUtils.i("luban压缩异常")
                    callback?.onImageSelected(result[0].realPath)
                }

                override fun onStart() {
                    LogUtils.i("luban压缩开始")
                }

            })
            .launch()
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        // Only a permanent denial gets a message, because the user then has to enable the
        // permissions in system settings.
        if (never) {
            showToast("您已拒绝授予权限，请前往设置打开本应用文件及相机权限。")
        }
    }


}
