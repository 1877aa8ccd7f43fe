/*
 * Declares Retrofit endpoints for the order hall, the courier's own orders, order detail, order
 * actions, bound service areas and statistics. Each returns an RxJava Observable of BaseResponse.
 * Read calls pass filters as query or path parameters. Action calls send a HashMap as the request
 * body, with keys chosen by the caller.
 */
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

import io.reactivex.Observable

interface ReceiveOrderApi {

    @GET("order/serviceOrderV2/app/deliverer/hall")
    fun queryHallOrder(@Query("state") state:Any?,@Query("pageIndex") pageIndex:Int, @Query("villageIds") villageId:String = "", @Query("length") length:Int = 10) : Observable<BaseResponse<OrderInfo>>
    /**
     * pageIndex comes after the defaulted type, so callers that omit type must pass pageIndex by
     * name.
     */
    @GET("order/serviceOrderV2/app/deliverer/v2")
    fun queryMyOrderList(@Query("state") state: Any?, @Query("type") type:String = "", @Query("pageIndex") pageIndex: Int, @Query("startTime") startTime: String = "", @Query("endTime") endTime:String = "", @Query("length") length: Int = 10 ) : Observable<BaseResponse<OrderInfo>>
    /**
     * orderNo is placed into the URL path, and the response carries a single record rather than a
     * page.
     */
    @GET("order/serviceOrderV2/{orderNo}/app")
    fun queryOrderDetail(@Path("orderNo") orderNo:String) : Observable<BaseResponse<OrderInfo.RecordsDataBean>>
    @PUT("order/serviceOrderV2/takeOrder")
    fun takeOrder(@Body params: HashMap<String, Any>) : Observable<BaseResponse<Any>>
    @POST("order/default/save")
    fun saveOrder(@Body params:HashMap<String,Any>)  :Observable<BaseResponse<Any>>
    /**
     * claimGoods and markArrived use the serviceOrder paths, while takeOrder uses serviceOrderV2.
     */
    @PUT("order/serviceOrder/claimGoods")
    fun claimGoods(@Body params:HashMap<String,Any>) : Observable<BaseResponse<Any>>
    @PUT("order/serviceOrder/haveArrived")
    fun markArrived(@Body params: HashMap<String, Any>) : Observable<BaseResponse<Any>>
    /**
     * Takes no parameters and returns every area as one list.
     */
    @GET("user/personVillage/deliver/villageByPerson")
    fun queryServiceAreas() : Observable<BaseResponse<ArrayList<ServiceAreaInfo>>>
    /**
     * Both time bounds are required query parameters.
     */
    @GET("order/statistics/queryServiceOrder")
    fun queryServiceOrderStatistics(@Query("startTime") startTime:String, @Query("endTime") endTime:String) : Observable<BaseResponse<StatisticsInfo>>
}
