package app.sms

import android.content.Context

/**
 * Implementations must also be a LifecycleProvider, because SmsPresenterImpl.submit casts the view
 * to one.
 */
interface SmsView {
    fun getViewContext(): Context
    fun getPhone(): String
    fun getCode(): String
    fun getPassword(): String
    /**
     * Called only after forgotPassword succeeds.
     */
    fun finish2();
}
