/*
 * Asks AuthApi for the outcome of a certify id and hands its message and surplus counts to the
 * CertifyView.
 */
package app.certify2

import com.valmelor.auth.entity.ValidationResultsBean
import com.valmelor.auth.net.AuthApi
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest.handleResult

class CertifyPresenterImpl(val view: CertifyView) : CertifyPresenter {

    override fun validate(code: Int, certifyId: String) {
        ApiManager.createService<AuthApi>(AuthApi::class.java)
            .getVerifyDescribe(code, certifyId)
            .handleResult()!!
            .subscribe(object : HttpObserver<ValidationResultsBean>() {
                override fun onSuccess(response: BaseResponse<ValidationResultsBean>?) {
                    // With a null response or resultObj the view gets no callback; code and
                    // certifyId are passed back unchanged.
                    response?.resultObj?.let {
                        view.onValidated(code, certifyId, it.message, it.surplusAuthNum, it.surplusTotalAuthNum)
                    }
                }
            })
    }
}
