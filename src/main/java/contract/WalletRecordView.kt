package contract

import com.valmeren.mine.entity.WalletRecordInfo

interface WalletRecordView {

    fun setRefreshEnabled(state: Boolean)

    fun setLoadMoreEnabled(state: Boolean)

    fun finishLoading()

    fun setRecords(list: ArrayList<WalletRecordInfo.RecordsDataBean>)

    fun addRecords(list: ArrayList<WalletRecordInfo.RecordsDataBean>)

    fun showEmpty()

    fun showMonthIncome(num: Any?)

    fun getPresenter(): WalletRecordPresenter

    /**
     * The month the records are asked for, as yyyy-MM.
     */
    fun getSelectedMonth(): String

    fun onReceiptConfirmed()
}
