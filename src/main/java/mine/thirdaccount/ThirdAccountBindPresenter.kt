/*
 * Presenter that fetches a linked account for display and posts the view's entered fields to save
 * a binding. Each request is tied to the view through RxRequest.bindLifecycle.
 */
package mine.thirdaccount

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.entity.ThirdAccountInfo
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.LifecycleProvider

class ThirdAccountBindPresenter(val view: ThirdAccountView) : BindBankCardPresenter {

    override fun loadThirdAccount() {
        val call = ApiManager.createService(MineApi::class.java).loadBankAccount()
        // Requires the view to also be a LifecycleProvider; otherwise the cast throws.
        RxRequest.bindLifecycle(call, view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<ThirdAccountInfo>() {
                override fun onSuccess(response: BaseResponse<ThirdAccountInfo>?) {
                    response?.resultObj?.let { data ->
                        view.showThirdAccount(data)
                    }
                }
            })
    }

    override fun bindAccount() {
        // Values are read from the view at call time, one form field per key.
        val map = HashMap<String, Any>()
        map["account"] = view.account
        map["accountName"] = view.accountName
        map["accountNameExtra"] = view.accountNameExtra
        map["userName"] = view.userName
        val call = ApiManager.createService(MineApi::class.java).bindBank(map)
        RxRequest.bindLifecycle(call, view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<Any>() {
                // No error override here, so failures reach only HttpObserver's own handling.
                override fun onSuccess(response: BaseResponse<Any>?) {
                    view.onSaveSuccess()
                }
            })
    }
}
