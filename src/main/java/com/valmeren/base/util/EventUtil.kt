package com.valmeren.base.util

import android.os.Message
import eventbus.EventBusHelper

object EventUtil {

    /**
     * Receivers tell events apart by Message.what. This post carries no payload in obj.
     */
    fun postEvent(tag: Int) {
        val message = Message.obtain()
        message.what = tag
        EventBusHelper.getDefault().post(message)
    }

    fun postEventWithData(tag: Int, data: Any) {
        val message = Message.obtain()
        message.what = tag
        message.obj = data
        EventBusHelper.getDefault().post(message)
    }

}
