package com.valmeren.receiveorder.net

import com.valmeren.base.bean.BaseResponse
import com.valmeren.receiveorder.entity.OrderInfo
import com.valmeren.receiveorder.entity.ServiceAreaInfo
import com.valmeren.receiveorder.entity.StatisticsInfo

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import io.reactivex.Observable as h_2

interface ReceiveOrderApi {

    /**
     * Retrofit leaves a null state out of the query, but the default villageIds "" is still sent
     * as an empty value. Pages hold 10 records unless length is given.
     */
    @GET("order/serviceOrderV2/app/deliverer/hall")
    fun queryHallOrder(@Query("state") state:Any?,@Query("pageIndex") pageIndex:Int, @Query("villageIds") villageId:String = "", @Query("length") length:Int = 10) : h_2<BaseResponse<OrderInfo>>
    /**
     * Same null and empty-string handling as queryHallOrder. type, startTime and endTime default
     * to empty.
     */
    @GET("order/serviceOrderV2/app/deliverer/v2")
    fun queryMyOrderList(@Query("state") state: Any?, @Query("type") type:String = "", @Query("pageIndex") pageIndex: Int, @Query("startTime") startTime: String = "", @Query("endTime") endTime:String = "", @Query("length") length: Int = 10 ) : h_2<BaseResponse<OrderInfo>>
    /**
     * Retrofit URL-encodes orderNo before putting it in the path.
     */
    @GET("order/serviceOrderV2/{orderNo}/app")
    fun queryOrderDetail(@Path("orderNo") orderNo:String) : h_2<BaseResponse<OrderInfo.RecordsDataBean>>
    @PUT("order/serviceOrderV2/takeOrder")
    fun takeOrder(@Body params: HashMap<String, Any>) : h_2<BaseResponse<Any>>
    @POST("order/default/save")
    fun saveOrder(@Body params:HashMap<String,Any>)  :h_2<BaseResponse<Any>>
    @PUT("order/serviceOrder/claimGoods")
    fun claimGoods(@Body params:HashMap<String,Any>) : h_2<BaseResponse<Any>>
    @PUT("order/serviceOrder/haveArrived")
    fun markArrived(@Body params: HashMap<String, Any>) : h_2<BaseResponse<Any>>
    @GET("user/personVillage/deliver/villageByPerson")
    fun queryServiceAreas() : h_2<BaseResponse<ArrayList<ServiceAreaInfo>>>
    /**
     * Both bounds are required and are sent as given, with no format check here.
     */
    @GET("order/statistics/queryServiceOrder")
    fun queryServiceOrderStatistics(@Query("startTime") startTime:String, @Query("endTime") endTime:String) : h_2<BaseResponse<StatisticsInfo>>
}
