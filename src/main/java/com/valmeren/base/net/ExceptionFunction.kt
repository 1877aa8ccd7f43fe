/*
 * Maps any error from a reactive stream to an ApiException that carries a string code and a
 * display message. The companion does the classification. apply wraps the result in
 * Observable.error, so when it is used with onErrorResumeNext the stream still ends in error, but
 * always with an ApiException.
 */
package com.valmeren.base.net

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException

class ExceptionFunction<T> : Function<Throwable, Observable<T>> {

    companion object ExceptionEngine {
        // 未知
        private val UNKNOWN = 1000
        //解析错误
        private val PARSE_ERROR = 1001
        //连接错误
        private val NETWORK_ERROR = 1004
        //协议出错
        private val HTTP_ERROR = 1005

        fun parseErrorValue(): Int {
            return PARSE_ERROR
        }

        fun connectErrorValue(): Int {
            return NETWORK_ERROR
        }

        /**
         * Timeouts report the HTTP_ERROR value, 1005; there is no separate timeout code.
         */
        fun timeoutErrorValue(): Int {
            return HTTP_ERROR
        }

        fun unknownErrorValue(): Int {
            return UNKNOWN
        }

        fun handleException(e: Throwable): ApiException {
            val ex: ApiException = if (e is ApiException) {
                // An existing ApiException is returned as is, keeping its own code and message.
                return e
            } else if (e is SSLException) {
                ApiException(e, connectErrorValue().toString()).apply { msg = "连接失败" }
            } else if (e is UnknownHostException) {
                ApiException(e, connectErrorValue().toString()).apply { msg = "连接失败" }
            } else if (e is HttpException) {
                // HTTP failures use the status code itself, so a 404 gives code "404" and message
                // "网络错误:404".
                ApiException(e, e.code().toString()).apply { msg = "网络错误:$code" }
            } else if (e is JsonParseException || e is JSONException || e is ParseException || e is MalformedJsonException) {
                ApiException(e, parseErrorValue().toString()).apply { msg = "解析错误" }
            } else if (e is ConnectException) {
                ApiException(e, connectErrorValue().toString()).apply { msg = "连接失败" }
            } else if (e is SocketTimeoutException) {
                ApiException(e, timeoutErrorValue().toString()).apply { msg = "网络超时" }
            } else {
                // Anything unmatched gets code "1000" and the throwable's message, or its
                // toString() when the message is null.
                ApiException(e, unknownErrorValue().toString()).apply { msg = e.message ?: e.toString() }
            }
            return ex
        }

    }

    /**
     * Returning Observable.error keeps the stream in the error path, now carrying the classified
     * ApiException.
     */
    override fun apply(t: Throwable) = Observable.error<T>(ExceptionEngine.handleException(t))
}
