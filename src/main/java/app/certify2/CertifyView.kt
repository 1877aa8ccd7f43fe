/*
 * Receives a validation outcome together with the code and certify id it belongs to.
 */
package app.certify2

interface CertifyView {

    fun onValidated(code: Int, certifyId: String, message: String?, surplusAuthNum: Int, surplusTotalAuthNum: Int)
}
