/*
 * Display callbacks for one loaded order: a layout chosen by order type, the shared order info,
 * and either its images or an empty-images state.
 */
package app.order

import com.valmeren.receiveorder.entity.OrderInfo

interface OrderView {

    fun showDefaultOrder(data: OrderInfo.RecordsDataBean)

    fun showImages(data: ArrayList<String>)

    /**
     * stationList stays null when the order carries no pick-up station data.
     */
    fun showPickUpStations(
        data: OrderInfo.RecordsDataBean,
        stationList: ArrayList<OrderInfo.PickUpInfoBean>? = null
    )

    fun showBuyOrder(data: OrderInfo.RecordsDataBean)

    fun showNoImages()

    fun showPaymentOrder(data: OrderInfo.RecordsDataBean)

    fun showTakeOrder(data: OrderInfo.RecordsDataBean)

    fun showSendOrder(data: OrderInfo.RecordsDataBean)

    fun showPetOrder(data: OrderInfo.RecordsDataBean)

    fun showOrderInfo(data: OrderInfo.RecordsDataBean)
}
