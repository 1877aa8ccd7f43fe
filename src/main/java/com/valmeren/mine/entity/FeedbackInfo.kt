/*
 * Holds a page of feedback entries plus a total count; each entry records the problem, its reply,
 * its review state and its timestamps.
 */
package com.valmeren.mine.entity

open class FeedbackInfo {

    var rows: ArrayList<DataBean>? = null
    var total: Int? = null

    class DataBean {
        var createTime: String? = null// 创建时间
        var problemContent: String? = null //问题描述
        var reply: String? = null// 回复
        var state: Int? = null// 审核状态
        var id: Long? = null
        var problemId: String? = null// 问题类型id
        var problemName: String? = null// 问题类型名称
        /**
         * Several images share this one string, separated by semicolons.
         */
        var problemImages: String? = null// 图片，多个用；分隔
        var updateTime: String? = null
    }
}
