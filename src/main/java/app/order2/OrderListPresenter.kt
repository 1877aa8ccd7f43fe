/*
 * Order list actions a view can trigger: take, finish, device connect and paging.
 */
package app.order2

interface OrderListPresenter {
    fun receiveOrder(orderNumber: String)
    fun finishOrder(orderNumber: String)
    fun connectDevice(number: String)
    fun refreshData(showLoad: Boolean = false)
    fun loadMore()
}
