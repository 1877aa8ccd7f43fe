/*
 * Order screen actions: checking a device, claiming an order, loading its details, submitting a
 * weight and opening a chat.
 */
package app.order

interface OrderPresenter {

    fun connectDevice(number: String)

    fun receiveOrder(orderNumber: String)

    fun loadOrderDetail(orderNumber: String)

    fun submitWeight(orderNumber: String, weight: Any)

    fun openChatSession()
}
