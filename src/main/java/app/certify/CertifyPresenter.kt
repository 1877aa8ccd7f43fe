/*
 * Operations the certification screen can request: photo uploads, form check, auth submission,
 * status loading, order submission and result verification.
 */
package app.certify

interface CertifyPresenter {

    fun verifyCertifyResult(code: Int, certifyId: String)

    fun isFormValid(): Boolean

    fun submitAuth(price: Double)

    fun uploadCardBackend(filePath: String)

    fun uploadCardForward(filePath: String)

    fun uploadCardWithFace(filePath: String)

    fun loadAuthStatus()

    fun submitOrder(orderNo: String?, metaInfos: String)

}
