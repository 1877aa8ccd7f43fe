/*
 * Runs an SMS-code login for a LoginView: sendSmsCode asks the server to text a code to the
 * account the view holds, and login posts that account and code. A non-null result is stored
 * through DataManager before the view is told of success.
 */
package app.login2

import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.R
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager

class LoginPresenterImpl(view: LoginView) : LoginPresenter {
    val view = view

    /**
     * Reads the account and code from the view when called, so the view must already hold the
     * user's current input.
     */
    override fun login() {
        val params = HashMap<String, Any>()
        params["account"] = view.getAccount()
        params["verificationCode"] = view.getVerificationCode()
        // Fixed to SMS, so the code sent by sendSmsCode is the credential.
        params["loginTypesEnum"] = "SMS"
        RxRequest.handleResult(
                ApiManager.createService(BaseApi::class.java)
                        .login(params)
        )
                .subscribe(object : HttpObserver<LoginSuccessBean>() {
                    override fun onSuccess(bean: BaseResponse<LoginSuccessBean>?) {
                        // A null response or a null resultObj ends here with no message: nothing
                        // is saved and onLoginSuccess is not called.
                        bean?.resultObj?.let {
                            saveLoginData(it)
                            view.onLoginSuccess()
                        }
                    }
                })
    }

    fun saveLoginData(loginSuccessBean: LoginSuccessBean) {
        DataManager.saveLoginInfo(loginSuccessBean)
    }

    override fun sendSmsCode() {
        RxRequest.handleResult(
                ApiManager.createService(BaseApi::class.java)
                        .sendSmsCode(view.getAccount())
        )!!
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSuccess(bean: BaseResponse<Any>?) {
                        ToastUtils.showShort(view.getViewContext().resources.getString(R.string.hint_sms_send_success))
                    }
                })
    }
}
