/*
 * Gives the presenter its phone, code and context, and receives its results.
 */
package app.bindphone

import android.content.Context

interface VerifyView {

    fun getViewContext(): Context

    fun getPhone(): String

    fun getCode(): String

    fun onVerifyResult(code: String)

    fun onBindSuccess()
}
