/*
 * Serves the withdrawal detail screen. Each method builds a MineApi service, binds the call to the
 * view's lifecycle and reports success back to the view. getWithdrawDetail hands over the loaded
 * detail, and confirmWithdraw reports that the confirmation succeeded. Errors are left to
 * HttpObserver.
 */
package withdraw

import com.trello.rxlifecycle2.LifecycleProvider
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.entity.WithdrawDetailInfo
import com.valmeren.mine.net.MineApi

/**
 * The view must also be a LifecycleProvider.
 */
class WithdrawDetailPresenterImpl(val view: WithdrawDetailView) : WithdrawDetailPresenter {

    override fun getWithdrawDetail(applyNo: String) {
        RxRequest.bindLifecycle(
            ApiManager.createService(MineApi::class.java).loadWithdrawDetail(applyNo),
            view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<WithdrawDetailInfo>() {
            override fun onSuccess(response: BaseResponse<WithdrawDetailInfo>?) {
                // A null response or a null resultObj leaves the view uncalled.
                response?.resultObj?.let { view.onWithdrawDetail(it) }
            }
        })
    }

    override fun confirmWithdraw(applyNo: String) {
        RxRequest.bindLifecycle(
            ApiManager.createService(MineApi::class.java).confirmWithdraw(applyNo),
            view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                // Success is reported without looking at the response body.
                view.onConfirmSuccess()
            }
        })
    }
}
