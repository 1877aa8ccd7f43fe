/*
 * Actions the statistics screen calls, plus formatting a day's start and end.
 */
package app.statistics

interface StatisticsPresenter {
    fun loadStatistics(startTime: String, endTime: String)
    fun loadOrderTypes(startTime: String, endTime: String)

    fun formatEndTime(time: String): String
    fun loadTimeTabs()

    fun formatStartTime(time: String): String
}
