/*
 * Password-reset actions: submit the form and request an SMS code.
 */
package app.sms

interface SmsPresenter {
    fun submit()
    fun sendSms()
}
