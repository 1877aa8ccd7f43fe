/*
 * Drives the order list screen by turning view actions into server requests and feeding the
 * results back into the view. Each query picks its endpoint from view.isInHall(): hall orders are
 * filtered by state and community, and own orders by state, type and date range. Refresh and
 * load-more share the page counter. A refresh replaces the list and sets which gestures stay
 * enabled, while load-more appends to the list and undoes its page step when a load fails or comes
 * back empty. Taking or finishing an order reloads page 1, and taking one also broadcasts a tab
 * change over EventBus.
 */
package app.order2

import app.extensions.showToast
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderInfo
import com.valmeren.receiveorder.entity.OrderTypeInfo
import com.valmeren.receiveorder.net.ReceiveOrderApi
import com.trello.rxlifecycle2.LifecycleProvider
import org.greenrobot.eventbus.EventBus

/**
 * The view must also be a LifecycleProvider, because every request casts it to one so the request
 * is bound to the view's lifecycle. A view that isn't one throws ClassCastException on the first
 * request.
 */
class OrderListPresenterImpl(val view: OrderListView) : OrderListPresenter {

    /**
     * A 1-based page index. refreshData resets it to 1, loadMore raises it before sending its
     * request, and rollbackPage takes that step back without going below 1.
     */
    private var page = 1


    override fun receiveOrder(orderNumber: String) {
        // Sends orderNo to takeOrder. On success it reloads page 1 with the loading flag on, shows
        // the success toast and posts the state-change event.
        RxRequest.bindLifecycle(ApiManager.createService(ReceiveOrderApi::class.java)
            .takeOrder(HashMap<String, Any>().apply {
                this["orderNo"] = orderNumber
            }), view as LifecycleProvider<Any>).subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    refreshData(true)
                    showToast(view.getViewContext().resources.getString(R.string.hint_receive_success))
                    // Tells the order tabs to switch to the in-service state
                    EventBus.getDefault().post(EventBusMessage().apply {
                        messageType = EventBusMessage.MessageType.ORDER_AUTO_CHANGE_STATE.value
                        messageValue = OrderTypeInfo().apply {
                            name = AppContext.context?.resources?.getString(com.valmeren.base.R.string.in_service)
                            state = OrderTypeInfo.TabState.IN_SERVICE.value
                            // Carries which list the order was taken from, so receivers can tell
                            // hall orders from own orders.
                            inHall = view.isInHall()
                        }
                    })
                }
            })

    }

    override fun finishOrder(orderNumber: String) {
        // Sends orderNo to claimGoods. Only success reloads page 1, and errors fall to
        // HttpObserver's own handling.
        RxRequest.bindLifecycle(ApiManager.createService(ReceiveOrderApi::class.java)
            .claimGoods(HashMap<String, Any>().apply {
                put("orderNo", orderNumber)
            }), this.view as LifecycleProvider<Any>).subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    refreshData(true)
                }
            })
    }

    override fun connectDevice(number: String) {
        // Checks the device number with checkGrantOnService, and BluetoothNavObserver opens the
        // bluetooth screen with the MAC the server returns.
        RxRequest.bindLifecycle(ApiManager.createService(BaseApi::class.java).checkGrantOnService(number),
            view as LifecycleProvider<Any>).subscribe(
                BluetoothNavObserver(
                    device = number,
                    this
                )
            )
    }

    override fun refreshData(showload: Boolean) {
        // The reset comes before the branch, so a refresh after paging to page 3 asks for page 1
        // in either list.
        this.page = 1
        if (view.isInHall()) {
            refreshHallOrders(showload)
            return
        }
        refreshOrders(showload)
    }

    override fun loadMore() {
        // The page is raised before the query reads it. After a refresh this fetches page 2, and a
        // failed or empty reply brings it back to 1.
        this.page = this.page + 1
        if (view.isInHall()) {
            loadMoreHallOrders()
            return
        }
        loadMoreOrders()
    }


    private fun loadMoreOrders() {
        // Uses the same filters as refreshOrders, but passes false where refresh passes showLoad.
        // Results are appended instead of replacing the list.
        RxRequest.bindLifecycle(ApiManager.createService(ReceiveOrderApi::class.java).queryMyOrderList(
            state = view.getState(),
            type = view.getType(),
            pageIndex = this.page,
            startTime = view.getStartTime(),
            endTime = view.getEndTime()
        ), view as LifecycleProvider<Any>).subscribe(object : HttpObserver<OrderInfo>(false) {

            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                // Undoing the step here means the next loadMore asks for the same page again
                // instead of skipping it.
                rollbackPage()
            }

            override fun onSuccess(response: BaseResponse<OrderInfo>?) {
                view.finishRefresh()
                // Only a non-empty records list counts as a page. A null response, null result or
                // empty list rolls the page back and shows the no-more-data toast.
                if (response?.resultObj?.records?.isNotEmpty() == true) {
                    view.appendOrders(response.resultObj?.records!!)
                    return
                }
                rollbackPage()
                ToastUtils.showShort("没有更多数据了")
            }
        })
    }

    private fun loadMoreHallOrders() {
        // Hall version of loadMoreOrders, filtered by state and community instead of type and date
        // range.
        RxRequest.bindLifecycle(ApiManager.createService(ReceiveOrderApi::class.java).queryHallOrder(
            state = view.getState(),
            pageIndex = this.page,
            villageId = view.community
        ), view as LifecycleProvider<Any>).subscribe(object : HttpObserver<OrderInfo>(false) {

            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                rollbackPage()
            }

            override fun onSuccess(response: BaseResponse<OrderInfo>?) {
                view.finishRefresh()
                if (response?.resultObj?.records?.isNotEmpty() == true) {
                    view.appendOrders(response.resultObj?.records!!)
                    return
                }
                rollbackPage()
                ToastUtils.showShort("没有更多数据了")
            }
        })
    }


    private fun refreshOrders(showLoad: Boolean) {
        // Replaces the list with page 1 of own orders. The refresh gesture is always re-enabled,
        // and load-more stays on only after a page that had records.
        RxRequest.bindLifecycle(ApiManager.createService(ReceiveOrderApi::class.java).queryMyOrderList(
            state = view.getState(),
            type = view.getType(),
            pageIndex = this.page,
            startTime = view.getStartTime(),
            endTime = view.getEndTime()
        ), view as LifecycleProvider<Any>).subscribe(object : HttpObserver<OrderInfo>(showLoad) {
            // On error refresh stays available but load-more is turned off, so no page after a
            // failed first page is requested.
            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                view.finishRefresh()
                view.setRefreshEnabled(true)
                view.setLoadMoreEnabled(false)
            }

            override fun onSuccess(response: BaseResponse<OrderInfo>?) {
                view.finishRefresh()
                view.setRefreshEnabled(true)
                view.setLoadMoreEnabled(true)
                val datas = response?.resultObj?.records
                // An empty or missing first page clears the list and turns load-more back off
                // after it was enabled above.
                if (!datas.isNullOrEmpty()) {
                    view.setOrders(datas)
                    return
                }
                view.clearOrders()
                view.setLoadMoreEnabled(false)
            }
        })
    }

    private fun refreshHallOrders(showload: Boolean) {
        // Hall version of refreshOrders: same view updates, with state and community as the only
        // filters.
        RxRequest.bindLifecycle(ApiManager.createService(ReceiveOrderApi::class.java).queryHallOrder(
            state = view.getState(),
            pageIndex = this.page,
            villageId = view.community
        ), view as LifecycleProvider<Any>).subscribe(object : HttpObserver<OrderInfo>(showload) {
            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                view.finishRefresh()
                view.setRefreshEnabled(true)
                view.setLoadMoreEnabled(false)
            }

            override fun onSuccess(response: BaseResponse<OrderInfo>?) {
                view.finishRefresh()
                view.setRefreshEnabled(true)
                view.setLoadMoreEnabled(true)
                val datas = response?.resultObj?.records
                if (!datas.isNullOrEmpty()) {
                    view.setOrders(datas)
                    return
                }
                view.clearOrders()
                view.setLoadMoreEnabled(false)
            }
        })
    }

    // Stops the refresh indicator and steps back to the previous page after a failed or empty load
    private fun rollbackPage() {
        view.finishRefresh()
        // The guard keeps page at 1 or more. A failure while page is 1 leaves it at 1, and one at
        // page 2 moves it back to 1.
        if (this.page > 1) {
            this.page = this.page - 1
        }
    }


}
