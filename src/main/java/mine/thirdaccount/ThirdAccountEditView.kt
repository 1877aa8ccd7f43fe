/*
 * Screen contract for the edit presenter: it supplies a Context and form values and receives
 * fetch, upload and save results.
 */
package mine.thirdaccount

import android.content.Context
import com.valmeren.mine.entity.ThirdAccountInfo

interface ThirdAccountEditView {

    val context: Context

    fun showBoundAccount(data: ThirdAccountInfo)

    fun showAccountDetail(data: ThirdAccountInfo)

    val account: String

    val accountImage: String

    val userName: String

    fun onUploadSuccess(ossPath: String)

    fun onUploadError()

    fun onSaveSuccess()
}
