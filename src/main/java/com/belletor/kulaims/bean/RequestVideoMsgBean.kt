package com.belletor.kulaims.bean

/** The payload of a video message as stored and sent: the video and its thumbnail. */
class RequestVideoMsgBean {
    var video: VideoMsgBean? = null
    var thumbnail: VideoThumbnailBean? = null
}
