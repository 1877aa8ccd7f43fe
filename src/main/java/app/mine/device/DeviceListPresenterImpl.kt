/*
 * Drives a paged device list: refresh resets the page counter to 1 and replaces the shown records,
 * while loadMore advances the counter and appends records. Both send the same query built from the
 * view's status, switch flag and input, and bind the request to the view's lifecycle, so the view
 * must also be a LifecycleProvider or the cast throws. The page field is the only shared state,
 * and a failed or empty load-more steps it back so the next attempt asks for that page again.
 */
package app.mine.device

import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.entity.DeviceInfo
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.LifecycleProvider

internal class DeviceListPresenterImpl(val view: DeviceListView) : DeviceListPresenter {

    /**
     * Page number sent with the next query; it starts at 1, and rollbackPage never takes it below
     * 1.
     */
    private var page: Int = 1

    override fun refresh(showLoad: Boolean) {
        page = 1
        RxRequest.bindToLifecycle(
            ApiManager.create(MineApi::class.java).queryDeviceList(
                view.getStatus() ?: "", view.getSwitchFlag(), view.getInput() ?: "", page
            ), view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<DeviceInfo>(showLoad) {
            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                view.hideLoading()
                view.setRefreshEnabled(true)
            }

            override fun onSuccess(response: BaseResponse<DeviceInfo>?) {
                view.hideLoading()
                view.setRefreshEnabled(true)
                response?.resultObj?.let {
                    // Alarm counts are only updated for type 0 when no search input is set
                    if (view.getType() == 0) {
                        if (view.getInput().isNullOrEmpty()) {
                            view.setErrorElectricity("${it.errorElectricity}")
                            view.setLowerElectricity("${it.lowerElectricity}")
                        }
                    }
                    view.setTotal(it.page?.total)
                    // A missing or empty record list turns load-more off and shows the empty
                    // state; otherwise this first page replaces what is shown.
                    if (it.page?.records.isNullOrEmpty()) {
                        view.setLoadMoreEnabled(false)
                        view.showEmpty()
                    } else {
                        view.setLoadMoreEnabled(true)
                        view.showRecords(it.page?.records!!)
                    }
                }
            }
        })
    }

    override fun loadMore() {
        ++page
        RxRequest.bindToLifecycle(
            ApiManager.create(MineApi::class.java).queryDeviceList(
                view.getStatus() ?: "", view.getSwitchFlag(), view.getInput() ?: "", page
            ), view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<DeviceInfo>() {
            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                rollbackPage()
            }

            override fun onSuccess(response: BaseResponse<DeviceInfo>?) {
                view.hideLoading()
                response?.resultObj?.let {
                    // An empty page marks the end of the list, so the counter goes back (for
                    // example from 3 to 2) and a later load-more asks for page 3 again.
                    if (it.page?.records.isNullOrEmpty()) {
                        rollbackPage()
                        ToastUtils.showShort("没有更多数据了")
                    } else {
                        view.appendRecords(it.page?.records!!)
                    }
                }
            }
        })
    }

    /**
     * Hides loading and undoes the increment made by loadMore, keeping page at 1 or above.
     */
    private fun rollbackPage() {
        view.hideLoading()
        if (page > 1) {
            --page
        }
    }

}
