/*
 * Gson-mapped model of a login response: the token and a nested UserDTO with the user's details.
 * Fields without @SerializedName use their property names as JSON keys, and those match the
 * annotated style anyway. Many display values, such as speeds, amounts and the winery volume, are
 * kept as preformatted strings with their units. Money fields are Doubles. Defaults come from the
 * no-arg constructor and stay in place when a key is absent.
 */
package com.valmeren.base.bean

import com.google.gson.annotations.SerializedName

open class UserBean {

    ///token值
    @SerializedName("token")
    var token: String? = null

    //用户登录信息
    @SerializedName("user")
    var user: UserDTO? = null

    /**
     * A nested class (static, not inner), so Gson can create it without an enclosing UserBean
     * instance.
     */
    class UserDTO {
        //代理等级
        @SerializedName("agentGrade")
        var agentGrade: String? = null

        //答题奖励
        var agentMoney: Double = 0.0

        //本次分数：0声望（字符串类型，显示“0声望”）
        @SerializedName("agentSpeed")
        var agentSpeed: String? = null

        /**
         * No annotation, so the JSON key is the property name itself.
         */
        var aliOpenId: String? = null

        /**
         * When the key is missing, the 0 default reads as not verified.
         */
        @SerializedName("authStatus")
        var authStatus: Int = 0//认证状态 0未认证 1已认证

        //基础酒量：4瓶/天
        @SerializedName("baseSpeed")
        var baseSpeed: Double = 0.0

        var birth: String? = null

        var city: String? = null

        /**
         * Kept as text; nothing here parses or formats it.
         */
        var createTime: String? = null//创建时间

        var district: String? = null

        //下载地址
        @SerializedName("downloadUrl")
        var downloadUrl: String? = null

        //gpt合成数量：1000万
        var gptAmount: String? = null

        //角色头像
        var gradeImg: String? = null

        //职位：总工
        var gradeName: String? = null

        var gradeSort: Int? = null

        //true/false 是否有支付密码
        var hasPayCode: Boolean? = null

        //用户身份证
        @SerializedName("idCard")
        var idCard: String? = null

        //邀请码
        var invitationCode: String? = null

        //是否有最新的订单 0否，1有
        var isOrdered: Int = 0

        //在线时间
        @SerializedName("lineTime")
        var lineTime: String? = null

        //答题金额
        var money: Double = 0.0

        //节点算力：2PH/S
        @SerializedName("nodeNum")
        var nodeNum: String? = null

        //昨日酒量：4瓶/天
        @SerializedName("nodeSpeed")
        var nodeSpeed: String? = null

        //离线时间
        @SerializedName("offlineTime")
        var offlineTime: String? = null

        //父级用户ID
        @SerializedName("parentId")
        var parentId: Int? = null

        //用户密码
        @SerializedName("password")
        var password: String? = null
            get() {
                // This custom getter returns the backing field unchanged, so reads behave like the
                // default accessor.
                return field
            }

        //用户手机
        @SerializedName("phone")
        var phone: String? = null

        //头像
        var portrait: String? = null

        /**
         * Province, city and district are separate nullable strings, not one address object.
         */
        var province: String? = null

        //总算力：6PH/s
        var quantity: String? = null

        //真实姓名
        @SerializedName("realName")
        var realName: String? = null

        //盐值
        @SerializedName("salt")
        var salt: String? = null

        //状态 1正常，2禁用
        @SerializedName("state")
        var state: Int? = null

        //用户ID
        @SerializedName("userId")
        var userId: Int? = null

        //用户名称
        @SerializedName("username")
        var username: String? = null

        //1:是，0:否
        @SerializedName("whetherReceive")
        var whetherReceive: Int? = null

        var wxOpenId: String? = null

        //性别 1是男，2是女
        @SerializedName("gender")
        var gender: Int? = 0

        //是否被选 默认为0 为没被选中
        var checked: Boolean? = false

        //是否通过实名认证
        var realNameVerif: Boolean? = false

        //是否有最新订单
        var hasNewO: Boolean? = false

        //钢铁、冲劲，国魂
        var dignity: Int? = 0
        /**
         * A non-null display string whose default shows three decimals and an L suffix until the
         * payload supplies its own value.
         */
        var winery: String = "0.000L"
    }
}
