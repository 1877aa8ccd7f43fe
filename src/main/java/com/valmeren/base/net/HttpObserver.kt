/*
 * Base observer for BaseResponse streams. It shows a loading indicator on subscribe when
 * showLoading is set and dismisses it on next, error or complete. Failures are routed to
 * showError, which by default toasts any non-empty message. Subclasses implement onSuccess, which
 * is called only for responses whose success flag is true.
 */
package com.valmeren.base.net

import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.util.UIHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class HttpObserver<T> constructor(var showLoading: Boolean = true, val autoDismiss: Boolean = true) : Observer<BaseResponse<T>> {

    open fun showError(code: String, message: String?) {
        if (!message.isNullOrEmpty())
            ToastUtils.showShort(message)
    }

    /**
     * 接口返回成功
     * @param baseResponse T
     */
    abstract fun onSuccess(baseResponse: BaseResponse<T>?)


    override fun onNext(response: BaseResponse<T>) {
        UIHelper.dismissLoadingOnUiThread()
        // A response with success false goes to showError, and onSuccess is skipped.
        if (!response.success) {
            showError(response.code, response.msg)
            return
        }
        onSuccess(response)
    }

    override fun onComplete() {

        UIHelper.dismissLoadingOnUiThread()
    }

    override fun onSubscribe(d: Disposable) {
        if (showLoading)
            UIHelper.showLoadingOnUiThread()
    }
    override fun onError(e: Throwable) {
        //网络异常导致的失败
        UIHelper.dismissLoadingOnUiThread()
        if (e is ApiException) {
            // A null or empty code is passed on as an empty string.
            showError(if (e.code.isNullOrEmpty()) "" else e.code, e.msg)
            return
        } else {
            // Non-ApiException errors show their message with an empty code.
            showError("", e.message.toString())
        }
    }
}
