/*
 * Runs the order screen's server calls for an OrderView, which must also be a LifecycleProvider
 * and, for device connection, an Activity. loadOrderDetail is the hub. Claiming an order and
 * submitting a weight both reload the details on success. Each load caches the order in
 * currentOrder, calls one type-specific view method, and then shows the shared order info and the
 * images. openChatSession builds the chat peer from that cache, so it needs a completed load
 * first.
 */
package app.order

import android.app.Activity
import app.chat.ChatMessageSender
import app.listener.MessageCallback
import app.extensions.showErrorToast
import com.alibaba.android.arouter.launcher.ARouter
import com.belletor.kulaims.protobuf.RequestMessageProtobuf
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.receiveorder.entity.OrderInfo
import com.valmeren.receiveorder.entity.OrderTypeInfo
import com.valmeren.receiveorder.net.ReceiveOrderApi
import com.trello.rxlifecycle2.LifecycleProvider

class OrderPresenterImpl(val view: OrderView) : OrderPresenter {
    private var currentOrder: OrderInfo.RecordsDataBean? = null

    /**
     * Asks the server whether the device number is granted. A non-null result, as a string,
     * becomes the mac extra of the next screen.
     */
    override fun connectDevice(number: String) {
        RxRequest
            .bindLifecycle(
                ApiManager.createService(BaseApi::class.java).checkGrantOnService(number),
                view as LifecycleProvider<Any>
            )
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    response?.resultObj?.toString()?.let {
                        // Opens the bluetooth route with the mac and device extras and starts it
                        // for a result with request code 1111, so the outcome comes back to the
                        // view activity.
                        ARouter
                            .getInstance()
                            .build("/app/bluetooth")
                            .withString("mac", it)
                            .withString("device", number)
                            .navigation(view as Activity, 1111)
                    }
                }
            })
    }

    /**
     * Claims the order by number, then reloads its details so the view is redrawn from the
     * server's data.
     */
    override fun receiveOrder(orderNumber: String) {
        //领取订单
        val params: HashMap<String, Any> = HashMap()
        params["orderNo"] = orderNumber
        RxRequest
            .bindLifecycle(
                ApiManager.createService(ReceiveOrderApi::class.java).claimGoods(params),
                view as LifecycleProvider<Any>
            )
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    loadOrderDetail(orderNumber)
                }
            })
    }

    /**
     * Fetches one order's full record by number. This also runs after every successful claim and
     * weight save.
     */
    override fun loadOrderDetail(orderNumber: String) {
        RxRequest
            .bindLifecycle(
                ApiManager.createService(ReceiveOrderApi::class.java).queryOrderDetail(
                    orderNumber
                ),
                view as LifecycleProvider<Any>
            )
            .subscribe(
                object : HttpObserver<OrderInfo.RecordsDataBean>() {
                    // If the response or its resultObj is null, both the view and currentOrder
                    // stay unchanged.
                    override fun onSuccess(response: BaseResponse<OrderInfo.RecordsDataBean>?) {
                        response?.resultObj?.apply {
                            // Cached for openChatSession, which takes the chat peer's id, avatar,
                            // nickname and system id from this order.
                            currentOrder = this
                            // Exactly one type-specific view method runs for each load, and a type
                            // that matches no tab goes to showDefaultOrder.
                            when (this.type) {
                                OrderTypeInfo.TabType.EXPRESS.value -> {
                                    // pickUpInfo holds a JSON array of stations, which Gson parses
                                    // into the station list passed to the view.
                                    if (!this.pickUpInfo.isNullOrEmpty()) {
                                        val list: ArrayList<OrderInfo.PickUpInfoBean> =
                                            Gson().fromJson(
                                                this.pickUpInfo,
                                                object :
                                                    TypeToken<List<OrderInfo.PickUpInfoBean>>() {}.type
                                            )

                                        view.showPickUpStations(
                                            this,
                                            stationList = list
                                        )
                                    } else {
                                        // When pickUpInfo is null or empty, the stations view is
                                        // still shown, with stationList left at its null default.
                                        view.showPickUpStations(
                                            this
                                        )
                                    }
                                }

                                OrderTypeInfo.TabType.TAKE.value -> {
                                    view.showTakeOrder(this)
                                }

                                OrderTypeInfo.TabType.SEND.value -> {
                                    view.showSendOrder(this)
                                }

                                OrderTypeInfo.TabType.BUY.value -> {
                                    view.showBuyOrder(this)
                                }

                                OrderTypeInfo.TabType.PET.value -> {
                                    view.showPetOrder(this)
                                }

                                OrderTypeInfo.TabType.PAYMENT.value -> {
                                    view.showPaymentOrder(this)
                                }

                                else -> {
                                    view.showDefaultOrder(this)
                                }
                            }

                            // Runs after the type branch for every loaded order, whatever its
                            // type.
                            view.showOrderInfo(this)


                            // images is a comma-separated string: "a.jpg,b.jpg" gives two entries
                            // and "a.jpg" gives one. A null or empty value shows the no-images
                            // state instead.
                            if (!images.isNullOrEmpty()) {
                                val imageList = arrayListOf<String>()
                                // Any exception while the list is built is only printed, so for
                                // that load neither showImages nor showNoImages is called.
                                try {
                                    if (images!!.contains(",")) {
                                        imageList.addAll(images!!.split(",") as ArrayList<String>)
                                    } else {
                                        imageList.add(images!!)
                                    }

                                    view.showImages(imageList)

                                } catch (e: Exception) {
                                    e.printStackTrace()

                                }
                            } else {
                                view.showNoImages()
                            }
                        }
                    }
                }
            )
    }

    override fun submitWeight(orderNumber: String, weight: Any) {
        val params: HashMap<String, Any> = HashMap()
        // The weight is passed as given, with no conversion, under actualWeight, alongside the
        // order number.
        params["actualWeight"] = weight
        params["orderNo"] = orderNumber
        RxRequest
            .bindLifecycle(
                ApiManager.createService(ReceiveOrderApi::class.java).saveOrder(params),
                view as LifecycleProvider<Any>
            )
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // After a successful save, the details are reloaded so the view shows the
                    // server's current record.
                    loadOrderDetail(orderNumber)
                }
            })
    }

    /**
     * Requests a single-session ticket, then opens a conversation with the cached order's user. If
     * no detail load has succeeded yet, every peer field is null.
     */
    override fun openChatSession() {
        RxRequest
            .bindLifecycle(
                ApiManager.createService(BaseApi::class.java).createTicket("create_single_session"),
                view as LifecycleProvider<Any>
            )
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    response?.resultObj?.apply {
                        // resultObj is cast to String and used as the ticket, so a result of any
                        // other type throws at this point.
                        ChatMessageSender.createSingleConversation(
                            toId = currentOrder?.userId,
                            toAvatar = currentOrder?.portrait,
                            toNickname = currentOrder?.nickname,
                            ticket = this as String,
                            targetSystemId = currentOrder?.userSystemId,
                            listener = object : MessageCallback{
                                // Nothing is done when the conversation message succeeds.
                                override fun onSuccess(msg: RequestMessageProtobuf.RequestMessageModel) {
                                }

                                override fun onFailure(
                                    msg: RequestMessageProtobuf.RequestMessageModel,
                                    errMsg: String
                                ) {
                                    // A failed conversation message only shows an error toast, and
                                    // the request is not repeated.
                                    showErrorToast("网络繁忙，请稍后")
                                }

                            }
                        )
                    }
                }
            })
    }
}
