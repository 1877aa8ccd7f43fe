/*
 * Lets the user pick one image and passes its real path to a SelectImgCallback without compressing
 * it. Set activity and callback before this object receives the permission result. onGranted opens
 * the picker whatever the all flag says. The chosen path is delivered through a PosterHandler
 * post. When permission is permanently denied, a TipDialog offers a jump to the app's permission
 * settings through XXPermissions. Cancelling the picker or dismissing the dialog ends the flow
 * with no callback.
 */
package com.valmeren.base.util

import androidx.appcompat.app.AppCompatActivity
import config.PictureEngine
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import widget.TipDialog

class SelectSingleImgCallback : OnPermissionCallback {
    /**
     * Hosts both the picker and the denial dialog, so it must be assigned before either callback
     * runs.
     */
    lateinit var activity: AppCompatActivity
    var callback: UIHelper.SelectImgCallback? = null

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        if (never) {
            // A denial that can still be asked again shows nothing, so the caller can simply
            // request again.
            TipDialog.Builder(activity).asConfirmDialog()
                .setMessage("用户拒绝权限，请前往设置打开文件及相机权限")
                .setOnButtonClickListener(object : TipDialog.Builder.OnButtonClickListener {
                    override fun onConfirm(dialog: TipDialog?) {
                        dialog?.dismiss()
                        XXPermissions.startPermissionActivity(activity)
                    }

                    override fun onCancel(dialog: TipDialog?) {
                        dialog?.dismiss()
                    }
                }).show()
        }
    }

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureEngine.create())
            .setSelectionMode(SelectModeConfig.SINGLE)     // 单选
            .isDisplayCamera(true)                                    // 是否显示相机按钮
            .isWithSelectVideoImage(false)                            // 是否视频与图片同选择
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    PosterHandler.getInstance()?.post {
                        // Delivery happens inside the post, so the callback runs on the thread
                        // PosterHandler posts to and not inside the picker's own result callback.
                        notifyCallback(callback, result)
                    }
                }

                private fun notifyCallback(
                    callback: UIHelper.SelectImgCallback?,
                    result: ArrayList<LocalMedia>,
                ) {
                    // Single selection mode means only the first entry is read; a null callback
                    // drops the result silently.
                    callback?.onImageSelected(
                        result[0].realPath
                    )
                }

                override fun onCancel() {
                }
            })
    }

}
