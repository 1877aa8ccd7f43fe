/*
 * Holds a list of order records and turns order type codes into display labels. Each
 * RecordsDataBean is one order, and its type field doubles as its multi-item view type, so a list
 * adapter can pick a layout per order type. OrderInfo and its records are Serializable, so a whole
 * result can go into a Bundle or Intent; PickUpInfoBean is a plain holder that is not.
 */
package com.valmeren.receiveorder.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class OrderInfo : Serializable {

    /**
     * Null until filled in, so callers must handle a missing list as well as an empty one.
     */
    var records: ArrayList<RecordsDataBean>? = null

    companion object {
        //类型字符串
        fun getItemTypeName(type: Int) = when (type) {
            0 -> "餐饮"

            1 -> "生鲜"

            2 -> "日用品"

            3 -> "服饰"

            4 -> "鲜花"

            5 -> "蛋糕"

            6 -> "文件"

            7 -> "五金"

            8 -> "汽配"

            9 -> "数码"

            else -> "其他"

        }
    }


    /**
     * Every field is nullable and starts as null, so readers must null-check each one.
     */
    open class RecordsDataBean : Serializable, MultiItemEntity {
        /**
         * A null type is reported as 0, the same view type as code 0, which getItemTypeName labels
         * as the first category.
         */
        override val itemType: Int
            get() = type ?: 0

        var actualWeight: String? = null//实际拿到重量
        var amount //金额
                : Int? = null
        var area: String? = null//大区
        var buyType: Int? = null
        var claimGoodsTime //认领时间
                : String? = null
        var code //单号
                : String? = null
        var consignee //收货人
                : String? = null
        var consigneePhone //收货人手机
                : String? = null
        var createTime //创建时间
                : String? = null
        var deliverer //配送员账号
                : String? = null
        var delivererName //配送员姓名
                : String? = null
        var delivererPhone //配送员手机
                : String? = null
        var deliveryTime //送达时间
                : String? = null
        var describe //文件描述
                : String? = null
        var detailAddress //详细地址
                : String? = null
        var earning: Double? = null//收益
        var finishTime //完成时间
                : String? = null
        var houseNumber //楼号门号
                : String? = null
        var id //订单id
                : String? = null
        var images //文件图片
                : String? = null
        var nickname
                : String? = null
        var orderFee //商品费用
                : String? = null
        var newWeight
                : String? = null
        var orderNo //订单号
                : String? = null
        var payChannel //支付渠道
                : String? = null
        var payFee //支付费用
                : String? = null
        var payItem //支付项
                : String? = null
        var payTime //支付时间
                : String? = null
        var portrait
                : String? = null
        var remark //备注
                : String? = null
        var rests
                : String? = null
        var shopAddress //店铺地址
                : String? = null
        var shopImage //店铺头像图片
                : String? = null
        var shopName //店铺名字
                : String? = null
        var shopType //店铺分类
                : String? = null
        var state: Int? = null//状态
        var takeOrderTime //接单时间
                : String? = null
        var tip //小费
                : String? = null
        var type: Int? = null//类型
        var userId //用户id
                : String? = null
        var village //乡镇
                : String? = null
        /**
         * Numeric, while actualWeight and newWeight are kept as strings.
         */
        var weight: Double? = null//重量
        var petType: String? = null//宠物类型
        var petNum: String? = null//宠物数量
        var petServiceType: String? = null//宠物服务类型
        var estimatedCost: String? = null

        var weightDefaultState: Int? = null

        /**
         * 是否需要返回商超称重
         */
        var weightBack: Boolean? = null


        var userSystemId: String? = null

        var deliveryTip:String?=null

        var itemTypes: String? = null

        var serviceImages: String? = null

        var pickUpInfo: String? = null

    }

    open class PickUpInfoBean {
        var pickUpAddress: String? = null
        var pickUpCodes: ArrayList<String>? = null
        var pickUpLogo: String? = null
        /**
         * Prints all three fields; a null field appears as null, and the code list appears in
         * ArrayList's bracketed form.
         */
        override fun toString(): String {
            return "PickUpInfoBean(pickUpAddress=$pickUpAddress, pickUpCodes=$pickUpCodes, pickUpLogo=$pickUpLogo)"
        }
    }

}
