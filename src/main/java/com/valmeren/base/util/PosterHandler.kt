package com.valmeren.base.util

import android.os.Handler
import android.os.Looper

/**
 * The handler is bound to the main looper, so posted blocks always run on the UI thread.
 */
class PosterHandler private constructor() :
    Handler(Looper.getMainLooper()) {

    companion object{
        private var instance: PosterHandler? = null

        /**
         * Once created, the same instance is returned on every later call.
         */
        fun getInstance(): PosterHandler? {
            if (instance == null) {
                synchronized(PosterHandler::class.java) {
                    if (instance == null) {
                        instance = PosterHandler()
                    }
                }
            }
            return instance
        }
    }

}
