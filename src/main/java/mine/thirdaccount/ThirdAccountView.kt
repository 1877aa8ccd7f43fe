/*
 * Form values read by ThirdAccountBindPresenter, plus its display and save callbacks.
 */
package mine.thirdaccount

import com.valmeren.mine.entity.ThirdAccountInfo

interface ThirdAccountView {

    val accountName: String

    val account: String

    val accountNameExtra: String

    val userName: String

    fun showThirdAccount(data: ThirdAccountInfo)
    fun onSaveSuccess()
}
