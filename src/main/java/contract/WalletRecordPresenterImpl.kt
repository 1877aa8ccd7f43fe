package contract

import com.blankj.utilcode.util.ToastUtils
import com.trello.rxlifecycle2.LifecycleProvider
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.entity.WalletRecordInfo
import com.valmeren.mine.net.MineApi

/**
 * Wallet records of the view's selected month, ten a page. The view must also be a
 * LifecycleProvider.
 */
class WalletRecordPresenterImpl(val view: WalletRecordView) : WalletRecordPresenter {

    private var page = 1

    override fun refresh(showLoad: Boolean) {
        page = 1
        RxRequest.bindLifecycle(
            ApiManager.createService(MineApi::class.java).queryWallerRecord(view.getSelectedMonth(), page),
            view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<WalletRecordInfo>(showLoad) {
            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                view.finishLoading()
            }

            override fun onSuccess(response: BaseResponse<WalletRecordInfo>?) {
                view.finishLoading()
                val info = response?.resultObj ?: return
                view.showMonthIncome(info.totalCalculate ?: "0.00")
                if (info.records.isNullOrEmpty()) {
                    view.setLoadMoreEnabled(false)
                    view.showEmpty()
                } else {
                    view.setLoadMoreEnabled(info.records!!.size < (info.total ?: 0.0))
                    view.setRecords(info.records!!)
                }
            }
        })
    }

    override fun loadMore() {
        ++page
        RxRequest.bindLifecycle(
            ApiManager.createService(MineApi::class.java).queryWallerRecord(view.getSelectedMonth(), page),
            view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<WalletRecordInfo>(false) {
            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                --page
                view.finishLoading()
            }

            override fun onSuccess(response: BaseResponse<WalletRecordInfo>?) {
                view.finishLoading()
                val records = response?.resultObj?.records
                if (records.isNullOrEmpty()) {
                    --page
                    view.setLoadMoreEnabled(false)
                    ToastUtils.showShort("没有更多数据了")
                } else {
                    view.addRecords(records)
                    view.setLoadMoreEnabled(page * 10 < (response?.resultObj?.total ?: 0.0))
                }
            }
        })
    }

    override fun confirmReceipt(applyNo: String) {
        RxRequest.bindLifecycle(
            ApiManager.createService(MineApi::class.java).confirmWithdraw(applyNo),
            view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                view.onReceiptConfirmed()
            }
        })
    }
}
