package com.valmeren.base.net

import android.annotation.SuppressLint
import com.valmeren.base.bean.BaseResponse
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
object RxRequest {

    class HandleResult<T> : ObservableTransformer<BaseResponse<T>, BaseResponse<T>> {
        override fun apply(upstream: Observable<BaseResponse<T>>): ObservableSource<BaseResponse<T>> {
            return upstream.flatMap { response ->
                toObservable(response)
            }.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        companion object {
            fun <T> toObservable(response: BaseResponse<T>): Observable<BaseResponse<T>> =
                RxRequest.createObservable(response)
        }
    }
    fun <T> emitResponse(response:BaseResponse<T>,subscriber:ObservableEmitter<BaseResponse<T>>){
        if (response.code == "100200"){
            subscriber.onNext(response)
        }else{
            throw ApiException(code = response.code!!,msg = response.msg)
        }
    }

    private fun <T> createObservable(response:BaseResponse<T>):Observable<BaseResponse<T>> {
        return Observable.create<BaseResponse<T>> {emitter->
            emitResponse(response,emitter)
        }
    }


    fun <T> handleResult(observable: Observable<BaseResponse<T>>): Observable<BaseResponse<T>> {
        return observable.compose(HandleResult())
            .onErrorResumeNext(ExceptionFunction())
    }

    fun <T, E> bindLifecycle(observable: Observable<BaseResponse<T>>, lifecycleProvider: LifecycleProvider<E>): Observable<BaseResponse<T>> {
        if (lifecycleProvider is RxAppCompatActivity) {
            observable.compose(lifecycleProvider.bindToLifecycle())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (lifecycleProvider is RxFragment) {
            observable.compose(lifecycleProvider.bindToLifecycle())
                .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        }
        return observable.compose(HandleResult())
            .onErrorResumeNext(ExceptionFunction())
    }


}
