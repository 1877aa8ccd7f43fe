/*
 * Presenter contract whose only action is resetCounts.
 */
package app.mine.device

/**
 * 设备告警统计
 */
interface DevicePresenter {
    fun resetCounts()
}
