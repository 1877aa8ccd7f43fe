/*
 * Drives the real-name certification screen by uploading three ID photos, validating the form,
 * submitting the paid authentication, loading the current auth status and verifying certification
 * results, and it reports each outcome to the CertifyView. The three uploaded photo URLs live in
 * fields shared by the upload callbacks, isFormValid and submitAuth, so all three uploads must
 * succeed before a submission is sent. The name and ID number are read from the view at call time.
 * Network calls go through ApiManager and RxRequest, and only onSuccess is handled here.
 */
package app.certify

import com.blankj.utilcode.util.RegexUtils
import com.valmelor.auth.entity.SaveResultInfo
import com.valmelor.auth.entity.ValidationResultsBean
import com.valmelor.auth.net.AuthApi
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.CertificationAuthBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.OSSUploader
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class CertifyPresenterImpl(val view: CertifyView) : CertifyPresenter {

    private var authInfo: CertificationAuthBean? = null

    /**
     * Each photo URL starts empty and is replaced by the URL passed to the matching upload's
     * onSuccess; an empty or null value counts as not uploaded.
     */
    private var cardForward: String? = ""
    private var cardBackend: String? = ""
    private var cardWithFace: String? = ""

    override fun verifyCertifyResult(code: Int, certifyId: String) {
        // This call is not bound to the activity, so no cast of view is needed; the remaining
        // counts in the result are forwarded with the original code and certifyId.
        RxRequest.handleResult(
            ApiManager.createService(AuthApi::class.java)
                .getVerifyDescribe(code, certifyId)
        )!!
            .subscribe(object : HttpObserver<ValidationResultsBean>() {
                override fun onSuccess(response: BaseResponse<ValidationResultsBean>?) {
                    response?.resultObj?.let {
                        view.onValidateResult(
                            code, certifyId, it.message, it.surplusAuthNum, it.surplusTotalAuthNum
                        )
                    }
                }
            })
    }

    override fun isFormValid(): Boolean {
        if (view.realName.isEmpty()) return false
        // A one-character name is rejected here even though the pattern below would accept a
        // length of 1.
        if (view.realName.length < 2) return false
        // 姓名：1~30 位字母、数字、下划线、汉字或间隔号，且不以下划线结尾
        if (!RegexUtils.isMatch("^[\\d\\w\\u4e00-\\u9fa5\\\u00b7]{1,30}(?<!_)\$", view.realName)) {
            return false
        }
        if (view.idCard.isEmpty()) return false
        if (!RegexUtils.isIDCard18(view.idCard)) {
            return false
        }
        if (cardForward.isNullOrEmpty()) return false
        if (cardBackend.isNullOrEmpty()) return false
        if (cardWithFace.isNullOrEmpty()) return false
        return true
    }

    override fun submitAuth(price: Double) {
        // 三张证件照片均已上传才提交
        if (cardForward.isNullOrEmpty()) return
        if (cardBackend.isNullOrEmpty()) return
        if (cardWithFace.isNullOrEmpty()) return

        // Unlike isFormValid, this checks only the photos, not the name or the ID number.
        val map = HashMap<String, Any?>()
        map["idCard"] = view.idCard
        map["realName"] = view.realName
        map["cardForward"] = cardForward
        map["cardBackend"] = cardBackend
        map["cardWithFace"] = cardWithFace
        // Avatar, user name and phone come from DataManager rather than from the form, and
        // authType is a fixed value.
        map["portrait"] = DataManager.userAvatar
        map["username"] = DataManager.userName
        map["phone"] = DataManager.userPhone
        map["payAmount"] = price
        map["authType"] = "AUTHENTICATION"

        // view must be an RxAppCompatActivity or this cast throws ClassCastException; the !!
        // throws if bindLifecycle returns null.
        RxRequest.bindLifecycle(
            ApiManager.createService(AuthApi::class.java)
                .renewUserAuth(map),
            view as RxAppCompatActivity
        )!!
            .subscribe(object : HttpObserver<SaveResultInfo>() {
                override fun onSuccess(response: BaseResponse<SaveResultInfo>?) {
                    response?.resultObj?.let { view.onSubmitSuccess(it) }
                }
            })
    }

    override fun loadAuthStatus() {
        RxRequest.handleResult(
            ApiManager.createService(AuthApi::class.java)
                .getAuthInfo(DataManager.userId)
        )!!
            .subscribe(object : HttpObserver<CertificationAuthBean>() {
                override fun onSuccess(response: BaseResponse<CertificationAuthBean>?) {
                    // authInfo is updated and the status is cached under user_auth_status only
                    // when the success flag is true and resultObj is non-null.
                    if (response?.success!!) {
                        response?.resultObj?.let {
                            authInfo = it
                            DataManager.putInt("user_auth_status", it.authStatus)
                            view.onAuthStatusLoaded(it)
                        }
                    }
                }
            })
    }

    override fun submitOrder(orderNo: String?, metaInfos: String) {
        // Nothing is sent when orderNo is null or empty or metaInfos is empty; for example,
        // submitOrder(null, "x") returns at once.
        if (orderNo.isNullOrEmpty() || metaInfos.isEmpty()) return
        RxRequest.bindLifecycle(
            ApiManager.createService(AuthApi::class.java)
                .verifyAuth(view.idCard, metaInfos, view.realName, orderNo),
            view as RxAppCompatActivity
        )!!
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    response?.resultObj?.let {
                        // The view receives the string form of resultObj, whatever type the server
                        // returned.
                        view.onOrderSubmitted(it.toString())
                    }
                }
            })
    }


    override fun uploadCardBackend(filePath: String) {
        OSSUploader.uploadImage(view.context, filePath, object : OSSUploader.CallBack {
            override fun onSuccess(url: String?) {
                cardBackend = url
                // The view gets the local filePath back, while the uploaded URL is kept for
                // submission.
                view.onCardBackendUploaded(filePath)
            }

            // Failures are ignored, so cardBackend keeps its earlier value, and with no earlier
            // success isFormValid stays false.
            override fun onFailure() {}
        })
    }

    override fun uploadCardForward(filePath: String) {
        OSSUploader.uploadImage(view.context, filePath, object : OSSUploader.CallBack {
            override fun onSuccess(url: String?) {
                cardForward = url
                view.onCardForwardUploaded(filePath)
            }

            override fun onFailure() {}
        })
    }

    override fun uploadCardWithFace(filePath: String) {
        OSSUploader.uploadImage(view.context, filePath, object : OSSUploader.CallBack {
            override fun onSuccess(url: String?) {
                cardWithFace = url
                view.onCardWithFaceUploaded(filePath)
            }

            override fun onFailure() {}
        })
    }

}
