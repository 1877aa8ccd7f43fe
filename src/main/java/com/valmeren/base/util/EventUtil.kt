/*
 * Wraps an int tag, and optionally a payload in obj, in a pooled Message and posts it on
 * EventBus's default bus, where Message subscribers tell events apart by what.
 */
package com.valmeren.base.util

import android.os.Message
import org.greenrobot.eventbus.EventBus

object EventUtil {

    fun getInstance() = this

    fun postEvent(tag: Int) {
        val message = Message.obtain()
        message.what = tag
        EventBus.getDefault().post(message)
    }

    fun postEventWithData(tag: Int, data: Any) {
        val message = Message.obtain()
        message.what = tag
        message.obj = data
        EventBus.getDefault().post(message)
    }

}
