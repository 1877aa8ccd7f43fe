/*
 * Holds one problem category with its nested list of question-and-answer entries.
 */
package com.valmeren.mine.entity

open class CommonProblemInfo {
    var problemTypeId: String? = null// 问题类型id
    var icon: String? = null// 图标标识
    var name: String? = null// 类型名称
    var commonProblem: ArrayList<ChildDataBean>? = null

    open class ChildDataBean {
        var title: String? = null// 问题
        var answer: String? = null// 答案
        var problemTypeId: String? = null// 问题类型id
        /**
         * Unlike the other fields, isOpen defaults to false rather than null.
         */
        var isOpen: Boolean? = false
    }
}
