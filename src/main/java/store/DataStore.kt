package store

import android.content.Context

/** The app's store of the application context, set up with the SDKs once privacy is agreed. */
class DataStore private constructor() {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = DataStore()

        @JvmStatic
        fun getInstance(): DataStore = instance
    }
}
