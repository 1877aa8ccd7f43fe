/*
 * Fields and callbacks a login screen supplies to its presenter.
 */
package app.login2

import android.content.Context

interface LoginView {
    fun getViewContext(): Context
    fun onLoginSuccess()
    fun getAccount(): String
    fun getVerificationCode(): String
}
