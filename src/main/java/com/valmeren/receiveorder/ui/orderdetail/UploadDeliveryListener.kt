/*
 * Confirming the hint dialog routes through ARouter to /receiveOrder/uploadDelivery and passes the
 * order's orderNo as a serializable extra under the key orderNo.
 */
package com.valmeren.receiveorder.ui.orderdetail

import com.valmeren.base.dialog.ConfirmHintDialog
import com.valmeren.receiveorder.entity.OrderInfo
import com.alibaba.android.arouter.launcher.ARouter

class UploadDeliveryListener(private val bean: OrderInfo.RecordsDataBean) :
    ConfirmHintDialog.ConfirmListener {
    override fun onConfirm() {
        ARouter.getInstance().build("/receiveOrder/uploadDelivery")
            .withSerializable("orderNo", bean.orderNo)
            .navigation()
    }
}
