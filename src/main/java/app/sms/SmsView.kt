/*
 * Supplies the context, form fields and close hook that the SMS presenter reads.
 */
package app.sms

import android.content.Context

interface SmsView {
    val viewContext: Context
    val phone: String
    val code: String
    val password: String
    fun finish2();
}
