/*
 * Withdrawal submission result; both code and message may be null.
 */
package com.valmeren.mine.entity

class WithdrawApplyResultInfo {

    /**
     * code : 2
     * message : 最小提现金额不能小于0,请重新输入
     */

    var code: Int? = null
    var message: String? = null
}
