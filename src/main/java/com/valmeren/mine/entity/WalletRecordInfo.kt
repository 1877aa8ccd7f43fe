/*
 * Models one page of wallet history: an overall total plus a list of ledger records, each marking
 * income or a withdrawal. The outer class holds the totals and the list, nested RecordsDataBean
 * holds one entry, and StateType names the integer codes a withdrawal's dealStatus can take.
 * StateType has no lookup from an int, so callers compare dealStatus against each constant's
 * value.
 */
package com.valmeren.mine.entity

import java.io.Serializable

class WalletRecordInfo {

    /**
     * total : 158.47
     * records : [{"arrivedTime":"2019-09-05 11:18:29","isWithdraw":false,"logNum":"2019090511410604519","notes":"跑腿单1108720190904195538421第三方收益","createTime":"2019-09-05 11:41:21","amount":"0.01","title":"访问累计","inOut":true},{"arrivedTime":"2019-09-04 11:29:34","isWithdraw":false,"logNum":"20190904114844503163","notes":"跑腿单1091220190903183732394第三方收益","createTime":"2019-09-04 11:48:37","amount":"0.01","title":"访问累计","inOut":true},{"arrivedTime":"2019-09-04 11:03:07","isWithdraw":false,"logNum":"2019090410?952981559","notes":"跑腿单1108720190904195538421第三方收益","createTime":"2019-09-04 10:59:58","amount":"0.01","title":"访问累计","inOut":true},{"arrivedTime":"2019-08-31 21:05:07","isWithdraw":false,"logNum":"2019090118591435446","notes":"跑腿单1079120190831201707261第三方收益","createTime":"2019-09-01 18:59:15","amount":"0.01","title":"访问累计","inOut":true},{"arrivedTime":"2019-08-28 21:05:07","isWithdraw":false,"logNum":"2019082919?354686234","notes":"跑腿单1057520190828214203702第三方收益","createTime":"2019-08-29 19:35:40","amount":"0.01","title":"访问累计","inOut":true},{"dealStatus":2,"isWithdraw":true,"logNum":"2394442975","notes":"备注待处理，无","createTime":"2019-08-21 19:31:16","amount":"2","title":"提现","inOut":false},{"dealStatus":3,"dealNotes":"转账打款失败","isWithdraw":true,"logNum":"0491188112","notes":"备注待处理","createTime":"2019-08-20 16:24:14","amount":"2","title":"提现","inOut":false,"applyNo":"4361998859"},{"dealStatus":3,"dealNotes":"转账打款失败","isWithdraw":true,"logNum":"6746815245","notes":"备注待处理","createTime":"2019-08-20 16:24:14","amount":"2","title":"提现","inOut":false,"applyNo":"2656329563"}]
     * totalCalculate : 157.41
     */

    var total: Double? = null
    /**
     * Kept as a String, unlike total, so comparing the two needs parsing first.
     */
    var totalCalculate: String? = null
    /**
     * This can be null as well as empty, and both mean there are no records to show.
     */
    var records: ArrayList<RecordsDataBean>? = null

    /**
     * Serializable so a single record can travel as an Intent or Bundle extra; its fields are only
     * Strings, Booleans and Ints.
     */
    open class RecordsDataBean : Serializable {
        /**
         * arrivedTime : 2019-09-05 11:18:29
         * isWithdraw : false
         * logNum : 2019090511410604519
         * notes : 跑腿单1108720190904195538421第三方收益
         * createTime : 2019-09-05 11:41:21
         * amount : 0.01
         * title : 访问累计
         * inOut : true
         * applyNo: ""
         * dealStatus : 2//提现状态：0：待支付     1：支付中   2：已支付  3:拒绝支付  4：已确认
         * dealNotes : 转账打款失败  // 拒绝提现报错信息
         */

        var arrivedTime: String? = null
        /**
         * Nullable Boolean, so test it with == true, because a missing value is neither true nor
         * false.
         */
        var isWithdraw: Boolean? = null
        var logNum: String? = null
        var notes: String? = null
        var createTime: String? = null
        /**
         * The amount is text such as 0.01, so convert it before summing.
         */
        var amount: String? = null
        var title: String? = null
        var inOut: Boolean? = null
        var applyNo: String? = null
        /**
         * For example, 3 matches REJECTED(3); the income records in the sample lack this key,
         * which leaves it null.
         */
        var dealStatus: Int? = null
        var dealNotes: String? = null
        var handingFee: String? = null  //  手续费

    }

    /**
     * Each value equals the constant's ordinal, from WAIT_PAYMENT at 0 to CONFIRMED at 4.
     */
    enum class StateType(val value: Int) {

        //  待支付
        WAIT_PAYMENT(0),

        //  支付中
        PAIDING(1),

        //  已支付
        PAID(2),

        //  拒绝支付
        REJECTED(3),

        //  已确认
        CONFIRMED(4)
    }
}
