/*
 * Callback contract for the certification screen. CertifyPresenterImpl reads realName, idCard and
 * context from it and calls its on… methods when a request or photo upload succeeds. Views used
 * with submitAuth or submitOrder must also be RxAppCompatActivity instances.
 */
package app.certify

import android.content.Context
import com.valmelor.auth.entity.SaveResultInfo
import com.valmeren.base.bean.CertificationAuthBean

interface CertifyView {

    fun onValidateResult(
        code: Int,
        certifyId: String,
        message: String?,
        surplusAuthNum: Int,
        surplusTotalAuthNum: Int
    )

    fun onSubmitSuccess(saveResultInfo: SaveResultInfo)

    fun onCardBackendUploaded(filePath: String)

    fun onCardForwardUploaded(filePath: String)

    fun onCardWithFaceUploaded(filePath: String)

    val realName: String

    val idCard: String

    fun onAuthStatusLoaded(data: CertificationAuthBean)

    fun onOrderSubmitted(certifyId: String)

    val context: Context // 用于上传服务调用

}
