/*
 * Image message body: the file fields plus width and height, both defaulting to 0.
 */
package com.belletor.kulaims.bean

open class ImageMsgBean : FileMsgBean() {

    //图片的宽度
    var width: Int? = 0

    //图片的高度
    var height: Int? = 0
}
