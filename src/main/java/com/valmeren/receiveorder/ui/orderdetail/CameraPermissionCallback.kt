/*
 * Handles the result of an XXPermissions request. Once every requested permission is granted, it
 * starts the zxing CaptureActivity for a result, using OrderDetailActivity.getRequestCode, so the
 * result returns to that activity. When a denial is permanent, it shows the camera-permission hint
 * from the base resources.
 */
package com.valmeren.receiveorder.ui.orderdetail

import android.content.Intent
import com.hjq.permissions.OnPermissionCallback
import com.valmeren.base.R
import com.yzq.zxinglibrary.android.CaptureActivity
import app.extensions.showToast

class CameraPermissionCallback(private val activity: OrderDetailActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // A partial grant does nothing, so the scanner opens only with every permission.
        if (all) {
            activity.startActivityForResult(Intent(activity.baseContext, CaptureActivity::class.java), OrderDetailActivity.getRequestCode(activity))
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        // Ordinary denials stay silent; only a permanent denial shows the hint.
        if (never) {
            showToast(activity.baseContext.resources.getString(R.string.hint_need_camera_permission))
        }
    }
}
