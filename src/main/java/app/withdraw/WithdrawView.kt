package app.withdraw

import com.valmeren.mine.entity.WithdrawConfigInfo

/**
 * The withdraw screen as WithdrawPresenterImpl sees it. The names of the result callbacks do not
 * tell what they mean: showEmptyState is a submitted withdrawal, showLoading a missing payment
 * password and hideLoading a wrong one.
 */
interface WithdrawView {

    fun showRatio(ratio: String)

    fun showApplyTypes(types: ArrayList<WithdrawConfigInfo.ApplyTypeOptionsDataBean>)

    fun showConfig(config: WithdrawConfigInfo)

    fun showEmptyState()

    fun showLoading()

    fun hideLoading()
}
