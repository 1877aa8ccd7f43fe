/*
 * Drives the set-password screen through the view it is given. submit reads the phone, SMS code
 * and new password from the view, posts them to the forgot-password endpoint and calls setSuccess
 * when that succeeds. sendCode requests an SMS code for the view's phone and shows a toast on
 * success. Only success is handled here; failures are left to HttpObserver.
 */
package login

import app.extensions.showCustomToast
import com.trello.rxlifecycle2.LifecycleProvider
import com.valmeren.base.R
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest

/**
 * The password is set through the same call as a forgotten one: phone, SMS code, new password.
 */
class SetPasswordPresenterImpl(val view: SetPasswordView) : SetPasswordPresenter {

    override fun submit() {
        val api = ApiManager.createService(BaseApi::class.java)
        // The cast throws ClassCastException if the view is not a LifecycleProvider, and binding
        // ties the request to the screen's lifecycle.
        RxRequest.bindLifecycle(api.forgotPassword(view.getPhone(), view.getCheckCode(), view.getAgainPassword()), view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    view.setSuccess()
                }
            })
    }

    override fun sendCode() {
        RxRequest.handleResult(ApiManager.createService(BaseApi::class.java).sendSmsCode(view.getPhone()))
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    showCustomToast(view.getContext().resources.getString(R.string.hint_sms_send_success))
                }
            })
    }
}
