/*
 * Sends a password login built from the view's account and password, bound to the view's
 * lifecycle. On success it stores the returned login data through DataManager and hides the
 * loading state. The account is saved under "user_phone" before the request, whatever the outcome.
 */
package login

import app.extensions.showCustomToast
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.trello.rxlifecycle2.LifecycleProvider
import java.util.HashMap

class LoginPresenter(val view: LoginView) : LoginContract {

    override fun login() {
        DataManager.putString("user_phone", view.getAccount())
        val map = HashMap<String, Any>()
        map["account"] = view.getAccount()
        map["password"] = view.getPassword()
        map["loginTypesEnum"] = "PASSWORD"
        // The view must also implement LifecycleProvider, or this cast throws ClassCastException.
        RxRequest
            .bindLifecycle(ApiManager.createService(BaseApi::class.java).login(map), view as LifecycleProvider<Any>)!!
            .subscribe(object : HttpObserver<LoginSuccessBean>() {
                override fun onSuccess(data: BaseResponse<LoginSuccessBean>?) {
                    // A null body or resultObj skips saving, but loading is still hidden.
                    data?.resultObj?.apply {
                        this@LoginPresenter.saveLoginData(this)
                    }
                    view.hideLoading()
                }

                // On error the only action is a toast with the server message.
                override fun showError(code: String, msg: String?) {
                    showCustomToast(msg)
                }
            })
    }

    fun saveLoginData(data: LoginSuccessBean) {
        DataManager.saveLoginInfo(data)
    }

}
