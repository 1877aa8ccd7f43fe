package com.valmeren.mine.entity

open class WithdrawConfigInfo {

    /**
     * applyDateRage: FOREVER  //  限制
     * commisson : 0.0
     * applyDateStart :
     * applyDateEnd :
     * isOnday : true
     * minApply : 1.0
     * desc : *1.提现金额大于10000不收取手续费
     *2.一笔订单的提现申请处理需3-7个工作日，请耐心等待。
     *3.如需最快到账，建议在支付宝签约代扣。
     * money : ¥： 0.00
     * applyDate : 0
     * enable : true
     * applyTypeOptions : [{"code":"0","desc":"微信","checked":false},{"code":"1","desc":"支付宝","checked":false},{"code":"2","desc":"银行卡","checked":false}]
     */

    var commisson: Double? = null
    var applyDateStart: String? = null
    var applyDateEnd: String? = null
    var isOnday: Boolean? = null
    var minApply: Double? = null
    var desc: String? = null
    /**
     * Unlike the other fields it defaults to 0.0, so it is non-null unless set to null.
     */
    var money: Double? = 0.0
    var applyDate: Int? = null
    var enable: Boolean? = null
    /**
     * Holds a DateLimitType value; compare against the value strings exactly as spelled there.
     */
    var applyDateRage: String? = null
    var applyTypeOptions: ArrayList<ApplyTypeOptionsDataBean>? = null

    open class ApplyTypeOptionsDataBean {
        /**
         * code : 0
         * desc : 微信
         * checked : false
         */
        //  是否绑定该账户，默认是未绑定
        var bind: Boolean? = false
        /**
         * Non-null and false by default; bind and account are absent from the sample.
         */
        var checked = false
        var code: String? = null
        var desc: String? = null
        var account: String? = null
    }

    enum class DateLimitType(val value: String) {
        //  按天限制
        DAY("DAY"),

        //  按周限制
        WEEK("WEEK"),

        //  按月限制
        MOTH("MOTH"),

        //  永远
        FOREVER("FOREVER")
    }

    /**
     * These codes ("WX", "ALI", "BC") differ from the "0"/"1"/"2" codes in applyTypeOptions, so
     * the two cannot be compared directly.
     */
    enum class PaymentType(val value: String) {
        //  微信
        WECHAT("WX"),

        //  支付宝
        ALIPAY("ALI"),

        //  银行卡
        BANK("BC")
    }
}
