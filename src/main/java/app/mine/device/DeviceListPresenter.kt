/*
 * Contract for reloading the first page of a device list and fetching later pages.
 */
package app.mine.device

internal interface DeviceListPresenter {
    fun refresh(showLoad: Boolean = false)
    fun loadMore()
}
