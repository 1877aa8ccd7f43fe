/*
 * Screen contract for the device list: the presenter reads filter values through the getters and
 * pushes back records, totals, alarm counts and refresh or load-more state.
 */
package app.mine.device

import com.valmeren.mine.entity.DeviceInfo

/**
 * 设备列表
 */
interface DeviceListView {
    fun showRecords(data: List<DeviceInfo.Page.Record>)
    fun appendRecords(data: List<DeviceInfo.Page.Record>)
    fun setTotal(num: String?)
    fun showEmpty()
    fun setRefreshEnabled(enable: Boolean)
    fun setLoadMoreEnabled(enable: Boolean)
    fun hideLoading()
    fun getInput(): String?
    fun getStatus(): String?
    fun getSwitchFlag(): Boolean?
    fun getType(): Int?
    fun setErrorElectricity(num: String)
    fun setLowerElectricity(num: String)
}
