package com.belletor.kulaims.bean

/**
 * The thumbnail of a video message (url, width, height), sent under the payload key "thumbnail".
 */
class VideoThumbnailBean : ImageMsgBean()
