/*
 * Provides one lazily created Handler bound to the main looper, built with double-checked locking,
 * so any thread can post work to the main thread through it.
 */
package com.valmeren.base.util

import android.os.Handler
import android.os.Looper

class PosterHandler private constructor() :
    Handler(Looper.getMainLooper()) {

    val handler: Handler? get() = this

    companion object{
        private var poster: PosterHandler? = null

        /**
         * JvmName keeps this getter from clashing with getInstance() below. The !! relies on
         * getInstance always creating the handler.
         */
        @get:JvmName("instance") val instance: PosterHandler get() = getInstance()!!

        fun getHandler(): Handler? = getInstance()

        fun getInstance(): PosterHandler? {
            if (poster == null) {
                synchronized(PosterHandler::class.java) {
                    if (poster == null) {
                        poster = PosterHandler()
                    }
                }
            }
            return poster
        }
    }

}
