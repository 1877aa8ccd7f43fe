/*
 * Sends the password-reset and SMS-code requests using the phone, code and password the view
 * exposes. The reset request is bound to the view's lifecycle and calls finish2 on success. The
 * SMS request shows only a toast.
 */
package app.sms

import app.extensions.showToast
import com.valmeren.base.R
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.trello.rxlifecycle2.LifecycleProvider

class SmsPresenterImpl(val view: SmsView) : SmsPresenter {

    override fun submit() {
        // The view must also be a LifecycleProvider for this cast. finish2 runs only after
        // forgotPassword succeeds.
        RxRequest.bindLifecycle(ApiManager.createService(BaseApi::class.java).forgotPassword(view.phone, view.code, view.password), this.view as LifecycleProvider<Any>)!!.subscribe(object : HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                view.finish2()
            }
        })
    }


    override fun sendSms() {
        // Uses handleResult instead of bindLifecycle, so this request needs no LifecycleProvider
        // cast.
        RxRequest.handleResult(ApiManager.createService(BaseApi::class.java).sendSmsCode(view.phone))!!
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>?) {
                        showToast(view.viewContext.resources.getString(R.string.hint_sms_send_success))
                    }
                })
    }


}
