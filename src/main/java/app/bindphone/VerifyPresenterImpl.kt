/*
 * Runs phone binding for a VerifyView. It reads the phone and code from the view, calls the SMS,
 * code-check and bind endpoints, and reports results back through the view's callbacks or a toast.
 */
package app.bindphone

import app.extensions.showToast
import com.valmeren.base.R
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest.bindLifecycle
import com.valmeren.base.net.RxRequest.handleResult
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.LifecycleProvider
import java.util.HashMap

class VerifyPresenterImpl constructor(val view: VerifyView) : VerifyPresenter {

    override fun sendVerifyCode() {

        // The SMS request is not tied to the view's lifecycle, and handleResult() is
        // force-unwrapped, so a null return throws at once.
        ApiManager.createService<BaseApi>(BaseApi::class.java)
            .sendSmsCode(view.getPhone())
            .handleResult()!!
            .subscribe(object : HttpObserver<Any>() {

                override fun onSuccess(response: BaseResponse<Any>?) {
                    showToast(view.getViewContext().resources.getString(R.string.hint_sms_send_success))
                }
            })
    }

    override fun submitBindPhone() {

        // The phone and code are read from the view at call time and sent under the keys phone and
        // verifyCode.
        val params = HashMap<String, Any?>()
        params["phone"] = view.getPhone()
        params["verifyCode"] = view.getCode()

        // The cast needs the view to also implement LifecycleProvider; otherwise it throws
        // ClassCastException before anything is subscribed.
        ApiManager.createService<MineApi>(MineApi::class.java)
            .bindPhone(params)
            .bindLifecycle(view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<Any>() {

                override fun onSuccess(response: BaseResponse<Any>?) {
                    view.onBindSuccess()
                }
            })
    }

    override fun verifyCode() {
        ApiManager.createService<MineApi>(MineApi::class.java)
            .checkPhoneCode(view.getPhone(), view.getCode())
            .bindLifecycle(view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // Only a non-null resultObj reaches the view, as its toString(); a null result
                    // gives no callback.
                    response?.resultObj?.let {
                        view.onVerifyResult(it.toString())
                    }
                }
            })
    }
}
