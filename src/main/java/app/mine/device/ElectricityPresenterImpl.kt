/*
 * Presenter whose resetCounts shows zero for both alarm counts on its view.
 */
package app.mine.device

class ElectricityPresenterImpl(private val view: ElectricityView) : DevicePresenter {

    override fun resetCounts() {
        view.showAlarmCounts(0, 0)
    }
}
