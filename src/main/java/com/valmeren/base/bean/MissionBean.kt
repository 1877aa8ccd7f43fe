/*
 * Mutable, Serializable holder for one task and its display, verification, sharing, live and
 * advert details. Every property is nullable and defaults to null, so a partly filled task leaves
 * gaps rather than failing. The nested enums hold the raw codes that the string and integer fields
 * are compared against. getProcessActionText turns a task type code into its action button label.
 */
package com.valmeren.base.bean

import app.config.EnvConfig
import java.io.Serializable

/**
 * Implements Serializable, so every field type must stay serializable as well; the nested enums
 * and the companion are not part of the instance state.
 */
class MissionBean : Serializable {
    var title: String? = null
    var processed: Int? = null //0:进行 1：完成
    var name: String? = null
    var content: String? = null
    var image: String? = null
    var icon: String? = null
    var mark: String? = null
    var newsNum: Int? = null
    var newsWatchedNum: Int? = null
    var pkName: String? = null

    /**
     * Holds a StateType code from 0 to 3; since the field is a plain Int, compare it with
     * StateType.value.
     */
    var state: Int? = null
    var rewardType: String? = null
    var completeNumber: Int? = null
    var rewardNumber: String? = null //可能小数
    var rewardTypeName: String? = null

    //页面跳转路由
    var route: String? = null
    var hint: String? = null
    var miniCover: String? = null
    var miniTitle: String? = null
    var miniId: String? = null
    var verify: Boolean? = null
    var verifyKind: String? = null
    var verifyContent: String? = null
    var popTime: Int? = null


    //公众号
    var focusKind: String? = null
    var focusResource: String? = null

    //直播
    var schedule: Boolean? = null
    var linkUrl: String? = null
    var liveKind: String? = null
    var remark: Boolean? = null
    var shareUrl: String? = null

    //视频/小说/新闻/社区
    var video: String? = null
    var videoCover: String? = null

    //分享
    var shareKind: String? = null
    /**
     * Declared as ArrayList, which is Serializable, so the bean can still be serialized along with
     * its images.
     */
    var shareImage: ArrayList<String>? = null
    var shareMiniId: String? = null

    //广告
    var watchTime: Int? = null
    var watchedTime: Int? = null

    var advertiseDisplay: Int? = null

    //包含广告列表
    var advertiseId: String? = null

    //新闻页面上获取任务
    var dailyId: String? = null

    //耕地的任务类型
    var scheduleTypeLogo: String? = null

    /**
     * 任务类型
     */
    enum class MissionType(val value: String) {
        /**
         * Each value string equals its constant's name, and matches against raw codes are exact
         * and case-sensitive.
         */
        FOLLOW("FOLLOW"),//关注公众号
        SHARE_GROUP("SHARE_GROUP"),//群分享
        SHARE_MOMENTS("SHARE_MOMENTS"),//朋友圈分享
        PERSONAL("PERSONAL"),//完善资料
        VIDEO("VIDEO"),//免费短视频
        NOVEL("NOVEL"),//免费小说
        COMMUNITY("COMMUNITY"),//免费社区
        NEWS("NEWS"),//免费新闻
        ADVERTISE("ADVERTISE"),//广告
        BIND_WX("BIND_WX"),//绑定微信
        BIND_ALI("BIND_ALI"),//绑定支付宝
        DOWNLOAD("DOWNLOAD"),//下载APP
        SCAN("SCAN"),//扫描二维码（朋友圈）
        LIVE("LIVE"),//直播
        PURCHASE("PURCHASE"),//购物返利
        INVITE("INVITE"),//邀请
        PLANTING("PLANTING"),//种田
    }

    /**
     * 奖励类型
     */
    enum class RewardType(val value: String) {
        QUANTITY("QUANTITY"),//数量
        SPEED("SPEED"),//加速
    }

    /**
     * 关注公众号/社群来源
     */
    enum class FocusType(val value: String) {
        PUBLIC("PUBLIC"),//公众号
        DOUYIN("DOUYIN"),//抖音
        KUAISHOU("KUAISHOU"),//快手
        WEIBO("WEIBO"),//微博
        WX_CUSTOMER("WX_CUSTOMER"),//社区
    }

    /**
     * 分享类型
     */
    enum class ShareType(val value: String) {
        POSTER("POSTER"),//海报
        VIDEO("VIDEO"),//视频
        CONTENT("CONTENT"),//自定义文案
        WX_MINI("WX_MINI"),
    }

    /**
     * 直播类型
     */
    enum class LiveType(val value: String) {
        WX_VIDEO("WX_VIDEO"),
        DOUYIN_LIVE("DOUYIN_LIVE"),
        KUAISHOU_LIVE("KUAISHOU_LIVE"),
        TENCENT("TENCENT"),
    }

    /**
     * 验证类型
     */
    enum class VerifyType(val value: String) {
        CODE("CODE"),
        IMAGE("IMAGE"),
        NONE("NONE"),
    }

    /**
     * 任务状态
     */
    enum class StateType(val value: Int) {
        /**
         * Unlike the string-valued enums above, these codes are integers, matching the Int type of
         * state.
         */
        PROCESS(0),//进行中
        COMPLETE(1),//已完成
        RECEIVED(2),//已领取
        NOT_ENABLE(3),//未开启
    }

    /**
     * Stateless helper, called as MissionBean.getProcessActionText without an instance.
     */
    companion object {
        /**
         * Matching is exact and the first matching branch wins; null or any unlisted code, such as
         * SCAN, LIVE or PURCHASE, falls to else and returns 去完成.
         */
        fun getProcessActionText(missionType: String?): String {
            return when (missionType) {
                MissionType.SHARE_GROUP.value, MissionType.SHARE_MOMENTS.value -> "去分享"
                // Compared against EnvConfig.TabType.PERSONAL, not MissionType.PERSONAL, so this
                // branch fires only for the string that constant holds.
                EnvConfig.TabType.PERSONAL.value -> "去完善"
                MissionType.FOLLOW.value -> "去关注"
                MissionType.VIDEO.value, MissionType.NOVEL.value, MissionType.COMMUNITY.value, MissionType.NEWS.value -> "去观看"
                MissionType.BIND_WX.value, MissionType.BIND_ALI.value -> "去绑定"
                MissionType.DOWNLOAD.value -> "去下载"
                MissionType.INVITE.value -> "去邀请"
                MissionType.ADVERTISE.value -> "去领取"
                // Returns a status text rather than an action verb, so
                // getProcessActionText("PLANTING") gives 进行中.
                MissionType.PLANTING.value -> "进行中"
                else -> "去完成"
            }
        }
    }
}
