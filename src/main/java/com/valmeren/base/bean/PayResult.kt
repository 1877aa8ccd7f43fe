package com.valmeren.base.bean

/** An Alipay payment result (resultStatus, memo, result), read from PayTask's answer. */
typealias PayResult = com.valmeren.base.util.BasePayUtils.Result
