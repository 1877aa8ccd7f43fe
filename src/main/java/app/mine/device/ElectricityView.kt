/*
 * Display contract for the low and exception alarm counts of devices.
 */
package app.mine.device

/**
 * 设备告警统计
 */
interface ElectricityView {
    fun showAlarmCounts(lowNum: Int, exceptionNum: Int)
}
