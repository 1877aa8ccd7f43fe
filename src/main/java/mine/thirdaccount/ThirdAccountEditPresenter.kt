/*
 * Presenter for editing two linked accounts: it fetches each into its own view callback, uploads
 * an image, and saves either account from the view's current fields. Network calls go through a
 * MineApi service and are tied to the view by RxRequest.bindLifecycle, while the image upload goes
 * through OSSUploader and reports back through its callback.
 */
package mine.thirdaccount

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.OSSUploader
import com.valmeren.mine.entity.ThirdAccountInfo
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.LifecycleProvider

class ThirdAccountEditPresenter(
    val view: ThirdAccountEditView
) : ThirdAccountEditActions {

    override fun fetchThirdAccount() {
        // The result goes to showBoundAccount; a null result is dropped.
        val call = ApiManager.createService(MineApi::class.java).loadWeixinAccount()

        // The view must also be a LifecycleProvider, or this cast throws ClassCastException.
        RxRequest.bindLifecycle(call, view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<ThirdAccountInfo>() {
                override fun onSuccess(response: BaseResponse<ThirdAccountInfo>?) {
                    response?.resultObj?.let { data ->
                        view.showBoundAccount(data)
                    }
                }
            })
    }

    override fun saveAccount() {
        // Sends only account and accountImg; updateAccount also adds userName.
        val map = HashMap<String, Any>()
        map["account"] = view.account
        map["accountImg"] = view.accountImage
        val call = ApiManager.createService(MineApi::class.java).bindWeixin(map)

        RxRequest.bindLifecycle(call, view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<Any>() {
                // Only success is handled; on failure this presenter does not notify the view.
                override fun onSuccess(response: BaseResponse<Any>?) {
                    view.onSaveSuccess()
                }
            })
    }

    /**
     * Same flow as fetchThirdAccount with a different endpoint, and the result goes to
     * showAccountDetail.
     */
    override fun fetchDefaultAccount() {
        val call = ApiManager.createService(MineApi::class.java).loadAlipayAccount()

        RxRequest.bindLifecycle(call, view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<ThirdAccountInfo>() {
                override fun onSuccess(response: BaseResponse<ThirdAccountInfo>?) {
                    response?.resultObj?.let { data ->
                        view.showAccountDetail(data)
                    }
                }
            })
    }

    override fun updateAccount() {
        val map = HashMap<String, Any>()
        map["account"] = view.account
        map["userName"] = view.userName
        map["accountImg"] = view.accountImage
        val call = ApiManager.createService(MineApi::class.java).bindAlipay(map)

        RxRequest.bindLifecycle(call, view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    view.onSaveSuccess()
                }
            })
    }

    override fun uploadFile(filePath: String) {
        OSSUploader.uploadImage(view.context, filePath, object : OSSUploader.CallBack {
            override fun onSuccess(url: String?) {
                // A null url is passed on as an empty string, so onUploadSuccess always receives a
                // non-null value.
                view.onUploadSuccess(url ?: "")
            }

            override fun onFailure() {
                view.onUploadError()
            }
        })
    }
}
