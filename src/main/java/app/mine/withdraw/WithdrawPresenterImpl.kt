/*
 * Handles the withdraw screen's two actions: submitting a withdrawal and loading the withdraw
 * configuration. A submission sends the amount, pay code and channel as a request map, binds the
 * call to the view's lifecycle and maps the returned result code to a view state. reset fetches
 * the configuration bound to the view as an RxAppCompatActivity, so the view must be both that
 * activity and a LifecycleProvider, or one of the casts fails.
 */
package app.mine.withdraw

import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.entity.WithdrawApplyResultInfo
import com.valmeren.mine.entity.WithdrawConfigInfo
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import app.withdraw.WithdrawActionListener
import app.withdraw.WithdrawView

internal class WithdrawPresenterImpl(
    val view: WithdrawView
) : WithdrawActionListener {
    override fun submitWithdraw(amount: Any, payCode: String, withdrawChannel: String) {
        // Keys are the request field names sent by the submit call; amount goes in exactly as
        // given, with no type check.
        val map = HashMap<String, Any>().apply {
            put("amount", amount)
            put("payCode", payCode)
            put("withdrawChannel", withdrawChannel)
        }
        RxRequest
            .bindToLifecycle(
                ApiManager.create(MineApi::class.java).submitWithdraw(map),
                view as LifecycleProvider<Any>
            )
            .subscribe(object : HttpObserver<WithdrawApplyResultInfo>() {
                override fun onSuccess(response: BaseResponse<WithdrawApplyResultInfo>?) {
                    response?.resultObj?.let {
                        // Result codes 0, 1 and 2 each have their own view state; every code but 0 shows the message
                        when (it.code) {
                            0 -> {
                                view.showEmptyState()
                            }
                            1 -> {
                                ToastUtils.showShort(it.message)
                                view.showLoading()
                            }
                            2 -> {
                                ToastUtils.showShort(it.message)
                                view.hideLoading()
                            }
                            else -> {
                                ToastUtils.showShort(it.message)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Only fetches the configuration and refreshes the ratio, apply types and config display;
     * nothing held here is cleared.
     */
    override fun reset() {
        RxRequest
            .bindToActivity(
                ApiManager.create(MineApi::class.java).loadWithdrawConfig(),
                view as RxAppCompatActivity
            )
            .subscribe(object : HttpObserver<WithdrawConfigInfo>() {
                override fun onSuccess(response: BaseResponse<WithdrawConfigInfo>?) {
                    response?.resultObj?.let {
                        view.showRatio("${it.commisson}")
                        // Apply types are pushed only when present, so a null or empty list keeps
                        // the options the view already has, while showConfig still runs.
                        if (!it.applyTypeOptions.isNullOrEmpty()) {
                            view.showApplyTypes(it.applyTypeOptions!!)
                        }
                        view.showConfig(it)
                    }
                }
            })
    }

}
