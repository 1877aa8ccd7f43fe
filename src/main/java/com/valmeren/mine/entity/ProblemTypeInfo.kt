/*
 * Problem-type entry; only the two image fields default to empty strings, and the other strings
 * default to null.
 */
package com.valmeren.mine.entity

open class ProblemTypeInfo {
    var name: String? = null    //  问题类型名称
    var value: String? = null   //  问题值
    var label: String? = null
    var image: String? = ""       //  问题提交图片
    var isSelected = false  //  是否被选择，默认是false
    var switchImage: String? = "" //  点击后的问题提交图片
}
