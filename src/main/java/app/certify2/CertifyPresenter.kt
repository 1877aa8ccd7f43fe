/*
 * Contract for checking a certification result by code and certify id.
 */
package app.certify2

interface CertifyPresenter {

    fun validate(code: Int, certifyId: String)
}
