package login

/**
 * Sets the login password: sendCode asks for an SMS code to the stored phone, submit sends phone,
 * code and the new password.
 */
interface SetPasswordPresenter {
    fun submit()
    fun sendCode()
}
