/*
 * Carries an error code with either a wrapped cause or a server message; msg stays empty in the
 * cause form.
 */
package com.valmeren.base.net

class ApiException : Exception {
    var code = ""
    var msg: String? = ""

    constructor(throwable: Throwable, code: String) : super(throwable) {
        this.code = code
    }

    constructor(code: String, msg: String?) {
        this.code = code
        this.msg = msg
    }
}
