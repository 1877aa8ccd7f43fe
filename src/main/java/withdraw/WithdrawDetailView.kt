/*
 * Receives a loaded withdrawal detail and the confirmation's success.
 */
package withdraw

import com.valmeren.mine.entity.WithdrawDetailInfo

interface WithdrawDetailView {

    fun onWithdrawDetail(data: WithdrawDetailInfo)

    fun onConfirmSuccess()
}
