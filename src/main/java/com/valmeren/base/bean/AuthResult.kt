package com.valmeren.base.bean

/**
 * An Alipay auth result: resultStatus, memo and result from AuthTask's answer, and the fields of
 * result ("success=true&result_code=200&auth_code=...&alipay_open_id=..."). With removeBraces the
 * values lose the braces around them, so resultStatus reads 9000 rather than {9000}.
 */
class AuthResult(rawResult: Map<String, String>, removeBraces: Boolean) {
    var resultStatus: String? = null
    var memo: String? = null
    var result: String? = null
    var resultCode: String? = null
    var authCode: String = ""
    var alipayOpenId: String? = null

    init {
        fun clean(v: String) = if (removeBraces) v.removePrefix("{").removeSuffix("}") else v
        for ((key, value) in rawResult) {
            when (key) {
                "resultStatus" -> resultStatus = clean(value)
                "result" -> result = clean(value)
                "memo" -> memo = clean(value)
            }
        }
        for (pair in result.orEmpty().split("&")) {
            val value = pair.substringAfter("=", "").removeSurrounding("\"")
            when (pair.substringBefore("=")) {
                "result_code" -> resultCode = value
                "auth_code" -> authCode = value
                "alipay_open_id" -> alipayOpenId = value
            }
        }
    }

    override fun toString(): String {
        return "authCode={$authCode}; resultStatus={$resultStatus}; memo={$memo}; result={$result}"
    }
}
