/*
 * Message body for file messages that adds size, address, name and MIME type to BaseMsgBean.
 */
package com.belletor.kulaims.bean

open class FileMsgBean : BaseMsgBean() {

    //消息体：文件大小
    var size: Long? = null

    //消息体：文件地址
    var url: String? = null

    //文件名称
    var name: String? = null

    //MIME
    var contentType: String? = null

}
