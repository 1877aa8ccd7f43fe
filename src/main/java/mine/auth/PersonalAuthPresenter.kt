/*
 * Presenter that loads the current bound info into the view and runs a submit request whose
 * outcome only ends the view's submit state. Both requests use a MineApi service built by
 * ApiManager.
 */
package mine.auth

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.PersonalAuthInfo
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.LifecycleProvider

class PersonalAuthPresenter(
    val view: PersonalAuthView
) : PersonalAuthActions {

    override fun loadAuthInfo() {
        val call = ApiManager.createService(MineApi::class.java).loadCurrentBindInfo()
        // The view must also implement LifecycleProvider, or this cast throws ClassCastException.
        RxRequest.bindLifecycle(call, view as LifecycleProvider<Any>)
            .subscribe(object :
                HttpObserver<PersonalAuthInfo>() {
                override fun onSuccess(response: BaseResponse<PersonalAuthInfo>?) {
                    // A null response or null result leaves the view unchanged.
                    response?.resultObj?.let {
                        // Only a non-empty phone is saved under user_phone, so the !! below cannot
                        // fail.
                        if (!it.phone.isNullOrEmpty()) {
                            DataManager.putString("user_phone", it.phone!!)
                        }
                        view.showAuthInfo(it)
                    }
                }
            })
    }

    override fun submitAuth() {
        RxRequest
            .handleResult(ApiManager.createService(MineApi::class.java).logout())
            .subscribe(object : HttpObserver<Any>() {
                // Errors and successes both call onSubmitDone.
                override fun showError(code: String, message: String?) {
                    view.onSubmitDone()
                }

                override fun onSuccess(response: BaseResponse<Any>?) {
                    view.onSubmitDone()
                }
            })
    }
}
