/*
 * A media item with a name, URL and jump link, where mediaType defaults to 1 and jumpType to 0.
 */
package com.valmeren.base.bean

/**
 * 媒备类
 */
class MediaListDTO {
    var id: Int? = null
    var mediaName: String? = null
    var mediaUrl: String? = null
    var createTime: String? = null
    var updateTime: String? = null
    var dltFlg: Int? = null
    var mediaType = 1
    var jumpType = 0
    var jumpLink: String? = null
}
