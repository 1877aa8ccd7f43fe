package contract

interface WalletRecordPresenter {

    fun refresh(showLoad: Boolean = false)

    fun loadMore()

    fun confirmReceipt(applyNo: String)
}
