/*
 * Handles a choice in the order's bottom menu. Position 0 routes through ARouter to
 * /receiveOrder/uploadDelivery with the order number. Any other position requests camera and
 * storage permissions, and CameraPermissionCallback opens the scanner once all of them are
 * granted.
 */
package com.valmeren.receiveorder.ui.orderdetail

import android.Manifest
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.permissions.XXPermissions
import com.valmeren.base.dialog.BottomMenuDialog
import com.valmeren.receiveorder.entity.OrderInfo
import com.alibaba.android.arouter.launcher.ARouter

class MenuItemClickListener(private val bean: OrderInfo.RecordsDataBean, private val activity: OrderDetailActivity) : BottomMenuDialog.ItemSelectListener {
    override fun onItemSelected(position: Int) {
        if (position == 0) {
            ARouter.getInstance().build("/receiveOrder/uploadDelivery")
                .withSerializable("orderNo", bean.orderNo)
                .navigation()
        } else {
            // Permissions are requested against ActivityUtils.getTopActivity(), while the outcome
            // reaches the passed activity through the callback.
            XXPermissions.with(ActivityUtils.getTopActivity())
                .permission(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
                .request(CameraPermissionCallback(activity))
        }
    }
}
