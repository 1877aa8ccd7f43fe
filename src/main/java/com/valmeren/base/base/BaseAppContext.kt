/*
 * Application base that records the process's Application and its application context in the
 * companion during onCreate, for code without a Context to reach them.
 */
package com.valmeren.base.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

open class BaseAppContext : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before any subclass code that follows super.onCreate, which is where AppContext
        // reads appInstance.
        appInstance = this
        appContext = applicationContext

    }

    companion object {
        var appInstance: Application? = null
            private set

        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
            private set
    }
}
