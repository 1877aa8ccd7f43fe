/*
 * Turns a stream of BaseResponse into one that emits only responses whose code is "100200" and
 * fails with ApiException for any other code. HandleResult flatMaps each response through
 * createObservable, which either emits the response and completes or throws. It also moves
 * subscription to the io scheduler and delivery to the Android main thread. handleResult and
 * bindLifecycle then append ExceptionFunction, so every error reaches the observer as an
 * ApiException; bindLifecycle first ties the stream to an activity or fragment lifecycle. The
 * remaining functions forward to these two.
 */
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

    /**
     * Shared by handleResult and bindLifecycle. subscribeOn affects the whole upstream even though
     * it is placed after flatMap.
     */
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
        // Success is decided by the code string alone. For example, "100200" is emitted, while
        // "100401" throws ApiException with that code and the server's message.
        if (response.code == "100200"){
            subscriber.onNext(response)
        }else{
            throw ApiException(code = response.code!!,msg = response.msg)
        }
    }

    private fun <T> createObservable(response:BaseResponse<T>):Observable<BaseResponse<T>> {
        // A throw from this callback is delivered as onError by Observable.create, so onComplete
        // runs only after a successful emit.
        return Observable.create<BaseResponse<T>> {emitter->
            emitResponse(response,emitter)
            emitter.onComplete()
        }
    }


    fun <T> handleResult(observable: Observable<BaseResponse<T>>): Observable<BaseResponse<T>> {
        // onErrorResumeNext follows the transformer, so both upstream failures and non-success
        // codes end up classified by ExceptionFunction.
        return observable.compose(HandleResult())
            .onErrorResumeNext(ExceptionFunction())
    }

    fun <T, E> bindLifecycle(observable: Observable<BaseResponse<T>>, lifecycleProvider: LifecycleProvider<E>): Observable<BaseResponse<T>> {
        var bound = observable
        // Activities are bound to their lifecycle and also to DESTROY, and fragments to
        // DESTROY_VIEW. Any other provider type leaves the stream unbound but still applies result
        // handling.
        if (lifecycleProvider is RxAppCompatActivity) {
            bound = observable.compose(lifecycleProvider.bindToLifecycle<BaseResponse<T>>())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (lifecycleProvider is RxFragment) {
            bound = observable.compose(lifecycleProvider.bindToLifecycle<BaseResponse<T>>())
                .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        }
        // Binding is applied before HandleResult, so the lifecycle operators sit upstream of the
        // scheduler switch and the error mapping.
        return bound.compose(HandleResult())
            .onErrorResumeNext(ExceptionFunction())
    }

    val instance get() = this

    fun <T, E> bindToLifecycle(observable: Observable<BaseResponse<T>>, lifecycleProvider: LifecycleProvider<E>) =
        bindLifecycle(observable, lifecycleProvider)

    fun <T> bindToActivity(observable: Observable<BaseResponse<T>>, activity: RxAppCompatActivity) =
        bindLifecycle(observable, activity)

    /**
     * The JvmName prevents a JVM signature clash with handleResult(Observable), because an
     * extension compiles to the same parameter list.
     */
    @JvmName("handleResultOf")
    fun <T> Observable<BaseResponse<T>>.handleResult() = handleResult(this)

    /**
     * Renamed for the same reason as handleResultOf: it would otherwise clash with
     * bindLifecycle(Observable, LifecycleProvider).
     */
    @JvmName("bindLifecycleOf")
    fun <T, E> Observable<BaseResponse<T>>.bindLifecycle(lifecycleProvider: LifecycleProvider<E>) =
        bindLifecycle(this, lifecycleProvider)

}
