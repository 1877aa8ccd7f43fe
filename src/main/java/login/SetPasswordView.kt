package login

import android.content.Context

/**
 * The login-password screen of mine (LoginPasswordActivity): the stored phone, the SMS code and
 * the new password; implementations must also be a LifecycleProvider.
 */
interface SetPasswordView {
    fun getContext(): Context
    fun getPhone(): String
    fun getCheckCode(): String
    fun getAgainPassword(): String
    fun setSuccess()
}
