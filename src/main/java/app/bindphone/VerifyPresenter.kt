/*
 * Contract for sending, checking and submitting a phone verification code.
 */
package app.bindphone

interface VerifyPresenter {

    fun sendVerifyCode()

    fun verifyCode()

    fun submitBindPhone()
}
