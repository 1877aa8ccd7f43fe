/*
 * File message bean that adds a nullable duration field for voice.
 */
package com.belletor.kulaims.bean

open class VoiceMsgBean : FileMsgBean() {
    // 语音文件需要记录语音时长
    var duration: Long? = null
}
