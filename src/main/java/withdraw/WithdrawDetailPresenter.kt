/*
 * Requests a withdrawal's detail and its confirmation, both keyed by application number.
 */
package withdraw

interface WithdrawDetailPresenter {

    fun getWithdrawDetail(applyNo: String)

    fun confirmWithdraw(applyNo: String)
}
