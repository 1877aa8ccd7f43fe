package com.belletor.kulaims.bean

/** The video of a video message, sent under the payload key "video"; duration in ms. */
class VideoMsgBean : FileMsgBean() {
    var duration: Long = 0
    var width: Int? = null
    var height: Int? = null
}
