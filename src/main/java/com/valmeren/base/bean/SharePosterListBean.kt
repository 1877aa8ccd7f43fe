/*
 * Holds share-poster data: invitation details and links at the top level, plus a nested
 * SharePostersDto with the images and the per-channel texts.
 */
package com.valmeren.base.bean

/**
 * 分享海报列表model
 */
data class SharePosterListBean(
    val resourceUrl : String?,//oss地址
    val appId : String?,
    val appKey : String?,
    val invitationCode : String?,//邀请码
    val username : String?,
    val portrait : String?,
    val invitationCount : Int?,//邀请人数
    val shareUrl : String?,//邀请分享地址
    val shareObjUrl : String?,//邀请分享地址
    val sharePostersDto : SharePostersDto?
){
    /**
     * groupContent, momentContent and messageContent are non-null, so each needs a value.
     */
    data class SharePostersDto(
        val id : Int?,
        val appId : String?,
        val platform : String?,// 2安卓，3ios
        val image : List<String>?,
        val groupContent : String,//群分享内容
        val momentContent : String,//朋友圈分享内容
        val h5Content : String?,//分享二维码描述
        val messageContent : String,//微信分享内容
        val status : String?//状态1上线2下线
    )
}
