package app.login2

/**
 * SMS-code login: sendSmsCode asks for a code to the entered phone, login sends phone and code.
 */
interface LoginPresenter {
    fun login()
    fun sendSmsCode()
}
