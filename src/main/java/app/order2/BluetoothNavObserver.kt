/*
 * Reacts to the device-check response: a null response or result does nothing, and otherwise the
 * result's string form is routed as "mac" with the device number to the bluetooth screen.
 */
package app.order2

import com.alibaba.android.arouter.launcher.ARouter
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.HttpObserver

// Opens the bluetooth screen with the device's MAC address returned by the server
class BluetoothNavObserver(private val device: String, private val presenter: OrderListPresenterImpl) : HttpObserver<Any>() {

    override fun onSuccess(response: BaseResponse<Any>?) {
        if (response == null) {
            return
        }
        if (response.resultObj == null) {
            return
        }
        val mac = response.resultObj.toString()
        // The screen is started for a result with request code 1111, so the presenter's host
        // activity gets the outcome in its activity-result callback.
        ARouter.getInstance().build("/app/bluetooth")
            .withString("mac", mac)
            .withString("device", device)
            .navigation(presenter.view.getHostActivity(), 1111)
    }

}
