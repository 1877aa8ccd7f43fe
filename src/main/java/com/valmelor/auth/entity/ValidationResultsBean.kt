package com.valmelor.auth.entity

/**
 * 正负面清单效验结果
 */
open class ValidationResultsBean {
    //失败原因
    var message: String? = null

    // 剩余可用授权数量
    var surplusAuthNum = 0

    // 已授权总数
    var surplusTotalAuthNum = 0
}
